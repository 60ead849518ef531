/*
 * Search result row whose type is fixed at construction; the title, topic list and information
 * entry are public fields left null until the caller sets them.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;

import java.io.Serializable;
import java.util.List;

/**
 * description：search data model
 */

public class GLZuiinSearchDataItem implements Serializable{

    public final int mType;
    public String mItemTitle;
    public List<ZuiInTopicListPOJO> mTopicListPOJOs;
    public ZuiInInformationListPOJO mInformationListPOJO;

    public GLZuiinSearchDataItem(int type) {
        mType = type;
    }
}
