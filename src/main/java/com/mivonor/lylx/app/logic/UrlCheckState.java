/*
 * Tracks which URLs are marked checked and which unchecked, using two insertion-ordered maps. Each
 * mark moves a URL into one map and out of the other, so a URL is in at most one of them. Lists
 * come out in insertion order. release nulls both maps; the mark, add and list methods re-create
 * them through init, while the two query methods do not.
 */
package com.mivonor.lylx.app.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class UrlCheckState {
    private LinkedHashMap<String, Boolean> mCheckedUrls = null;
    private LinkedHashMap<String, Boolean> mUncheckedUrls = null;

    public UrlCheckState() {
        init();
    }

    private void init() {
        if (mCheckedUrls == null) {
            mCheckedUrls = new LinkedHashMap<>();
        }

        if (mUncheckedUrls == null) {
            mUncheckedUrls = new LinkedHashMap<>();
        }
    }

    public void markChecked(String url) {
        init();

        // Marking a URL that is already checked keeps its original place in the order, because put
        // on an existing key does not reorder a LinkedHashMap.
        mCheckedUrls.put(url, true);
        mUncheckedUrls.remove(url);
    }

    /**
     * Treats each URL as markChecked does; a null list is ignored.
     */
    public void addUrls(ArrayList<String> urls) {
        init();

        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                mCheckedUrls.put(urls.get(i), true);
                mUncheckedUrls.remove(urls.get(i));
            }
        }
    }

    public void markUnchecked(String url) {
        init();
        mCheckedUrls.remove(url);
        mUncheckedUrls.put(url, false);
    }

    public int getCheckedCount() {
        // Returns 0 after release instead of re-creating the maps.
        return mCheckedUrls == null ? 0 : mCheckedUrls.size();
    }

    public boolean isChecked(String url) {
        // Unlike the other readers it does not call init, so it must not be called after release
        // until some other method re-creates the maps.
        return mCheckedUrls.get(url) == null ? false : mCheckedUrls.get(url);
    }

    public ArrayList<String> getCheckedUrls() {
        init();

        ArrayList<String> urls = new ArrayList<>();
        Set<String> checkedUrls = mCheckedUrls.keySet();
        Iterator<String> iterator = checkedUrls.iterator();

        while (iterator.hasNext()) {
            urls.add(iterator.next());
        }

        return urls;
    }

    public ArrayList<String> getUncheckedUrls() {
        init();
        ArrayList<String> urls = new ArrayList<>();
        Set<String> uncheckedUrls = mUncheckedUrls.keySet();
        Iterator<String> iterator = uncheckedUrls.iterator();

        while (iterator.hasNext()) {
            urls.add(iterator.next());
        }

        return urls;
    }

    public void setUrls(ArrayList<String> urls) {

    }

    public void release() {
        if (mCheckedUrls != null) {
            mCheckedUrls.clear();
            mCheckedUrls = null;
        }

        if (mUncheckedUrls != null) {
            mUncheckedUrls.clear();
            mUncheckedUrls = null;
        }
    }
}
