/*
 * List row whose type is fixed at construction; the size, position and topic fields are public and
 * mutable, and they stay null or 0 until the caller fills them.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;

import java.io.Serializable;
import java.util.List;

/**
 * description：zuiin list data
 */

public class GLZuiInListDataItem implements Serializable {

    public final int mType;
    public int mDataSize;
    public int mDataPosition;
    public ZuiInTopicListPOJO mTopicList;
    public List<ZuiInTopicListPOJO> mRecommendTopicLists;

    public GLZuiInListDataItem(int type) {
        mType = type;
    }
}
