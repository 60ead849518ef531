/*
 * Builds the year, month and day lists for a birthday picker so that no day later than today can
 * be chosen. Each lower level is cut short only when the chosen year, and then the chosen month,
 * is the current one.
 */
package com.mivonor.lylx.app.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日选择：年、月、日选项（不超过今天）
 */
public class DateOptionsUtil {

    /** 最早可选的年份 */
    private static final int MIN_YEAR = 1900;

    private DateOptionsUtil() {
    }

    /** 从今年到1900年 */
    public static List<Integer> getYears() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> years = new ArrayList<>();
        // Descending, so the current year comes first, and the list holds thisYear - 1899 entries.
        for (int y = thisYear; y >= MIN_YEAR; y--) {
            years.add(y);
        }
        return years;
    }

    /** 1到12月；今年只到本月 */
    public static List<Integer> getMonths(int year) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 matches the 1-based month numbers returned.
        int last = year == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) + 1 : 12;
        List<Integer> months = new ArrayList<>();
        for (int m = 1; m <= last; m++) {
            months.add(m);
        }
        return months;
    }

    /** 该月的日期；本月只到今天 */
    public static List<Integer> getDates(int year, int month) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, and month - 1 converts the 1-based argument.
        // getActualMaximum then gives 28 to 31, for example 29 for February of a leap year.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1) {
            last = now.get(Calendar.DAY_OF_MONTH);
        }
        List<Integer> dates = new ArrayList<>();
        for (int d = 1; d <= last; d++) {
            dates.add(d);
        }
        return dates;
    }
}
