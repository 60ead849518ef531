/*
 * One row of a mixed list. mType is fixed at construction and decides which of the public payload
 * fields the row uses, while the others stay null; mViewType is a second int that is set
 * separately.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import java.io.Serializable;

public class GLClosetScrollDataItem implements Serializable {
    public SharePOJO mItemPOJO;
    public AuthorRecActivityListPOJO mOverseaModel;
    public ModulePOJO mModulePOJO;
    public LayoutClosetPOJO mClosetPOJO;
    public int mViewType;
    public int mType;

    public GLClosetScrollDataItem(int type) {
        mType = type;
    }
}
