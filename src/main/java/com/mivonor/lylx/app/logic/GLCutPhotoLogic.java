/*
 * Tracks a list of photo URLs for cropping, which position is currently checked, and the paths of
 * the cropped results. addUrls replaces the URL list. setListener then rebuilds the per-position
 * entities with position 0 checked and reports it, and selectNext moves the check forward through
 * setChecked. Cropped paths go into a temp list and a URL-to-position map, and getSaveFilePath
 * names output files inside the save directory. release empties the lists and maps but keeps the
 * listener.
 */
package com.mivonor.lylx.app.logic;

import android.support.annotation.NonNull;

import com.mivonor.lylx.app.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class GLCutPhotoLogic {
    /**
     * Keyed by position. It stays null until setListener calls initMap, so setListener must run
     * before selectNext, because setChecked reads this map.
     */
    private LinkedHashMap<Integer, ModelEntity> mModelEntity = null;
    private int mCurrentPosition;
    private OnChangedListener mListener = null;
    private ArrayList<String> mTempUrls = null;
    private LinkedHashMap<String, Integer> mTempUrlsPositionMap = null;   //裁剪图片使用
    /**
     * Cleared and refilled in place. getUrls hands out this same list, so callers see later
     * changes to it.
     */
    private final ArrayList<String> mUrls;
    private String mSaveDir;

    public GLCutPhotoLogic(String saveDir) {
        mCurrentPosition = 0;
        mUrls = new ArrayList<>();

        mSaveDir = saveDir;
    }

    /**
     * A null or empty argument just leaves the list empty.
     */
    public void addUrls(ArrayList<String> urls) {
        mUrls.clear();

        if (!CollectionUtil.isCollectionEmpty(urls)) {
            mUrls.addAll(urls);
        }
    }

    public int getPhotoCount() {
        return mUrls.size();
    }

    public String getUrl(int position) {
        return mUrls.get(position);
    }

    public ArrayList<String> getUrls() {
        return mUrls;
    }

    /**
     * There is no bounds check. From the last position the next index matches no entity: every
     * entity ends up unchecked, mCurrentPosition stays unchanged and no callback fires.
     */
    public void selectNext() {
        setChecked(mCurrentPosition + 1);
    }

    /**
     * Registering the listener also rebuilds the entities from the current URLs. It calls
     * onChanged(0, true) only when at least one URL exists; with no URLs, mCurrentPosition keeps
     * its old value.
     */
    public void setListener(OnChangedListener listener) {
        this.mListener = listener;

        initMap();

        for (int i = 0, size = getPhotoCount(); i < size; i++) {
            putModelEntity(i, getUrl(i));

            if (i == 0) {
                this.mCurrentPosition = i;

                if (mListener != null) {
                    mListener.onChanged(i, true);
                }
            }
        }
    }

    public String getCurrentUrl(int position) {
        return getUrl(position);
    }

    public void addTempUrl(String path) {
        if (mTempUrls == null) {
            mTempUrls = new ArrayList<>();
        }

        mTempUrls.add(path);
    }

    public int getTempUrlCount() {
        return mTempUrls == null ? 0 : mTempUrls.size();
    }

    /**
     * Returns a copy, or null (not an empty list) if addTempUrl was never called.
     */
    public ArrayList<String> getTempUrls() {
        ArrayList<String> tempUrls = null;

        if (mTempUrls != null) {
            tempUrls = new ArrayList<>();

            for (String url : mTempUrls) {
                tempUrls.add(url);
            }
        }

        return tempUrls;
    }

    /**
     * Example: with save dir "/sdcard/crop" and path "/a/b/pic.jpg", the result is
     * "/sdcard/crop/<millis>_pic.jpg". A path without a slash gives only the directory plus a
     * trailing slash. The slash is appended to mSaveDir permanently.
     */
    @NonNull
    public String getSaveFilePath(final String path) {
        int index = path.lastIndexOf("/");
        String name = "";

        if (index != -1) {
            name = System.currentTimeMillis() + "_" + path.substring(index + 1, path.length());
        }

        if (!mSaveDir.endsWith("/")) {
            mSaveDir += "/";
        }

        return mSaveDir + name;
    }

    public void putUrlAndPos(String url, int position) {
        if (mTempUrlsPositionMap == null) {
            mTempUrlsPositionMap = new LinkedHashMap<>();
        }

        mTempUrlsPositionMap.put(url, position);
    }

    /**
     * The url must have been stored with putUrlAndPos first; otherwise the null lookup result
     * cannot unbox to int and throws NullPointerException.
     */
    public int getUrlAndPos(String url) {
        if (mTempUrlsPositionMap == null) {
            mTempUrlsPositionMap = new LinkedHashMap<>();
        }

        return mTempUrlsPositionMap.get(url);
    }

    private void clearTempUrls() {
        if (mTempUrls != null) {
            mTempUrls.clear();
        }

        if (mTempUrlsPositionMap != null) {
            mTempUrlsPositionMap.clear();
        }
    }

    /**
     * Asking for the current position again returns early with no callback. Otherwise every entity
     * is visited, so the matching one becomes checked and all others are unchecked.
     */
    private void setChecked(int position) {
        if (mCurrentPosition == position) {
            return;
        }

        Collection<ModelEntity> entities = mModelEntity.values();
        Iterator<ModelEntity> itr = entities.iterator();
        ModelEntity entity;

        while (itr.hasNext()) {
            entity = itr.next();

            if (entity.mPosition == position) {
                entity.isChecked = true;
                mCurrentPosition = position;

                if (mListener != null) {
                    mListener.onChanged(position, true);
                }
            } else {
                entity.isChecked = false;
            }
        }
    }

    private void initMap() {
        if (mModelEntity == null) {
            mModelEntity = new LinkedHashMap<>();
        }

        mModelEntity.clear();
    }

    private void putModelEntity(int position, String url) {
        // Only position 0 starts checked, which matches the mCurrentPosition set in setListener.
        boolean checked = position == 0;
        ModelEntity modelEntity = new ModelEntity();
        modelEntity.mPosition = position;
        modelEntity.isChecked = checked;
        modelEntity.mUrl = url;
        mModelEntity.put(position, modelEntity);
    }

    public interface OnChangedListener {
        public void onChanged(int position, boolean checked);
    }

    private static class ModelEntity implements Serializable {
        public boolean isChecked = false;
        public int mPosition;
        public String mUrl = null;
    }

    /**
     * Keeps the listener and mCurrentPosition; only the URL, temp and entity collections are
     * emptied.
     */
    public void release() {
        clearTempUrls();
        mUrls.clear();

        if (mModelEntity != null) {
            mModelEntity.clear();
        }
    }
}
