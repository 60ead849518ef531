/*
 * Turns a tapped advert or link object into navigation. handleAdvertClick drops a null object, and
 * onClick maps the object's relate type through GLRelateTypeEnum.valueOf, then switches on it to
 * call an ActivityRouter, PageJumpUtil or DialogHelper method with the matching fields of the
 * object. A GLViewPageDataModel carrying page-source data goes along with most jumps, and the
 * filter cases stamp a page-refer value on it first. Many cases check login first; when it fails
 * they open UserLoginOrRegisterAct with the object's loginParam. Shared state touched here is the
 * "nearlySearch" list in the CommonVariables singleton and the tabs of GLMainActivity.
 */
package com.mivonor.lylx.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivonor.lylx.app.act.GLMainActivity;
import com.mivonor.lylx.app.act.UserLoginOrRegisterAct;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.common.GLRelateTypeEnum;
import com.mivonor.lylx.app.fragment.GLCategoryAndSearchFragment;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HotSearchItemPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理点击跳转
 */

public class AdvertClickActionUtil {
    /**
     * Tag for the debug log written by the default branch when no case matches.
     */
    private static final String TAG = "GLAdvertsClickActionUtil";

    /**
     * Public entry point; a null link object is ignored without any navigation or log.
     */
    public static void handleAdvertClick(Context context, BasePageJumpPOJO linkObject) {
        if (linkObject != null) {
            onClick(context, linkObject);
        }
    }

    /**
     * Dispatches one non-null jump object to a screen; every branch finishes in at most one
     * navigation call or dialog, and some branches do nothing.
     */
    private static void onClick(Context context, BasePageJumpPOJO pojo) {
        GLViewPageDataModel model = pojo.getViewPageDataModel();
        // Falls back to an empty model, so the setPageRefer calls in the filter branches never run
        // on null.
        model = model == null ? new GLViewPageDataModel() : model;
        GLRelateTypeEnum relateEnum = GLRelateTypeEnum.valueOf(pojo.getRelateType());
        switch (relateEnum) {
            case GOODS_DETAIL:
                ActivityRouter.openGoodsDetail(context, pojo.getShareId(), pojo.getGroupBuyId(), "", model);
                break;
            case BRAND:
                // 进入品牌商品分类列表
                model.setPageRefer(GLPageReferEnum.REFER_BRAND.value);  // 页面来源，品牌
                // In this method the second argument of openFiltrate goes with the kind of list: 3
                // with a brand id and brand name here, 1 with category ids, 4 with a shop id, and
                // 2 with a keyword. The last long is -1L for brand and category, the shop id for
                // shops and 0L for keywords.
                ActivityRouter.openFiltrate(context, 3, pojo.getBrandId(), 0, 0, 0, "", pojo.getBrandName(), -1L, model);
                break;
            case WEB:
                // Passes the object's own model rather than the defaulted one, so the web page
                // gets null when the object has none.
                ActivityRouter.openWebPage(context, pojo.getH5Url(), pojo.getH5Title(), true, pojo.getViewPageDataModel());
                break;
            case FIRST_CATEGORY:
            case SECOND_CATEGORY:
                // 进入品类分类列表
                model.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);  // 页面来源，品类
                // Both category levels share this call; the first and second category ids are
                // passed together, and the category name serves as the page title.
                ActivityRouter.openFiltrate(context, 1, 0L, 0, pojo.getFirstCategory(), pojo.getSecondCategory(), "", pojo.getCategoryName(), -1L, model);
                break;
            case AUTHOR_REC:
                ActivityRouter.openSeriesRecommend(context, pojo.getAuthorRecId(), model);
                break;
            case LOVE_POST_DETAIL:
                ActivityRouter.openJunTuanDetail(context, pojo.getUserId(), pojo.getPostsId(), false, 0, 0, model);
                break;
            case SOCIAL_USER_CENTER:
                ActivityRouter.openHomePage(context, pojo.getUserId(), model);
                break;
            case SHOP:
                // 进店铺列表分类页
                model.setPageRefer(GLPageReferEnum.REFER_SHOP.value);  // 页面来源，店铺
                ActivityRouter.openFiltrate(context, 4, 0L, 0, 0, 0, "", pojo.getShopName(), pojo.getShopId(), model);
                break;
            case KEYWORD:
                model.setPageRefer(GLPageReferEnum.REFER_SEARCH.value); // 页面来源，搜索
                // The keyword is saved into the recent-search history before the search list
                // opens.
                String keyword = pojo.getSearchKeyWorld();
                HotSearchItemPOJO firstSearch = new HotSearchItemPOJO();
                firstSearch.setText(keyword);
                // The history lives in the CommonVariables singleton under "nearlySearch" and is
                // cast without a check, so whatever was stored there must be a List of
                // HotSearchItemPOJO.
                List<HotSearchItemPOJO> nearlyItemList = (List<HotSearchItemPOJO>) CommonVariables.getInstance()
                        .getObject("nearlySearch");
                if (nearlyItemList != null) {
                    for (HotSearchItemPOJO oneItem : nearlyItemList) {
                        // An earlier entry with the same text is removed so that each text appears
                        // only once in the history.
                        if (oneItem.getText().equals(firstSearch.getText())) {
                            nearlyItemList.remove(oneItem);
                            // Leaving the for-each right after remove keeps the iterator from
                            // touching the changed list, which would otherwise throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                } else {
                    nearlyItemList = new ArrayList<>();
                }
                // The new entry goes to the end, so the latest search is last; with a history of
                // [a, b, c] and keyword b, the result is [a, c, b].
                nearlyItemList.add(firstSearch);
                // Stores the list back; this matters when the list was just created, since an
                // existing list was already changed in place.
                CommonVariables.getInstance().putObject("nearlySearch", (Object) nearlyItemList);
                // The keyword is used both as the search text and as the page title.
                ActivityRouter.openFiltrate(context, 2, 0L, 0, 0, 0, keyword, keyword, 0L, model);
                break;
            case LOGIN:
                ActivityRouter.startLogin(context);
                break;
            case BEST_POSTS_DETAIL:
            case WORTHY_COMMENT_DETAIL:
                // These two detail types fall through to a break with no navigation.
                break;
            case WORTHY_DETAIL:
                ActivityRouter.openZuiInInformation(context, pojo.getChoiceId(), model);
                break;
            case SHOPPING_CART:
                // Login-gated pattern repeated below: if the session check passes, the target page
                // opens; otherwise the login/register activity starts with the object's
                // loginParam, and the target is not opened.
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openShopCart(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case COUPON_CODE:
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openFavoCode(context, "邀请码", true, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case SNYC_ACTIVITY:
                ActivityRouter.openActiveDetail(context, pojo.getActId(), model);
                break;
            case MASK_KEY:
                // 进入面膜分类列表
                model.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);  // 页面来源，搜索
                ActivityRouter.openMaskFiltrate(context, pojo.getMaskKey(), model);
                break;
            case ORDER_DETAIL:
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openOrderDetail(context, pojo.getOrderNum(), model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case NATIONAL_PAVILION:
                // Hands the layout fields to openPavilionPage, which may do nothing when the
                // object has no more-URL.
                openPavilionPage(context, pojo, pojo.getLayoutType(), pojo.getTitle(), pojo.getMoreUrl(), pojo.getProportion(), pojo.getAuthorImageType());
                break;
            case SYSTEM_BROWSER:
                ActivityRouter.openUrl(context, pojo.getLinkUrl());
                break;
            case JUNTUAN_TOPIC_DETAIL:
                ActivityRouter.openTopicDetail(context, pojo.getTopicId(), model);
                break;
            case RECOMMEND_LIST:
                ActivityRouter.openMoreActive(context, 1, pojo.getDataIds(), model);
                break;
            case ACTIVE_LIST:
                ActivityRouter.openMoreActive(context, 2, pojo.getDataIds(), model);
                break;
            case ORDER_LIST:
                ActivityRouter.openOrderList(context, pojo.getOrderStatus(), model);
                break;
            case SHOW_DIALOG:
                DialogHelper.showTitledMessageDialog(context, pojo.getAlertTitle(), pojo.getAlertText());
                break;
            case MY_GROUP_BUY:
                // 我的拼团
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openGroupBuy(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case GROUP_BUY_LIST:
                // 拼团列表
                ActivityRouter.openGroupBuyList(context, model);
                break;
            case VIP_PACKAGE:
                // vip 套餐
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openVipService(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case VIP_CENTER:
                // vip中心
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openVip(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case HOME_TAB:
                PageJumpUtil.selectHomeTab(pojo.getTabId());
                break;
            case COUPON:
                // Unlike the other gated cases, this one checks through
                // ActivityRouter.ensureLogin(context), but its fallback still starts the login
                // activity directly.
                if (ActivityRouter.ensureLogin(context)) {
                    ActivityRouter.openCoupon(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case CONTACT_SERVICE:
                // No else branch here: when ensureLoginWithCode returns false, this method starts
                // nothing more itself. The request code differs from the ADDRESS case (1011 here,
                // 1010 there).
                if (ActivityRouter.ensureLoginWithCode(context, 1011)) {
                    KefuChatManager.getInstance().openKefuChat(context, null, model);
                }
                break;
            case ADDRESS:
                if (ActivityRouter.ensureLoginWithCode(context, 1010)) {
                    ActivityRouter.openAddressSetting(context, model);
                }
                break;
            case HOME_PAGE:
                // Selects a main tab by the object's index, while HOME_TAB above goes by tab id
                // through selectHomeTab.
                PageJumpUtil.selectTab(pojo.getIndex());
                break;
            case INCOME:
                if (UserSessionManager.ensureLoggedIn()) {
                    ActivityRouter.openIncome(context, model);
                } else {
                    Intent intent = new Intent(context, UserLoginOrRegisterAct.class);
                    intent.putExtra("loginParam", pojo.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case ALL_BRAND:
                ActivityRouter.openAllBrand(context);
                break;
            case ALL_SHOP:
                ActivityRouter.openAllShop(context);
                break;
            case BRAN_DETAIL:
            // Braces scope the fragment variable to this shared case.
            case SHOP_DETAIL: {
                // 切到分类页，并选中品牌或店铺标签
                ActivityNavigator.getInstance().clearStack();
                PageJumpUtil.selectTab(1);
                // Tab index 1 is assumed to hold a GLCategoryAndSearchFragment; the cast throws
                // ClassCastException if it holds another fragment type.
                GLCategoryAndSearchFragment fragment = (GLCategoryAndSearchFragment) GLMainActivity.getIns()
                        .getFragment(1);
                // The inner tab is set only if the fragment exists and is attached; otherwise only
                // the outer tab switch takes effect.
                if (fragment != null && fragment.isAdded()) {
                    // Brand detail selects inner tab 1, and shop detail selects inner tab 2.
                    fragment.setCurrentTab(relateEnum == GLRelateTypeEnum.BRAN_DETAIL ? 1 : 2);
                }
            }
            break;
            default:
                LogUtil.logDebug(TAG, "未知类型");
                break;
        }
    }

    /**
     * Does nothing when moreUrl is null or empty. Otherwise layoutType 4 opens the oversea active
     * page, and any other value opens the more-active page with the same title, proportion, URL
     * and image type. Both receive the object's own model, not the defaulted one.
     */
    private static void openPavilionPage(Context context, BasePageJumpPOJO pojo, int layoutType, String title, String moreUrl, double proportion, int authorImageType) {
        if (!TextUtils.isEmpty(moreUrl)) {
            if (layoutType == 4) {
                ActivityRouter.openOverseaActive(context, title, proportion, moreUrl, authorImageType, pojo.getViewPageDataModel());
            } else {
                ActivityRouter.openMoreActive(context, title, proportion, moreUrl, authorImageType, pojo.getViewPageDataModel());
            }
        }
    }

}
