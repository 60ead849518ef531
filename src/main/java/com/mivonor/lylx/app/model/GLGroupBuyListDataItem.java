/*
 * One row of a group-buy list whose int type, fixed at construction, tells which public fields
 * hold data: a group-buy entry with its order type, or a carousel with its jump list; each of the
 * two has its own double proportion.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import java.io.Serializable;
import java.util.List;

public class GLGroupBuyListDataItem implements Serializable {
    public GroupBuyInfoListPOJO mGroupBuyInfoList;
    public int mOrderType;
    public List<BasePageJumpPOJO> mCarouselFigureList;
    public double mCarouselFigureProportion;
    public double mGroupBuyProportion;
    public int mType;

    public GLGroupBuyListDataItem(int type) {
        mType = type;
    }
}
