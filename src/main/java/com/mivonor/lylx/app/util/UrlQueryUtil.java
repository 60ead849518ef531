/*
 * Builds key=value query strings joined by '&' without URL-encoding keys or values;
 * buildSortedQuery first orders the pairs by key through a TreeMap.
 */
package com.mivonor.lylx.app.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Url query string function
 */
public class UrlQueryUtil {

    private static final String SIGN_KEY = "sign";

    /**
     * build query string from map
     */
    public static String buildQueryString(Map<String, String> map) {
        Set<Map.Entry<String, String>> es = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = es.iterator();
        // k counts entries so the last one is written without a trailing '&'. An empty map gives
        // an empty string, and pair order follows the map's iteration order.
        int k = 0, length = es.size();
        String query = "";
        while(iterator.hasNext()){
            Map.Entry<String, String> item = iterator.next();
            k = k + 1;
            if(k == length){
                query += item.getKey() + "=" + item.getValue();
            }
            else{
                query += item.getKey() + "=" + item.getValue() + "&";
            } 
        }

        return query;
    }

    /**
     * build sorted query string from alternating keys and values
     */
    public static String buildSortedQuery(String... kvs) {
        int length = kvs.length;

        // An odd count, such as ("a","1","b"), returns an empty string rather than dropping the
        // unpaired key.
        if (length % 2 != 0) {
            return "";
        }

        Map<String, String> map = new TreeMap<String, String>();

        for (int i = 0; i <length; i += 2) {
            // A later duplicate key overwrites the earlier one, and ("b","2","a","1") gives
            // "a=1&b=2".
            map.put(kvs[i].toString(), kvs[i + 1]);
        }

        return buildQueryString(map);
    }
}
