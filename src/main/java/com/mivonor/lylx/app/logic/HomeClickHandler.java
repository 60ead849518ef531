/*
 * Routes home-page item clicks to page openings. A single ItemClickListener switches on the
 * integer relate type and hands the clicked module and its varargs payload to a handler for that
 * type. Each handler casts the first payload element to the layout type it expects. It then either
 * passes that item's transition info through jumpToPage to AdvertClickActionUtil, or calls an
 * ActivityRouter method directly. Both paths attach a GLViewPageDataModel filled the same way:
 * home tab label, home page refer, tab position -1, and the module's name and position. The only
 * state is the Context given at construction, which every navigation call uses.
 */
package com.mivonor.lylx.app.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.mivonor.lylx.app.callback.ItemClickListener;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.fragment.GLNewHomeFragment;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AuthorPOJO;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.LayoutBaseGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutClosetPOJO;
import com.mivonor.lylx.app.pojo.LayoutGoodsScrollPOJO;
import com.mivonor.lylx.app.pojo.LayoutImageTimerPOJO;
import com.mivonor.lylx.app.pojo.LayoutMixGridPOJO;
import com.mivonor.lylx.app.pojo.LayoutSingleImagePOJO;
import com.mivonor.lylx.app.pojo.ModulePOJO;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;

import java.util.HashMap;

/**
 * des: 主页点击事件处理类
 */
public class HomeClickHandler {

    /**
     * Passed to every GLViewPageDataModel constructor in this class, so each page data model built
     * here carries the same home tab label.
     */
    public static final String HOME_TAB_NAME = "首页";
    /**
     * Context handed to every ActivityRouter and AdvertClickActionUtil call; it is set once in the
     * constructor and never replaced.
     */
    private final Context mContext;
    /**
     * The one listener instance, exposed through getClickCallback. Callers register it with the
     * home views, which report the relate type of the clicked element, the owning module and the
     * element data.
     */
    private ItemClickListener clickCallback = new ItemClickListener() {
        @Override
        public void onClick(int relateType, ModulePOJO module, Object... object) {
            Log.i("tag", "relateType=" + relateType);
            // Relate types not listed fall through the switch with no action. Several codes share
            // a handler: 108 and 109, 201 and 204, 202 and 203, 105 and 501, and 209 and 401 each
            // reach the same method.
            switch (relateType) {
                case 104://圈子跳转
                    onGridItemClick(module, object);
                    break;
                case 106://导购链接
                    onGridLinkClick(module, object);
                    break;
                case 107://混合九宫格
                    onMixGridClick(module, object);
                    break;
                case 108:
                case 109://商品详情
                    onGridOtherClick(module, object);
                    break;
                case 201:
                case 204://分享详情页
                    onShareIdClick(module, object);
                    break;
                case 202://闪购商品列表-国内
                case 203://活动页-国外
                    onMoreClick(module, object);
                    break;
                case 209://商品详情页
                    onGridDetailClick(module, object);
                    break;
                case 205://拼团详情页
                    onGroupBuyClick(module, object);
                    break;
                case 206:
                    onOpenCart(module, object);
                    break;
                case 208:
                    onMoreUrlClick(module, object);
                    break;
                case 6://发表人详情
                    // Only this case drops the module and passes just the payload, so author
                    // clicks still navigate when module is null.
                    onAuthorClick(object);
                    break;
                case 101://分享类型
                    onShareClick(module, object);
                    break;
                case 501:
                case 105://精选断码
                    onClosetClick(module, object);
                    break;
                case 401://商品详情页(包含合辑)
                    onGridDetailClick(module, object);
                    break;
                case 102://单替换图
                    onSingleImageClick(module, object);
                    break;
                case 103://图片定时替换
                    onImageTimerClick(module, object);
                    break;
                case 402://海淘推荐
                    onClosetDataClick(module, object);
                    break;
            }
        }


    };

    public HomeClickHandler(Context mContext) {
        this.mContext = mContext;
    }

    public ItemClickListener getClickCallback() {
        return clickCallback;
    }

    /**
     * Supplies the tab name for both jumpToPage and createPageDataModel, so changing it changes
     * the tab name on every page data model built here.
     */
    private String getTabName() {
        return "";
    }

    /**
     * Attaches home-page tracking data to the jump description and hands it to
     * AdvertClickActionUtil, which picks the target page from the pojo; a null pojo makes the
     * click do nothing. It sets the same fields as createPageDataModel but takes module name and
     * position as arguments, because author clicks have no ModulePOJO to read them from.
     */
    private void jumpToPage(BasePageJumpPOJO pojo, String moduleName, int modulePosition) {
        if (pojo != null) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(HOME_TAB_NAME);
            viewPageDataModel.setTabName(getTabName());
            viewPageDataModel.setModuleName(moduleName);
            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
            viewPageDataModel.setTabPosition(-1);
            viewPageDataModel.setModulePosition(modulePosition);
            // The data model must be attached before handleAdvertClick, which receives the pojo
            // with it in place.
            pojo.setViewPageDataModel(viewPageDataModel);
            AdvertClickActionUtil.handleAdvertClick(mContext, pojo);
        }
    }

    /**
     * Reads jump info, module name and position from the AuthorPOJO itself rather than a module.
     * The first payload element must be an AuthorPOJO, or the cast throws ClassCastException.
     */
    private void onAuthorClick(Object... objects) {
        if (objects != null) {
            AuthorPOJO authorBean = (AuthorPOJO) objects[0];
            if (authorBean != null) {
                jumpToPage(authorBean.getSkipInfomation(), authorBean.getAuthorModuleName(), authorBean.getModulePosition());
            }
        }
    }

    /**
     * Opens goods detail with the shared item's id and a fresh page data model; share ids of zero
     * or below are ignored.
     */
    private void onShareClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null && moduleTypeBean != null) {
            LayoutGoodsScrollPOJO shareTypeBean = (LayoutGoodsScrollPOJO) objects[0];
            HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
            HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;

            if (shareTypeBean != null)
                if (shareTypeBean.getShareId() > 0)
                    ActivityRouter.openGoodsDetail(mContext, shareTypeBean.getShareId(), createPageDataModel(moduleTypeBean));
        }
    }

    /**
     * Opens the single-image target with the image URL plus the module's proportion and name; a
     * null or empty URL makes the click do nothing.
     */
    private void onSingleImageClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                double proportion = moduleTypeBean.getProportion();
                String moduleName = moduleTypeBean.getModuleName();

                LayoutSingleImagePOJO singleTypeBean = (LayoutSingleImagePOJO) objects[0];
                if (singleTypeBean != null) {
                    if (!TextUtils.isEmpty(singleTypeBean.getUrl())) {
                        ActivityRouter.openLightWasteful(mContext, singleTypeBean.getUrl(), proportion, moduleName, createPageDataModel(moduleTypeBean));
                    }

                }
            }
        }

    }

    /**
     * Same pattern as onSingleImageClick, but keyed on the request URL, and it also passes the
     * timer item's id to openActiveDetail.
     */
    private void onImageTimerClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                double proportion = moduleTypeBean.getProportion();

                LayoutImageTimerPOJO imageTimerBean = (LayoutImageTimerPOJO) objects[0];
                if (imageTimerBean != null) {
                    if (!TextUtils.isEmpty(imageTimerBean.getRequestUrl())) {
                        ActivityRouter.openActiveDetail(mContext, imageTimerBean.getId(), proportion, imageTimerBean.getRequestUrl(), createPageDataModel(moduleTypeBean));
                    }

                }
            }
        }
    }

    /**
     * Chooses between two pages from the request URL. If isActivityUrl is true, it opens activity
     * detail for result and passes the item's data type. If false, it opens the series
     * recommendation with only id and proportion.
     */
    private void onClosetClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                double proportion = moduleTypeBean.getProportion();
                LayoutClosetPOJO closetBean = (LayoutClosetPOJO) objects[0];
                int dataType = closetBean.getDataType();
                if (closetBean != null)
                    if (!TextUtils.isEmpty(closetBean.getRequestUrl())) {
                        if (isActivityUrl(closetBean.getRequestUrl())) {
                            ActivityRouter.openActiveDetailForResult(mContext, closetBean.getId(), proportion, closetBean.getRequestUrl(), createPageDataModel(moduleTypeBean), dataType);
                        } else {
                            ActivityRouter.openSeriesRecommend(mContext, closetBean.getId(), proportion, createPageDataModel(moduleTypeBean));
                        }
                    }
            }
        }
    }

    /**
     * 是否按活动详情页打开，海淘推荐页返回false
     */
    private boolean isActivityUrl(String url) {
        // Starts as true, so an empty URL, or one matching neither known path, is treated as an
        // activity page.
        boolean isActivityUrl = true;
        if (!TextUtils.isEmpty(url)) {
            String activityUrl = "activity/official/activity_official_detail.html";
            String haiTaoUrl = "detail/haitao_recommend.html";
            // When the URL begins with a slash, both reference paths get a leading slash so the
            // prefix match lines up. For example, "/detail/haitao_recommend.html?id=3" is compared
            // against "/detail/haitao_recommend.html" and yields false.
            if (url.startsWith("/")) {
                activityUrl = activityUrl.startsWith("/") ? activityUrl : ("/" + activityUrl);
                haiTaoUrl = haiTaoUrl.startsWith("/") ? haiTaoUrl : ("/" + haiTaoUrl);

            }
            // Prefix match only, with the activity path tested first; a URL that contains either
            // path further in keeps the default true.
            if (url.startsWith(activityUrl)) {
                isActivityUrl = true;
            } else if (url.startsWith(haiTaoUrl)) {
                isActivityUrl = false;
            }
        }
        return isActivityUrl;
    }

    /**
     * 圈子跳转
     */
    private void onGridItemClick(ModulePOJO moduleTypeBean, Object... objects) {
        // Forwards the cell's transition info with the module's name and position to jumpToPage;
        // the first payload element must be a LayoutBaseGridPOJO.
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();

                LayoutBaseGridPOJO gridBean = (LayoutBaseGridPOJO) objects[0];
                if (gridBean != null) {
                    jumpToPage(gridBean.getTransitionInfo(), moduleName, moduleTypeBean.getModulePosition());
                }
            }
        }
    }

    /**
     * Same steps as onGridItemClick, reached for relate type 106.
     */
    private void onGridLinkClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();
                LayoutBaseGridPOJO gridBean = (LayoutBaseGridPOJO) objects[0];
                if (gridBean != null) {
                    jumpToPage(gridBean.getTransitionInfo(), moduleName, moduleTypeBean.getModulePosition());
                }
            }
        }
    }

    /**
     * Same jump path as the grid handlers, but the payload is a LayoutMixGridPOJO; reached for
     * relate type 107.
     */
    private void onMixGridClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();

                LayoutMixGridPOJO singleTypeBean = (LayoutMixGridPOJO) objects[0];
                if (singleTypeBean != null) {
                    jumpToPage(singleTypeBean.getTransitionInfo(),moduleName,moduleTypeBean.getModulePosition());
                }
            }
        }
    }

    /**
     * Reached from both relate types 209 and 401; same jump path as the other grid handlers.
     */
    private void onGridDetailClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();
                LayoutBaseGridPOJO gridBean = (LayoutBaseGridPOJO) objects[0];
                if (gridBean != null) {
                    jumpToPage(gridBean.getTransitionInfo(), moduleName, moduleTypeBean.getModulePosition());
                }
            }
        }
    }

    /**
     * Handles relate types 108 and 109 through the same jump path.
     */
    private void onGridOtherClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();

                LayoutBaseGridPOJO gridBean = (LayoutBaseGridPOJO) objects[0];
                if (gridBean != null) {
                    jumpToPage(gridBean.getTransitionInfo(), moduleName, moduleTypeBean.getModulePosition());
                }
            }
        }
    }

    /**
     * 点击分享id
     */
    private void onShareIdClick(ModulePOJO moduleTypeBean, Object... objects) {
        // Uses the static maps in GLNewHomeFragment. If a tab id is recorded for the share id,
        // goods detail opens with that tab id and the data type, each parsed from its stored
        // string. Otherwise it opens with the share id alone.
        if (objects != null && moduleTypeBean != null) {
            SharePOJO shareBean = (SharePOJO) objects[0];
            HashMap<Long, String> shareIdToDataType = GLNewHomeFragment.shareIdToDataType;
            HashMap<Long, String> shareIdToTabId = GLNewHomeFragment.shareIdToTabId;
            if (shareBean != null)
                if (shareBean.getShareId() > 0) {
                    // Only the tab map is checked here. For every id in shareIdToTabId,
                    // shareIdToDataType must also hold a numeric string, because Integer.parseInt
                    // throws NumberFormatException otherwise. As an example, a stored tab id "12"
                    // becomes 12L via Long.valueOf.
                    if (shareIdToTabId.get(shareBean.getShareId()) != null) {
                        ActivityRouter.openGoodsDetail(mContext, shareBean.getShareId(), createPageDataModel(moduleTypeBean),
                                Long.valueOf(shareIdToTabId.get(shareBean.getShareId())),
                                Integer.parseInt(shareIdToDataType.get(shareBean.getShareId())));
                    } else {
                        ActivityRouter.openGoodsDetail(mContext, shareBean.getShareId(), createPageDataModel(moduleTypeBean));

                    }
                }
        }
    }

    /**
     * Unlike onClosetClick, this takes proportion from the closet item rather than the module. It
     * opens activity detail for result without checking which kind of URL it has.
     */
    private void onClosetDataClick(ModulePOJO moduleTypeBean, Object... objects) {
        if (objects != null && moduleTypeBean != null) {
            LayoutClosetPOJO closetBean = (LayoutClosetPOJO) objects[0];
            if (closetBean != null) {
                if (!TextUtils.isEmpty(closetBean.getRequestUrl())) {
                    double proportion = closetBean.getProportion();
                    long id = closetBean.getId();
                    ActivityRouter.openActiveDetailForResult(mContext, id, proportion, closetBean.getRequestUrl(), createPageDataModel(moduleTypeBean), closetBean.getDataType());
                }
            }
        }
    }

    /**
     * 更多点击
     */
    private void onMoreClick(ModulePOJO moduleTypeBean, Object... objects) {
        // Here the first payload element is an Integer flag, not a layout object. A value of 1
        // opens the overseas activity page; any other value opens the general more page. Both
        // receive the module's more URL, name and proportion.
        if (objects != null) {
            if (moduleTypeBean != null) {
                // Unboxing cast: a null or non-Integer first element throws at this line.
                int type = (int) objects[0];
                double proportion = moduleTypeBean.getProportion();
                String url = moduleTypeBean.getMoreUrl();
                String moduleName = moduleTypeBean.getModuleName();
                if (!TextUtils.isEmpty(url)) {
                    GLViewPageDataModel viewPageDataModel = createPageDataModel(moduleTypeBean);

                    if (type == 1) {
                        ActivityRouter.openOverseaActive(mContext, moduleName, proportion, url, viewPageDataModel);
                    } else {
                        ActivityRouter.openMoreActive(mContext, moduleName, proportion, url, viewPageDataModel);
                    }
                }
            }
        }
    }

    /**
     * 拼团页跳转
     */
    private void onGroupBuyClick(ModulePOJO moduleTypeBean, Object... objects) {
        // Copies the group-buy id into the transition info before jumping, so the target page
        // learns which group buy was clicked.
        if (objects != null) {
            if (moduleTypeBean != null) {
                String moduleName = moduleTypeBean.getModuleName();
                GroupBuyInfoListPOJO groupBuyInfoBean = (GroupBuyInfoListPOJO) objects[0];
                if (groupBuyInfoBean != null) {
                    BasePageJumpPOJO basePageJumpBean = groupBuyInfoBean.getTransitionInfo();
                    basePageJumpBean.setGroupBuyId(groupBuyInfoBean.getId());
                    jumpToPage(basePageJumpBean, moduleName, moduleTypeBean.getModulePosition());

                }
            }
        }
    }

    /**
     * 开团列表跳转
     */
    private void onOpenCart(ModulePOJO moduleTypeBean, Object... objects) {
        // Ignores what the payload holds; it only requires the payload and the module to be
        // non-null before opening the group-buy list.
        if (objects != null && moduleTypeBean != null) {
            ActivityRouter.openGroupBuyList(mContext, createPageDataModel(moduleTypeBean));
        }
    }

    /**
     * 去闪购页点击处理
     */
    private void onMoreUrlClick(ModulePOJO moduleTypeBean, Object... objects) {
        // Passes the module's more URL on without checking it, unlike onMoreClick, which skips
        // empty URLs.
        if (objects != null && moduleTypeBean != null) {
            String moreUrl = moduleTypeBean.getMoreUrl();
            String moduleName = moduleTypeBean.getModuleName();
            ActivityRouter.openSellingGoods(mContext, moreUrl, moduleName, createPageDataModel(moduleTypeBean));
        }
    }

    /**
     * Builds the page data model used by every direct ActivityRouter call in this class. The
     * module must be non-null, and each caller checks that before calling.
     */
    @NonNull
    private GLViewPageDataModel createPageDataModel(ModulePOJO moduleTypeBean) {
        String moduleName = moduleTypeBean.getModuleName();
        int modulePosition = moduleTypeBean.getModulePosition();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(HOME_TAB_NAME);
        viewPageDataModel.setTabName(getTabName());
        viewPageDataModel.setTabPosition(-1);
        viewPageDataModel.setModuleName(moduleName);
        viewPageDataModel.setModulePosition(modulePosition);
        viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOME.value);
        return viewPageDataModel;
    }
}
