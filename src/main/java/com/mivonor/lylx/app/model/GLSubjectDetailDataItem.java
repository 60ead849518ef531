/*
 * One row of a subject detail page. The constructor type chooses whether it carries an information
 * entry, a list of topics or the topic detail.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import java.io.Serializable;
import java.util.List;

public class GLSubjectDetailDataItem implements Serializable {
    public ZuiInInformationListPOJO mInformationListPOJO;
    public List<ZuiInTopicListPOJO> mTopicListPOJOs;
    public ZuiInTopicDetailPOJO mTopicDetailPOJO;
    public int mType;

    public GLSubjectDetailDataItem(int type) {
        mType = type;
    }
}
