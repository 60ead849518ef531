/*
 * One row of an information detail page; its constructor type chooses the payload: a topic, a list
 * of related entries, HTML body text with a stylesheet URL, or a section title.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import java.io.Serializable;
import java.util.List;

public class GLInformationDetailDataItem implements Serializable {
    public ZuiInTopicListPOJO mTopicListPOJO;
    public List<ZuiInInformationListPOJO> mInformationListPOJOs;
    public String mInformationHtmlText;
    public String mInformationCssUrl;
    public String mItemTitle;
    public int mType;

    public GLInformationDetailDataItem(int type) {
        mType = type;
    }
}
