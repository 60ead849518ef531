/*
 * Keeps one static offset between the server clock and the device clock. The setServerTime
 * overloads set it, and getCurrentTime(true) adds it. The other methods format and parse dates
 * with the two fixed patterns, and split a length of time into day, hour, minute and second. Many
 * public methods only forward to one implementation, so behaviour changes belong in that
 * implementation. Until a positive server time arrives the offset is 0, and server time equals
 * device time.
 */
package com.mivonor.lylx.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 时间工具：服务器时间校准、格式化、解析、时间差与倒计时拆分
 */
public class TimeUtil {

    /** 服务器时间格式 */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** 服务器时间与本机时间的差（毫秒） */
    private static long sServerOffset = 0;

    private TimeUtil() {
    }

    // ---------------- 服务器时间 ----------------

    /** 以服务器返回的当前时间（yyyy-MM-dd HH:mm:ss或毫秒数）校准 */
    public static void setServerTime(String nowTime) {
        // Empty input leaves the current offset untouched.
        if (TextUtils.isEmpty(nowTime)) {
            return;
        }
        Date date = parseDate(nowTime);
        if (date != null) {
            setServerTime(date.getTime());
        } else {
            // Reached when neither date pattern parses the text, so the text is read as a
            // millisecond count. If that also fails, only a debug log is written and the offset is
            // kept.
            try {
                setServerTime(Long.parseLong(nowTime.trim()));
            } catch (NumberFormatException e) {
                LogUtil.logDebug("TimeUtil", "bad server time " + nowTime);
            }
        }
    }

    public static void setServerTime(long nowMillis) {
        // Non-positive values are ignored. Example: if the server sends 1,000,500 ms while the
        // device reads 1,000,000, the offset becomes 500, and getCurrentTime(true) later returns
        // device time plus 500.
        if (nowMillis > 0) {
            sServerOffset = nowMillis - System.currentTimeMillis();
        }
    }

    public static void setNowTime(String nowTime) {
        setServerTime(nowTime);
    }

    public static void syncServerTime(String nowTime) {
        setServerTime(nowTime);
    }

    public static void syncServerTime(long nowMillis) {
        setServerTime(nowMillis);
    }

    /**
     * 当前时间（毫秒）
     * @param server true用校准后的服务器时间，false用本机时间
     */
    public static long getCurrentTime(boolean server) {
        return server ? System.currentTimeMillis() + sServerOffset : System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis(boolean server) {
        return getCurrentTime(server);
    }

    public static long getCurrentMillis(boolean server) {
        return getCurrentTime(server);
    }

    public static long getServerTime(boolean server) {
        return getCurrentTime(server);
    }

    // ---------------- 格式化、解析 ----------------

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat per call means no instance is shared between threads; format,
        // formatDate and parseDate do the same.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(String pattern, long millis) {
        return formatTime(millis, pattern);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    /** 解析yyyy-MM-dd HH:mm:ss（或yyyy-MM-dd），失败返回null */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The full pattern is tried first. Text holding only a date fails it and is retried with
        // yyyy-MM-dd, which yields midnight of that day in the default time zone.
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    public static Date parseTime(String text) {
        return parseDate(text);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** 两位数字，不足补0 */
    public static String formatTwoDigits(long value) {
        // Only 0 to 9 get a leading zero: 5 gives "05", 12 gives "12", and a negative such as -3
        // stays "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** 倒计时文字：有天数时“N天 HH:mm:ss”，否则“HH:mm:ss” */
    public static String formatCountdown(long days, long hours, long minutes, long seconds) {
        String time = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);
        // The day prefix appears only when days is above 0: (1, 2, 3, 4) gives 1天 02:03:04, while
        // (0, 2, 3, 4) gives 02:03:04.
        return days > 0 ? days + "天 " + time : time;
    }

    /** a早于b返回-1，相等0，晚于1 */
    public static int compareTime(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    // ---------------- 时间差（同一段时长的天、时、分、秒） ----------------

    private static long diff(Date from, Date to) {
        // A 'to' earlier than 'from' is clamped to 0, so every diff method then returns 0.
        return Math.max(0, to.getTime() - from.getTime());
    }

    /**
     * The four diff methods split the same duration. For example, 90,061,000 ms gives 1 day, 25 %
     * 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second.
     */
    public static int diffDays(Date from, Date to) {
        return (int) (diff(from, to) / 86400000L);
    }

    public static int diffHours(Date from, Date to) {
        return (int) (diff(from, to) / 3600000L % 24);
    }

    public static int diffMinutes(Date from, Date to) {
        return (int) (diff(from, to) / 60000L % 60);
    }

    public static int diffSeconds(Date from, Date to) {
        return (int) (diff(from, to) / 1000L % 60);
    }

    /** 把毫秒时长拆成day、hour、minute、second */
    public static HashMap<String, Long> splitDuration(long millis) {
        // Negative input counts as 0, and leftover milliseconds are dropped. For example,
        // 90,061,000 ms is 90,061 s, giving day 1, hour 1, minute 1 and second 1 under the keys
        // below.
        long totalSeconds = Math.max(0, millis) / 1000;
        HashMap<String, Long> map = new HashMap<>();
        map.put("day", totalSeconds / 86400);
        map.put("hour", totalSeconds / 3600 % 24);
        map.put("minute", totalSeconds / 60 % 60);
        map.put("second", totalSeconds % 60);
        return map;
    }

    public static HashMap<String, Long> splitMillis(long millis) {
        return splitDuration(millis);
    }

    public static HashMap<String, Long> splitTime(long millis) {
        return splitDuration(millis);
    }

    public static HashMap<String, Long> parseMillis(long millis) {
        return splitDuration(millis);
    }
}
