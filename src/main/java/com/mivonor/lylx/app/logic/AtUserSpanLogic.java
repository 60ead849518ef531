/*
 * Builds a SpannableStringBuilder copy of a text in which each "@name" mention becomes a red
 * clickable span that opens the matching user's home page. A first call for a text runs the regex
 * and looks each name up in the supplied user list, then stores the offsets and ids in a static
 * map keyed by the MD5 of the text. A later call with the same text skips parsing and reattaches
 * spans from that stored entry.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.OnSpanClickListener;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AtUsersPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.Md5Util;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.span.ClickableObjectSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtUserSpanLogic {

    /**
     * Null until the first text with at least one mention is parsed. Entries are never removed one
     * by one, only all at once by clear().
     */
    private static LinkedHashMap<String, AtUserCache> cache = null;

    private AtUserSpanLogic() {
    }

    /**
     * Returns null for empty text. If no users are given, the copy comes back without spans and
     * nothing is cached.
     */
    public static SpannableStringBuilder buildAtSpannable(final Context context,
                                                          CharSequence text, List<AtUsersPOJO> atUsers, String pageName) {

        SpannableStringBuilder ss = null;
        if(TextUtils.isEmpty(text)){
            return ss;
        }else{
            ss = new SpannableStringBuilder(text);
        }

        if (CollectionUtil.isCollectionEmpty(atUsers) || TextUtils.isEmpty(text)) {
            return ss;
        }
        String md5 = Md5Util.md5(text.toString());

        // On a cache hit the stored ids are reused, so the atUsers list passed to this call is not
        // consulted.
        if (cache == null || cache.get(md5) == null) {
            //从文本中解析@用户
            parseAtUsers(context, text, md5, ss, atUsers, pageName);
        } else {
            //从缓存中还原@用户
            restoreAtSpans(context, md5, ss, pageName);
        }

        return ss;
    }

    private static void parseAtUsers(final Context context, CharSequence text, String cacheKey,
                                     SpannableStringBuilder ss, List<AtUsersPOJO> atUsers, final String pageName) {
        AtUserCache userCache = new AtUserCache();
        if (userCache.spans == null) {
            userCache.spans = new ArrayList<>();
        }

        final String srcText = text.toString();
        // A mention needs one whitespace character after the name, so "@tom" at the very end of
        // the text does not match. "@ " matches with an empty name.
        Pattern pattern = Pattern.compile("@(\\S*)\\s");
        Matcher matcher = pattern.matcher(srcText);

        boolean isFind = false;
        while (matcher.find()) {
            String name = matcher.group(1);
            // The span runs from the '@' to the end of the name and leaves out the trailing
            // whitespace. In "hi @tom ok" it covers offsets 3 to 7, which is "@tom".
            int start = matcher.start();
            int end = matcher.end(1);

            // Unknown or empty names yield -1. The span is still added, but clicking it does
            // nothing.
            final long userId = findUserId(name, atUsers);

            AtUserInfo userInfo = new AtUserInfo();
            userInfo.isAt = true;
            userCache.isCheck = true;
            userInfo.userId = userId;
            userInfo.start = start;
            userInfo.end = end;
            userInfo.isRestored = false;
            userCache.spans.add(userInfo);

            addAtSpan(context, userId, ss, start, end, pageName);

            isFind = true;
        }

        // Texts with no mention are not cached, so they are matched again on every call.
        if (isFind) {
            if (cache == null) {
                cache = new LinkedHashMap<>();
            }
            cache.put(cacheKey, userCache);
        }
    }

    // 查找用户ID
    private static long findUserId(String userName, List<AtUsersPOJO> atUsers) {
        // Returns the id of the first entry whose name equals userName exactly (case-sensitive),
        // or -1 when the name is empty or not in the list.
        long userId = -1L;

        if (!TextUtils.isEmpty(userName)) {
            for (AtUsersPOJO at : atUsers) {
                if(at.getUserName().equals(userName)){
                    userId = at.getUserId();
                    break;
                }
            }
        }

        return userId;
    }

    private static void restoreAtSpans(Context context, String cacheKey,
                                       SpannableStringBuilder ss, String pageName) {

        // Callers reach this only after checking that the entry exists, so there is no null check
        // here.
        AtUserCache userCache = cache.get(cacheKey);
        if (userCache.isCheck) {
            List<AtUserInfo> spans = userCache.spans;
            for (AtUserInfo userInfo : spans) {
                int spanStart = userInfo.start;
                int spanEnd = userInfo.end;

                if (userInfo.isAt) {
                    addAtSpan(context, userInfo.userId, ss, spanStart, spanEnd, pageName);
                }
            }
        }
    }

    /**
     * Attaches one clickable span carrying the user id. A click opens that user's home page tagged
     * with pageName, unless the id is -1.
     */
    private static void addAtSpan(final Context context, final Object data, SpannableStringBuilder ss,
                                  int spanStart, int spanEnd, final String pageName) {

        int normalBgColorId = UiHelper.getColor(R.color.standard_red);
        ss.setSpan(
                new ClickableObjectSpan(data, normalBgColorId, new OnSpanClickListener() {
                    @Override
                    public void onSpanClick(Object obj, View view) {
                        // Both callers pass a long id, which is autoboxed, so this cast holds.
                        long userId = (Long) obj;
                        if(userId != -1){
                            GLViewPageDataModel dataModel = new GLViewPageDataModel(pageName);
                            ActivityRouter.openHomePage(context, userId, dataModel);
                        }

                    }
                }), spanStart, spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void clear() {
        if (cache != null) {
            cache.clear();
            cache = null;

            System.gc();
        }
    }

    /**
     * One mention's span range and resolved user id, as replayed by restoreAtSpans.
     */
    protected static class AtUserInfo {

        public boolean isAt = false;
        public int start = -1;
        public int end = -1;
        public Object userId = null;
        public boolean isRestored = false;
    }

    /**
     * Mentions found in one text. isCheck turns true with the first match, and restoreAtSpans
     * replays nothing while it is false.
     */
    protected static class AtUserCache {

        public boolean isCheck = false;
        public List<AtUserInfo> spans = new ArrayList<>();
    }
}
