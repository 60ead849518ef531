/*
 * One row of the home feed. mType, fixed in the constructor, picks which of the many public
 * payload fields the row fills, from top news and module headers to goods scrolls, grids, timers,
 * closet, group-buy and author blocks. Fields the row does not use stay null, 0 or false.
 */
package com.mivonor.lylx.app.model;

import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyPOJO;
import com.mivonor.lylx.app.pojo.LayoutActiveShareTimeLimitPOJO;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.LayoutGoodsScrollPOJO;
import com.mivonor.lylx.app.pojo.LayoutImageTimerPOJO;
import com.mivonor.lylx.app.pojo.LayoutMixGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutSingleImagePOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.pojo.TopNewsPOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import java.io.Serializable;
import java.util.List;

public class GLHomeDataItem implements Serializable {
    public List<TopNewsPOJO> topNews;
    public ModulePOJO mModulePOJO;
    public USAListPOJO mUSAListPOJO;
    /**
     * The colour is held as an int and is 0 when unset.
     */
    public int mSpaceColor;
    public List<LayoutGoodsScrollPOJO> mGoodsScrollPOJOs;
    public LayoutSingleImagePOJO mSingleImagePOJO;
    /**
     * These two ints are the row's position within its module's content and that content's size,
     * both set by the code that builds the list.
     */
    public int mModuleContentPos;
    public int mModuleContentSize;
    public List<LayoutBaseGridPOJO> mBaseGridPOJOs;
    public LayoutImageTimerPOJO mImageTimerPOJO;
    /**
     * The boolean flags default to false, so a row reports no more URL and no closet shares unless
     * they are set.
     */
    public boolean hasMoreUrl;
    public int mClosetModulePosition;
    public LayoutClosetPOJO mClosetPOJO;
    public boolean hasClosetShares;
    public List<SharePOJO> mLayoutItemPOJOs;
    public List<LayoutMixGridPOJO> mMixGridPOJOs;
    public List<LayoutActiveShareTimeLimitPOJO> mActiveShareTimeLimitPOJOs;
    public GroupBuyPOJO mGroupBuyPOJO;
    public int mType;
    public AuthorPOJO mAuthorPOJO;

    public GLHomeDataItem(int type) {
        mType = type;
    }
}
