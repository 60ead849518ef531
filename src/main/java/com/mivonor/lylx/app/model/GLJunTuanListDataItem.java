/*
 * List row whose type is private and is read only through getType, so unlike sibling items its
 * type cannot change after construction. The public fields hold a product, a home page header, a
 * jump list with its proportion, or a title image with its own proportion.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import java.io.Serializable;
import java.util.List;

public class GLJunTuanListDataItem implements Serializable {
    public ShowProductPOJO mShowProductPOJO;
    public HomePageInfoPOJO mHomePageInfo;
    public boolean isSelf;
    public List<BasePageJumpPOJO> mJumpPOJOs;
    public double mProportion;
    public String mTitleImg;
    public double mTitleImgProportion;
    private int type;

    public GLJunTuanListDataItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
