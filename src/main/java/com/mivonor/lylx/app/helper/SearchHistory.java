/*
 * Keeps up to 10 search keywords as one comma-joined string under orderSearch in the user_info
 * SharedPreferences file, which FirstRunPrefs also uses. Reading splits the string and drops
 * duplicates; adding reads the list, appends, trims and writes the whole string back. It also
 * binds a click listener to a search text view.
 */
package com.mivonor.lylx.app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {


    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /***
     * 加载本地存储的历史记录
     */
    public static String getSearchHistoryRaw(Context context) {
        return getPrefs(context).getString("orderSearch", null);
    }
    public static void clearSearchHistory(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove("orderSearch");
        // commit writes synchronously, unlike the apply used by addSearchHistory.
        editor.commit();
    }

    /**
     * Returns null, not an empty list, when nothing is stored. split drops the trailing empty
     * piece, so "a,b," gives [a, b]. A keyword that contains a comma comes back as two entries.
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> serchHis = null;
        String searchRaw = getSearchHistoryRaw(context);
        if (searchRaw != null) {
            String[] searchArray = searchRaw.split(",");
            serchHis = new ArrayList<String>();

            for (String string : searchArray) {
                if (!serchHis.contains(string)) {
                    serchHis.add(string);
                }
            }
        }
        return serchHis;
    }

    /**
     * Appends the keyword and keeps the newest 10. A keyword already present is not appended
     * again: stored "a,b," plus "a" stays "a,b,", which reads back as [a, b].
     */
    public static void addSearchHistory(Context context,String keyWords) {

        // 记录搜索历史
        SharedPreferences.Editor edit = getPrefs(context).edit();
        List<String> searchHis = getSearchHistory(context);
        if (searchHis == null) {
            searchHis = new ArrayList<String>();
        }
        if (!searchHis.contains(keyWords)) {
            searchHis.add(keyWords);
        }
        // At most one keyword is added per call, so removing the oldest once keeps the list at 10.
        if (searchHis.size() > 10) {
            searchHis.remove(0);
        }

        StringBuffer sb = new StringBuffer("");
        for (String temp : searchHis) {
            sb.append(temp).append(",");
        }
        edit.putString("orderSearch", sb.toString());
        edit.apply();
    }

    public static void bindSearchClick(View searchLayout,View.OnClickListener onClick){
        TextView searchTv =  (TextView)searchLayout.findViewById(R.id.searvh_user_tv);
        searchTv.setOnClickListener(onClick);
    }

}
