/*
 * Fills the upper part of a goods detail screen from a GoodsDetailPOJO and an ItemSkuPOJO. That
 * part holds a square image pager with page dots and a trailing "more" page, a countdown, prices,
 * promotion, coupon, shop, group-buy, comment, commitment, brand and advert blocks. The host
 * builds the fragment through newInstance, and the GLParentFragment hooks initData, initView and
 * setListener read the arguments, look up every widget and wire the clicks. bindGoodsDetail must
 * come after initView because each fill step writes to those view fields and mostly only toggles
 * visibility and sets content. Clicks go through onNoFastClick and listener interfaces to
 * ActivityRouter, AdvertClickActionUtil, the DetailCallback or the host activity, and
 * releaseTimers stops the countdowns.
 */
package com.mivonor.lylx.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLGoodsDetailActivity;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.DetailCallback;
import com.mivonor.lylx.app.common.GLActiveTypeEnum;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.display.MarginBitmapDisplayer;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.LabelImageRenderer;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.ChosenCommentsPOJO;
import com.mivonor.lylx.app.pojo.CommentImagesPOJO;
import com.mivonor.lylx.app.pojo.DetailInfoPOJO;
import com.mivonor.lylx.app.pojo.DetailShopInfoPOJO;
import com.mivonor.lylx.app.pojo.DetailTransitionInfoPOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupBaseDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyPeopleInfoPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyRuleInfoPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyUserListPOJO;
import com.mivonor.lylx.app.pojo.GroupItemPOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.LabelPOJO;
import com.mivonor.lylx.app.pojo.LoginMsg;
import com.mivonor.lylx.app.pojo.ShopSalesPromotionPOJO;
import com.mivonor.lylx.app.pojo.SimpleItemCommentInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.rongcloud.GoodsPojo;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DensityUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.NumberFormatUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLCommitmentInfoView;
import com.mivonor.lylx.app.view.GLDetailActiveShareLimitView;
import com.mivonor.lylx.app.view.GLDetailGroupItemsView;
import com.mivonor.lylx.app.view.GLDetailInfoView;
import com.mivonor.lylx.app.view.GLDetailSaleActiveView;
import com.mivonor.lylx.app.view.GLGoodsDetailCommentView;
import com.mivonor.lylx.app.view.GLGoodsDetailCouponListView;
import com.mivonor.lylx.app.view.GLGoodsDetailTagsView;
import com.mivonor.lylx.app.view.GLGroupChatUserHeaderView;
import com.mivonor.lylx.app.view.GLRulesTextView;
import com.mivonor.lylx.app.view.GLSlideViewGroup;
import com.mivonor.lylx.app.view.GLStarGradeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：商品Top
 */

public class GLGoodsTopFragment extends GLParentFragment implements
        GLDetailInfoView.IClickDetailInfoListener,
        GLGoodsDetailCommentView.OnCommentItemClickListener,
        GLGoodsDetailCouponListView.DetailCouponListClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up every widget inside it, so it must be
     * set before initView runs.
     */
    private View mView = null;
    /**
     * Goods currently shown, replaced by each bindGoodsDetail call. The fill steps, most click
     * handlers and the pager adapter read it without a null check, so they rely on a non-null
     * detail having been bound first.
     */
    private GoodsDetailPOJO mGoodsDetailPOJO = null;
    /**
     * Page name stamped on the view-page model in initData and passed to copy(...) for every page
     * opened from here.
     */
    private String mPageName = "商品详情页";
    /**
     * Draws the positioned labels over the square image area in setupLabels; built in initData
     * from mContext.
     */
    private LabelImageRenderer mLableViewLogic;
    /**
     * Navigation and tracking context taken from the arguments. onNoFastClick and several openers
     * call copy on it without a null check, so clicks assume initData found it in the arguments.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * These four tracking values and mReferId are copied out of mViewPageDataModel in initData.
     * joinGroupChat sends each one only when it is set: a non-empty string, a refer other than
     * GLPageReferEnum.UNKNOWN, or a refer id other than -1.
     */
    private String mTabName = null;
    private String mModuleName = null;
    private int mPageRefer = -1;
    private String mPushId = null;
    /**
     * Taken from the model's getReferId, not from the referId that newInstance stores under
     * "param-value".
     */
    private long mReferId = -1;
    /**
     * Inflater created in initData and used by createSlideView.
     */
    private LayoutInflater mInflater = null;
    /**
     * Host-supplied hooks for sliding past the last image, switching to another group item and
     * going to login. Every use is null-checked, so an unset callback only drops those actions.
     */
    private DetailCallback goodsCallback = null;
    /**
     * Pager adapter created once in fillImages and reused on each rebind. It reads
     * mGoodsDetailPOJO live, so resetting it on the pager is enough to show new images.
     */
    private GLGoodsDetailAdapter detailAdapter = null;
    /**
     * Goods summary handed on to the group-chat join after the group lookup succeeds.
     */
    private GoodsPojo mGoodsPojo;
    /**
     * SKU list used by fillPrice to find the price range. fillPrice calls getSkus on it directly,
     * so bindGoodsDetail needs a non-null value here.
     */
    private ItemSkuPOJO mItemSkuPOJO;
    /**
     * At most one countdown runs: startCountDown cancels the previous timer before creating a new
     * one, and releaseTimers cancels it and clears the field.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Host activity cast in onCreateView, used for toGoodsDetail and as the bottom sheet's
     * context. Attaching this fragment to any other activity type throws ClassCastException at
     * that cast.
     */
    private GLGoodsDetailActivity goodsDetailActivity;

    // ==================================================================================================================================================================
    //  游客看到头部的界面
    // ==================================================================================================================================================================
    private RelativeLayout imageLayout = null;                          // 商品首图
    /**
     * Shows one page per detail image plus one extra "more" page at the end, sized to a square of
     * screen width in fillImages.
     */
    private ViewPager vpPager = null;
    private TextView countDownText = null;                              // 秒杀倒计时
    private ImageView soldOutImage = null;                              // 售罄
    private RelativeLayout rlLableList = null;                          // 标签容器
    private HorizontalScrollView groupItemsScroll = null;               // 拼团商品列表可滑动容器
    private GLDetailGroupItemsView groupItemsView = null;               // 拼团商品列表容器
    private LinearLayout saleLayout = null;
    private TextView saleTitleText = null;                              // 促销title
    private TextView saleText = null;                                   // 促销文字
    private GLDetailActiveShareLimitView activeShareLimitView = null;   // 限时限量活动容器
    private TextView priceTitleText = null;                                 // 价格title
    private TextView priceText = null;                                      // 商品价格
    private TextView orgPriceText = null;                                   // 商品原价
    private GLGoodsDetailTagsView tagsView = null;                      // 标签列表
    private TextView tvGoodsTitle = null;                               // 商品标题
    private View oriTitleTopLine = null;                                    // 商品原标题上面的线
    private TextView goodsOriTitleText = null;                              // 商品原标题
    private FrameLayout recommendLayout = null;                         // 推荐语容器
    private TextView recommendText = null;
    private View couponSpaceView = null;                                    // 优惠券Block间隔
    private LinearLayout couponLayout = null;                           // 优惠券容器
    private TextView couponText = null;
    private TextView couponReceiveText = null;
    private ImageView couponReceiveImage = null;
    private ImageView couponArrowImage = null;
    private View couponLineView = null;
    private HorizontalScrollView couponListScroll = null;               // 优惠券列表可滑动容器
    private GLGoodsDetailCouponListView couponListView = null;          // 优惠券列表容器
    private View noticeSpaceView = null;
    private TextView tvNotice = null;                                   // 商品提示信息
    private View shopSpaceView = null;                                      // 店铺Block间隔
    private LinearLayout shopLayout = null;                             // 店铺栏
    private ImageView ivShopIcon = null;
    private TextView shopNameText = null;
    private TextView shopSaleCountText = null;
    private View shopLineView = null;

    // ==================================================================================================================================================================
    // 上拉到达规则详情的界面
    // ==================================================================================================================================================================
    private View groupBuyRuleSpaceView = null;
    private LinearLayout groupBuyRuleLayout = null;                     // 拼团活动规则容器
    private TextView groupBuyRuleTitleText = null;
    private GLRulesTextView groupBuyRulesView = null;
    private ImageView groupBuyInfoImage = null;
    private View groupBuyPeopleSpaceView = null;
    private LinearLayout groupBuyPeopleLayout = null;                   // 拼团活动参与用户列表容器
    private TextView groupBuyPeopleTitleText = null;
    private View groupBuyPeopleLineView = null;
    private GLGroupChatUserHeaderView groupBuyPeopleHeaderView = null;
    private GLDetailSaleActiveView saleActiveView = null;               // 促销活动栏
    private GLDetailInfoView detailInfoView = null;                     // 商品详情信息

    private View commentSpaceView = null;                                   // 商品评论Block间隔
    private LinearLayout commentInfoLayout = null;                      // 商品评论容器
    private TextView commentInfoText = null;
    private View commentInfoLineView = null;
    private HorizontalScrollView commentScroll = null;                  // 商品评价可滑动容器
    private GLGoodsDetailCommentView commentView = null;                // 商品评价列表容器
    private View commitmentSpaceView = null;                                // 承诺信息Block间隔
    private LinearLayout commitmentLayout = null;                       // 承诺信息容器
    private TextView commitmentText = null;
    private View commitmentLineView = null;
    private GLCommitmentInfoView commitmentInfoView = null;             // 承诺信息内容页
    private View brandSpaceView = null;                                     // 品牌Block间隔
    private LinearLayout brandLayout = null;                            // 品牌栏
    private ImageView brandIconImage = null;
    private TextView brandNameText = null;
    private View brandLineView = null;

    // 可展开的文本控件
    private ExpandableTextView etvExpressDesc = null;
    private TextView tvBrieflyItemInfo = null;
    private ImageButton expandCollapseButton = null;
    private LinearLayout brandGroupChatLayout = null;                   // 品牌专区
    private View advSpaceView = null;

    private ImageView advImage = null;                                  // 广告栏

    /**
     * Indicator moved over the gray dots by changing its left margin in onPageScrolled.
     */
    private View redPointView;                                          // 红点
    /**
     * Holds one gray dot per image; fillImages clears and rebuilds it on every bind.
     */
    private LinearLayout pointGroupLayout;                              // 点的容器
    /**
     * Shown by ExpandCheckTask only when the brand description runs past nine lines.
     */
    private RelativeLayout linesLayout;                                 // 虚线布局

    /**
     * Pixel distance between the left edges of the first two dots, measured after layout. It stays
     * 0 until the first measurement and keeps its last value when a later bind has one image or
     * none.
     */
    private int dotSpacing;

    private ImageView chartsImage;                                // 圈子加号
    private TextView chartsText;
    private LinearLayout commentsLayout;                          // 添加评论布局
    private ImageView commentMoreImage;                           // 评论更多
    private ImageView loginPreferentialImage;                     // 登录优惠图片
    /**
     * Tapping it calls the host activity's toGoodsDetail.
     */
    private TextView toGoodsDetailText;

    /**
     * Stores referId under "param-value" and the model under "param-value-viewpage". initData
     * reads only the model key.
     */
    public static GLGoodsTopFragment newInstance(long referId, GLViewPageDataModel viewPageDataModel) {
        GLGoodsTopFragment fragment = new GLGoodsTopFragment();
        Bundle args = new Bundle();
        args.putLong("param-value", referId);
        args.putSerializable("param-value-viewpage", viewPageDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment manager, not
        // by this inflate call.
        mView = inflater.inflate(R.layout.fragment_goods_detail_top_new, container, false);
        // Unchecked cast: this fragment only works inside GLGoodsDetailActivity.
        goodsDetailActivity = (GLGoodsDetailActivity) getActivity();
        return mView;
    }

    /**
     * 初始化参数数据
     */
    @Override
    protected void initData() {
        // Arguments are null when the fragment was created without newInstance. The model then
        // stays null and the tracking fields keep their defaults.
        Bundle args = getArguments();
        if (null != args) {
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("param-value-viewpage");
        }
        if (null != mViewPageDataModel) {
            // The page name is written onto the model instance itself, so later copy(...) calls
            // and the jump objects that receive this model carry it.
            mViewPageDataModel.setStrPageRefer(mPageName);
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
            mPushId = mViewPageDataModel.getPushId();
            mReferId = mViewPageDataModel.getReferId();
        }

        // Both helpers are built from mContext, so this must run when the base fragment has a
        // context.
        mLableViewLogic = new LabelImageRenderer(mContext);
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * findView
     */
    @Override
    protected void initView() {
        // Each lookup casts to the widget class the layout is expected to hold; changing a view's
        // type in the layout breaks this cast at runtime. Every fill step and setListener depend
        // on these fields.
        imageLayout = (RelativeLayout) findView(mView, R.id.rlImg);
        vpPager = (ViewPager) findView(mView, R.id.vpPager);
        countDownText = (TextView) findView(mView, R.id.tvCountDown);
        soldOutImage = (ImageView) findView(mView, R.id.ivSoldOut);
        rlLableList = (RelativeLayout) findView(mView, R.id.rlLableList);
        groupItemsScroll = (HorizontalScrollView) findView(mView, R.id.hsvScroll);
        groupItemsView = (GLDetailGroupItemsView) findView(mView, R.id.llImgIcon);
        toGoodsDetailText = (TextView) findView(mView, R.id.to_goods_detail);
        //促销活动
        saleLayout = (LinearLayout) findView(mView, R.id.llSale);
        saleTitleText = (TextView) findView(mView, R.id.tvSaleTitle);
        saleText = (TextView) findView(mView, R.id.tvSaleText);
        activeShareLimitView = (GLDetailActiveShareLimitView) findView(mView, R.id.flActiveShareLimit);
        //价格
        priceTitleText = (TextView) findView(mView, R.id.tvPriceTitle);
        priceText = (TextView) findView(mView, R.id.tvPrice);
        orgPriceText = (TextView) findView(mView, R.id.tvOrgPrice);
        //商品标签
        tagsView = (GLGoodsDetailTagsView) findView(mView, R.id.llTag);
        tvGoodsTitle = (TextView) findView(mView, R.id.tvGoodsTitle);
        oriTitleTopLine = findView(mView, R.id.viewOriTitleTopLine);
        goodsOriTitleText = (TextView) findView(mView, R.id.tvGoodsOriTitle);
        //推荐语
        recommendLayout = (FrameLayout) findView(mView, R.id.flRecommend);
        recommendText = (TextView) findView(mView, R.id.tvRecommend);
        //优惠劵
        couponSpaceView = findView(mView, R.id.viewCouponSpace);
        couponLayout = (LinearLayout) findView(mView, R.id.llCoupon);
        couponText = (TextView) findView(mView, R.id.tvCouponText);
        couponReceiveText = (TextView) findView(mView, R.id.tvCouponReceive);
        couponReceiveImage = (ImageView) findView(mView, R.id.ivCouponReceive);
        couponArrowImage = (ImageView) findView(mView, R.id.ivCouponArrow);
        couponLineView = findView(mView, R.id.viewCouponLine);
        couponListScroll = (HorizontalScrollView) findView(mView, R.id.svCounponListScroll);
        couponListView = (GLGoodsDetailCouponListView) findView(mView, R.id.llCounponList);
        //商品提示
        noticeSpaceView = findView(mView, R.id.viewNoticeSpace);
        tvNotice = (TextView) findView(mView, R.id.tvNotice);
        //商铺
        shopSpaceView = findView(mView, R.id.viewShopSpace);
        shopLayout = (LinearLayout) findView(mView, R.id.llShop);
        ivShopIcon = (ImageView) findView(mView, R.id.ivShopIcon);
        shopNameText = (TextView) findView(mView, R.id.tvShopName);
        shopSaleCountText = (TextView) findView(mView, R.id.tvSaleCount);
        shopLineView = findView(mView, R.id.viewShopLine);
        //拼团活动
        groupBuyRuleSpaceView = findView(mView, R.id.viewGroupBuyRuleInfoSpace);
        groupBuyRuleLayout = (LinearLayout) findView(mView, R.id.llGroupBuyRuleInfo);
        groupBuyRuleTitleText = (TextView) findView(mView, R.id.tvGroupBuyRuleTitle);
        groupBuyRulesView = (GLRulesTextView) findView(mView, R.id.llGroupBuyRules);
        groupBuyInfoImage = (ImageView) findView(mView, R.id.ivGroupBuyInfoImg);
        groupBuyPeopleSpaceView = findView(mView, R.id.viewGroupBuyPeopleInfoSpace);
        groupBuyPeopleLayout = (LinearLayout) findView(mView, R.id.llGroupBuyPeopleInfo);
        groupBuyPeopleTitleText = (TextView) findView(mView, R.id.tvGroupBuyPeopleTitle);
        groupBuyPeopleLineView = findView(mView, R.id.viewGroupBuyPeopleLine);
        groupBuyPeopleHeaderView = (GLGroupChatUserHeaderView) findView(mView, R.id.flGroupBuyPeopleHeader);
        saleActiveView = (GLDetailSaleActiveView) findView(mView, R.id.llActive);
        detailInfoView = (GLDetailInfoView) findView(mView, R.id.llDetailInfo);
        //商品点评
        commentSpaceView = findView(mView, R.id.viewCommentSpace);
        commentInfoLayout = (LinearLayout) findView(mView, R.id.llCommentInfo);
        commentInfoText = (TextView) findView(mView, R.id.tvCommentInfo);
        commentInfoLineView = findView(mView, R.id.viewCommentInfoLine);
        commentScroll = (HorizontalScrollView) findView(mView, R.id.hsvCommentScroll);
        commentView = (GLGoodsDetailCommentView) findView(mView, R.id.llCommentView);
        //承诺
        commitmentSpaceView = findView(mView, R.id.viewCommitmentInfoSpace);
        commitmentLayout = (LinearLayout) findView(mView, R.id.llCommitmentInfo);
        commitmentText = (TextView) findView(mView, R.id.tvCommitmentInfo);
        commitmentLineView = findView(mView, R.id.viewCommitmentInfoLine);
        commitmentInfoView = (GLCommitmentInfoView) findView(mView, R.id.llCommitmentInfoView);
        //品牌
        brandSpaceView = findView(mView, R.id.viewBrandSpace);
        brandLayout = (LinearLayout) findView(mView, R.id.llBrand);
        brandIconImage = (ImageView) findView(mView, R.id.ivBrandIcon);
        brandNameText = (TextView) findView(mView, R.id.tvBrandName);
        brandLineView = findView(mView, R.id.viewBrandLine);
        //品牌详情
        etvExpressDesc = (ExpandableTextView) findView(mView, R.id.etvExpressDesc);
        tvBrieflyItemInfo = (TextView) findView(mView, R.id.tvBrieflyItemInfo);
        expandCollapseButton = (ImageButton) findView(mView, R.id.expand_collapse);
        brandGroupChatLayout = (LinearLayout) findView(mView, R.id.llBrandGroupChat);
        // Starting label for the expand control; the expand-state listener in setListener switches
        // it between the expanded and collapsed strings.
        tvBrieflyItemInfo.setText(UiHelper.getString(R.string.expanded_all));
        linesLayout = (RelativeLayout) findView(mView, R.id.rl_lines);
        //广告
        advSpaceView = findView(mView, R.id.viewAdvSpace);
        advImage = (ImageView) findView(mView, R.id.ivAdv);
        pointGroupLayout = (LinearLayout) findView(mView, R.id.ll_point_group);
        redPointView = findView(mView, R.id.view_red_point);
        chartsImage = (ImageView) findView(mView, R.id.img_charts);
        chartsText = (TextView) findView(mView, R.id.tv_charts);
        commentsLayout = (LinearLayout) findView(mView, R.id.ll_comments);
        commentMoreImage = (ImageView) findView(mView, R.id.img_comment_more);
        loginPreferentialImage = (ImageView) findView(mView, R.id.iv_login_preferential);
    }

    /**
     * Optional: without a callback, right-slide, group-item switching and login prompts do
     * nothing.
     */
    public void setGoodsCallback(DetailCallback goodsCallback) {
        this.goodsCallback = goodsCallback;
    }

    /**
     * Only stored here; joinGroupChat passes it on after a successful group lookup.
     */
    public void setGoodsPojo(GoodsPojo goodsPojo) {
        this.mGoodsPojo = goodsPojo;
    }

    /**
     * 绑定商品数据
     *
     * @param goodsDetailBean 商品Bean
     */
    public void bindGoodsDetail(GoodsDetailPOJO goodsDetailBean, ItemSkuPOJO itemSkuPOJO) {
        // Both inputs are stored before the null check, so later click handlers see the new values
        // even when the detail is null and nothing is redrawn.
        mGoodsDetailPOJO = goodsDetailBean;

        mItemSkuPOJO = itemSkuPOJO;

        // A null detail skips every step and leaves all views as they were. Otherwise tracking
        // runs first, then each block is filled from top to bottom.
        if (null != mGoodsDetailPOJO) {

            // 跟踪详情进入的统计
            trackDetailEvent();
            //图片
            fillImagesAndCountDown();

            //拼团
            fillGroupItems();

            //活动
            fillActivity();
            // The share-limit view takes the whole detail and runs its own timing; releaseTimers
            // and the isActiveShareLimitOver and getActiveShareLimitStatus queries go through it.
            activeShareLimitView.setDetailActiveShareLimitData(mGoodsDetailPOJO);

            //价格
            fillPrice();

            //商品标签
            tagsView.setTags(mGoodsDetailPOJO.getAttributeList());

            //标题
            fillTitles();

            //推荐语
            fillRecommend();
            //拼团活动规则
            fillGroupBuyRule();
            //拼团活动用户列表
            fillGroupBuyPeople();

            //优惠劵
            fillCoupon();

            //商品页提示
            fillNotice();

            //商铺
            fillShop();

            //商品点评
            fillComments();

            //品牌
            fillBrand();

            //广告位
            fillAdvertisement();

            // The sold-out overlay and its icon come from the detail; it is hidden again on a
            // rebind of goods that are in stock.
            if (mGoodsDetailPOJO.isSoldOut()) {
                ImageUtil.displayImage(mGoodsDetailPOJO.getSoldOutIcon(), soldOutImage);
                soldOutImage.setVisibility(View.VISIBLE);
            } else {
                soldOutImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a promotion image only when UserSessionManager.ensureLoggedIn() returns false and the
     * detail carries a LoginMsg. The image spans the screen width and its height follows the
     * message's width-to-height proportion.
     */
    private void loadLoginPreferential() {
        if (!UserSessionManager.ensureLoggedIn()) {
            if (mGoodsDetailPOJO != null) {
                if (mGoodsDetailPOJO.getMsg() != null) {
                    loginPreferentialImage.setVisibility(View.VISIBLE);
                    LoginMsg dto = mGoodsDetailPOJO.getMsg();
                    double proportion = dto.getProportion();
                    // The proportion is clamped to at least 1, so the image is never taller than
                    // the screen is wide. Example: width 1080 and proportion 2.5 give height 432;
                    // proportion 0.5 is raised to 1 and gives 1080.
                    if (proportion < 1) {
                        proportion = 1;
                    }
                    int screenWidth = DeviceUtil.getScreenWidth();
                    int imageheight = (int) (screenWidth / proportion);

                    // Assumes the image sits in a LinearLayout; another parent type breaks this
                    // cast.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginPreferentialImage.getLayoutParams();
                    params.height = imageheight;
                    loginPreferentialImage.setLayoutParams(params);
                    // Glide.with needs the main thread here. Off the main thread the image view is
                    // shown and sized but nothing is loaded.
                    if (Util.isOnMainThread()) {
                        Glide.with(mContext).load(dto.getImageUrl()).into(loginPreferentialImage);
                    }
                }
            }
        } else {
            loginPreferentialImage.setVisibility(View.GONE);
        }
    }

    // 填充标题
    private void fillTitles() {
        // A null or empty title hides the title view; a later bind with a title shows it again.
        String goodsTitle = mGoodsDetailPOJO.getItemTitle();
        if (TextUtils.isEmpty(goodsTitle)) {
            tvGoodsTitle.setVisibility(View.GONE);
        } else {
            tvGoodsTitle.setText(goodsTitle);
            tvGoodsTitle.setVisibility(View.VISIBLE);
        }

        // The original title and its divider line are shown or hidden together.
        String oriTitle = mGoodsDetailPOJO.getOriTitle();
        if (TextUtils.isEmpty(oriTitle)) {
            oriTitleTopLine.setVisibility(View.GONE);
            goodsOriTitleText.setVisibility(View.GONE);
        } else {
            goodsOriTitleText.setText(oriTitle);
            oriTitleTopLine.setVisibility(View.VISIBLE);
            goodsOriTitleText.setVisibility(View.VISIBLE);
        }
    }

    // 填充推荐语
    private void fillRecommend() {
        // Container and text are toggled as a pair, so an empty recommendation leaves no blank
        // frame.
        String recommend = mGoodsDetailPOJO.getRecommend();
        if (TextUtils.isEmpty(recommend)) {
            recommendLayout.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setText(recommend);
            recommendText.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
        }
    }

    //填充图片和倒计时
    private void fillImagesAndCountDown() {
        // 图片
        fillImages(mGoodsDetailPOJO.getItemDetailImgUrls());

        // 显示倒计时
        if (mGoodsDetailPOJO.isShowCountDown()) {
            // The countdown appears only when the detail asks for it. The end time string is
            // parsed by TimeUtil.parseDate, and startCountDown calls getTime on the result, so it
            // needs a non-null Date.
            countDownText.setVisibility(View.VISIBLE);
            String endTimeStr = mGoodsDetailPOJO.getEndTime();
            Date endTime = TimeUtil.parseDate(endTimeStr);
            startCountDown(endTime);
        } else {
            countDownText.setVisibility(View.GONE);
        }
    }


    // 填充拼团商品列表
    private void fillGroupItems() {
        // The group item strip needs at least two items to be useful. A null list, an empty list
        // or a single item hides it; two or more are handed to the view together with the current
        // shareId.
        List<GroupItemPOJO> groupItemList = mGoodsDetailPOJO.getGroupItems();
        if (CollectionUtil.isCollectionEmpty(groupItemList) || groupItemList.size() <= 1) {
            groupItemsScroll.setVisibility(View.GONE);
        } else {
            groupItemsScroll.setVisibility(View.VISIBLE);
            groupItemsView.setGroupItemDatas(mGoodsDetailPOJO.getShareId(), groupItemList);
        }
    }

    // 填充活动信息
    private void fillActivity() {
        // A null or empty activity text hides the whole promotion row. A missing title falls back
        // to the R.string.sale string.
        String activityText = mGoodsDetailPOJO.getActivityText();
        if (TextUtils.isEmpty(activityText)) {
            saleLayout.setVisibility(View.GONE);
        } else {
            saleLayout.setVisibility(View.VISIBLE);

            String activityTitle = mGoodsDetailPOJO.getActivityTextTitle();
            if (TextUtils.isEmpty(activityTitle)) {
                activityTitle = UiHelper.getString(R.string.sale);
            }
            saleTitleText.setText(activityTitle);
            saleText.setText(activityText);
        }
    }

    // 填充商品图片
    private void fillImages(List<String> imageUrls) {
        // The image area and the pager are both forced to a square of screen width; for example a
        // 1080 px wide screen gives a 1080×1080 area. The casts assume the image layout sits in a
        // LinearLayout and the pager in a RelativeLayout.
        int screenWidth = DeviceUtil.getScreenWidth(); // 屏幕的宽
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        imageLayout.setLayoutParams(layoutParams);//设置RelativeLayout的高度等于屏幕的宽度

        RelativeLayout.LayoutParams re = (RelativeLayout.LayoutParams) vpPager.getLayoutParams();
        re.width = screenWidth;
        re.height = screenWidth;
        vpPager.setLayoutParams(re);//设置ViewPager的尺寸等于屏幕的宽度

        // The URL list must be non-null. An empty list gives 0 images: no dots, and the adapter
        // count is 1, so only the "more" page exists.
        final int imgCount = imageUrls.size();

        // With one image there are no gray dots, so the red indicator is hidden.
        if (imgCount == 1) {//隐藏标签点
            redPointView.setVisibility(View.INVISIBLE);
        }

        // Sized once from the first screen width; later binds reuse the same adapter.
        if (detailAdapter == null) {
            detailAdapter = new GLGoodsDetailAdapter(mContext, screenWidth, screenWidth);
        }

        // The old dots are removed first, so rebinding does not stack new dots after the previous
        // ones.
        pointGroupLayout.removeAllViews();
        // Setting the adapter again makes the pager query getCount and instantiate its pages anew
        // for the current detail.
        vpPager.setAdapter(detailAdapter);

        if (imgCount > 1) {
            //翻页标签
            for (int i = 0; i < imgCount; i++) {
                View point = new View(mContext);
                point.setBackgroundResource(R.drawable.shape_point_gray);

                // Each dot is 5dp square and every dot after the first has an 8dp left gap. At
                // density 3 that is 15 px plus 24 px, so dotSpacing becomes 39 px.
                LinearLayout.LayoutParams layoutparms = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));

                if (i > 0) {
                    layoutparms.leftMargin = DensityUtil.dip2px(mContext, 8);
                }
                point.setLayoutParams(layoutparms);
                pointGroupLayout.addView(point);
            }

            // Child positions are only known after layout, so the spacing is read in a one-shot
            // global layout listener. Dots are only added when there are at least two images, so
            // child index 1 exists here.
            pointGroupLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on its first call, so the spacing is measured once per bind
                            // and not on every later layout pass.
                            pointGroupLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            dotSpacing = pointGroupLayout.getChildAt(1).getLeft()
                                    - pointGroupLayout.getChildAt(0).getLeft();
                        }
                    });
        }

        //翻页标签设置
        vpPager.clearOnPageChangeListeners();
        // Only one listener, built for this bind's imgCount, is active because the pager's
        // listeners were cleared just before. Its fields track the drag from the last image toward
        // the "more" page and gate the arrow animations.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last page reported by onPageSelected; onPageScrollStateChanged compares it with the
            // last image index.
            int currentPage = 0;

            // True once the last image has been dragged more than 35% toward the "more" page; when
            // the finger is lifted this decides whether the host is told to open the details.
            boolean pendingRightSliding = false;
            // Cleared while the scroll starts from the last image and set again for any other
            // position.
            boolean notOnLastPage = true;
            // expandcomplete and collapsecomplete alternate: the forward arrow animation needs
            // expandcomplete and sets collapsecomplete when it ends, and the reverse does the
            // opposite. Each animation therefore starts at most once per threshold crossing,
            // however many scroll callbacks arrive.
            boolean expandcomplete = true;
            boolean collapsecomplete = false;

            //该回调函数会返回  当前页面  及  当前页面偏移值  ,  positionOffset:0~1
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                // For pages up to the last image, the red dot's left margin is dotSpacing ×
                // (position + offset). Example: spacing 39, position 1, offset 0.5 gives (int)19.5
                // = 19 plus 39 = 58 px.
                if (position < imgCount) {
                    int margin = (int) (dotSpacing * positionOffset) + position * dotSpacing;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
                    params.leftMargin = margin;
                    redPointView.setLayoutParams(params);
                }

                // Position imgCount - 1 with an offset above 0 means the "more" page is being
                // pulled in from the right; positionOffset is the fraction of it that is revealed.
                if (position == imgCount - 1) {//末页继续滑动进入详情界面

                    // Crossing 35% rotates the arrow from 0 to 180 degrees over 500 ms. The prompt
                    // text then switches to release-to-open and the reverse animation is allowed.
                    if (positionOffset > 0.35) {//滑动超过0.35页
                        pendingRightSliding = true;
                        // The arrow and text exist only after the adapter has instantiated the
                        // "more" page; until then the animation is skipped but the pending flag is
                        // still set.
                        if (detailAdapter.moreArrowImage != null && detailAdapter.moreText != null && expandcomplete) {//防止重复展开
                            expandcomplete = false;
                            ObjectAnimator anim = ObjectAnimator.ofFloat(detailAdapter.moreArrowImage, "rotation", 0, 180);
                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    detailAdapter.moreText.setText("松开跳到详情");

                                    //展开
                                    collapsecomplete = true;
                                }
                            });
                            anim.setDuration(500);
                            anim.start();
                        }
                    } else if (positionOffset <= 0.35 && positionOffset > 0) {//未超过0.35页手势退回,positionOffset  ;0~1

                        // Offset 0 is left out, so resting on the last image does not count as
                        // dragging back and starts no reverse animation.
                        pendingRightSliding = false;

                        // Runs only after the forward animation has finished, so the arrow turns
                        // back 180 to 360 degrees, which looks like its starting position, and the
                        // prompt returns to keep-sliding.
                        if (detailAdapter.moreArrowImage != null && detailAdapter.moreText != null && collapsecomplete) {
                            collapsecomplete = false;
                            ObjectAnimator anim = ObjectAnimator.ofFloat(detailAdapter.moreArrowImage, "rotation", 180, 360);
                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    //收回
                                    detailAdapter.moreText.setText("继续滑动跳到详情");
                                    expandcomplete = true;
                                }
                            });
                            anim.setDuration(500);
                            anim.start();
                        }
                    }
                    // Marks that this scroll began on the last image; onPageScrollStateChanged
                    // acts only when this is false.
                    notOnLastPage = false;//解决末页连续滑动中延时跳转

                } else {
                    // Any scroll from an earlier page clears the last-image state, so lifting the
                    // finger there never opens the details.
                    notOnLastPage = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Updated on every selection; the last-image check below compares it with imgCount
                // - 1.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the last image is current and the scroll came from it.
                if (currentPage == imgCount - 1 && !notOnLastPage) {
                    // SETTLING follows the finger lifting. If the drag passed the threshold the
                    // host is told to open the details, and in every case the pager is sent back
                    // to the last image so the "more" page does not stay selected.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {//末页手指抬起进行跳转
                        if (pendingRightSliding && goodsCallback != null) {
                            goodsCallback.onRightSliding();//跳到详情
                        }

                        // Posted rather than called directly, so setCurrentItem runs after the
                        // pager has finished dispatching this state change. The Handler uses the
                        // current thread's looper, the main one for pager callbacks.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                vpPager.setCurrentItem(imgCount - 1);
                            }
                        });
                    }
                }
            }
        });

        // Labels are laid out over the same square area as the images.
        setupLabels(screenWidth, screenWidth);
    }

    /**
     * Builds one slide page for an image: the root, the image and the loading-more layer are all
     * sized to the given width and height, and the page carries its index as a tag. Tapping or
     * long-pressing opens the image viewer at that index, and a right slide reports to the host
     * callback.
     */
    @NonNull
    private GLSlideViewGroup createSlideView(int imageWidth, int imageHeight, final int index, String imageUrl) {
        // Inflated without a parent, so the root's XML layout params are not applied; that is why
        // the params are set explicitly just below.
        GLSlideViewGroup v = (GLSlideViewGroup) mInflater.inflate(R.layout.item_slide_viewgroup_layout, null, false);
        ImageView ivImage = (ImageView) UiHelper.findView(v, R.id.ivImage);
        LinearLayout llLoadingMore = (LinearLayout) UiHelper.findView(v, R.id.llLoadingMore);
        v.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
        v.setTag(index);

        ViewGroup.LayoutParams ivParams = ivImage.getLayoutParams();
        ivParams.width = imageWidth;
        ivParams.height = imageHeight;
        ivImage.setLayoutParams(ivParams);

        ViewGroup.LayoutParams llParams = llLoadingMore.getLayoutParams();
        llParams.width = imageWidth;
        llParams.height = imageHeight;
        llLoadingMore.setLayoutParams(llParams);

        // The target size is registered before the load so the image loader can decode to these
        // dimensions.
        ImageOptionsUtils.setImageSize(imageWidth, imageHeight, ivImage);
        ImageUtil.displayImage(imageUrl, ivImage);
        v.setSlideLisgener(new GLSlideViewGroup.CallBack() {
            @Override
            public boolean leftSliding() {
                return true;
            }

            // The host is notified when a callback is set; the method returns false either way.
            @Override
            public boolean rightSliding() {
                if (goodsCallback != null) {
                    goodsCallback.onRightSliding();
                }
                return false;
            }

            // Reads the detail's URL list at tap time, so after a rebind it opens the current
            // goods' images.
            @Override
            public void onClick() {
                List<String> detailImageList = mGoodsDetailPOJO.getItemDetailImgUrls();
                ActivityRouter.showReviewImages(mContext, index, detailImageList);
            }

            @Override
            public void onLongClick() {
                List<String> detailImageList = mGoodsDetailPOJO.getItemDetailImgUrls();
                ActivityRouter.showReviewImages(mContext, index, detailImageList);
            }
        });
        return v;
    }

    /**
     * Positions each LabelPOJO inside rlLableList relative to the given image size; the list comes
     * straight from the detail.
     */
    private void setupLabels(int imageWidth, int imageHeight) {
        List<LabelPOJO> labels = mGoodsDetailPOJO.getLabelList();
        mLableViewLogic.showPositionedLabels(rlLableList, imageWidth, imageHeight, labels);
    }

    /**
     * First the price title: every branch leaves priceTitleText GONE, though its text is still set
     * for a group-buy share or when the detail gives a title. Then the SKU range decides between
     * one price with an optional struck-through original price and a "¥min–¥max" range.
     */
    private void fillPrice() {
        String originalOriPrice = mGoodsDetailPOJO.getItemOriPrice();
        final int shareType = mGoodsDetailPOJO.getShareType();
        final int activeType = mGoodsDetailPOJO.getActivityType();
        String priceTitle = mGoodsDetailPOJO.getCurPriceTitle();
        if (TextUtils.isEmpty(priceTitle)) {
            if (shareType == 1) {
                if (activeType == GLActiveTypeEnum.ACTIVE_GROUP_BUY.value) {
                    priceTitleText.setText(UiHelper.getString(R.string.group_buy_price));
                    priceTitleText.setVisibility(View.GONE);
                } else {
                    priceTitleText.setVisibility(View.GONE);
                }
            } else {
                priceTitleText.setVisibility(View.GONE);
            }
        } else {
            priceTitleText.setText(priceTitle + "：");
            priceTitleText.setVisibility(View.GONE);
        }

        // A null or empty SKU list keeps min and max at 0, which sends the code down the
        // single-price branch using the detail's own price strings.
        List<ItemSkuPOJO.ItemSku> skus = mItemSkuPOJO.getSkus();

        double minPrice = 0;
        double maxPrice = 0;
        if (CollectionUtil.isCollectionEmpty(skus)) {
            // 用下面的代码
        } else {
            // skus中取 最大sku价格 和 最小sku价格（有拼团价时取拼团价）
            ItemSkuPOJO.ItemSku firstSku = skus.get(0);
            // Each SKU's effective price is its group-buy price when above 0, otherwise its normal
            // price. The first SKU seeds both ends, and the loop revisits it without changing
            // anything.
            minPrice = firstSku.getGroupBuyPrice() > 0 ? firstSku.getGroupBuyPrice() : firstSku.getPrice();
            maxPrice = minPrice;
            for (ItemSkuPOJO.ItemSku sku : skus) {
                double itemPrice = sku.getGroupBuyPrice();
                // The negated test also sends NaN to the normal price, not just 0 and negatives.
                if (!(itemPrice > 0)) {
                    itemPrice = sku.getPrice();
                }
                // A price that raises the max cannot also be below the min, because the min is
                // never above the max, so the else-if loses nothing. Example: effective prices 99,
                // 79 and 150 give min 79 and max 150, shown as "¥79–¥150".
                if (itemPrice > maxPrice) {
                    maxPrice = itemPrice;
                } else if (itemPrice < minPrice) {
                    minPrice = itemPrice;
                }
            }
        }

        // Equal ends mean one SKU, identical prices or no SKUs. The shown price is then the
        // detail's string: the group-buy price for a group-buy share, otherwise the current price.
        if (minPrice == maxPrice) { // 只有一个价格区间

            String price;
            if (shareType == 1 && activeType == GLActiveTypeEnum.ACTIVE_GROUP_BUY.value) {
                price = mGoodsDetailPOJO.getGroupBuyPrice();
            } else {
                price = mGoodsDetailPOJO.getItemCurPrice();
            }
            // 价格
            String priceStr = String.format(UiHelper.getString(R.string.unit_price), price);
            priceText.setText(priceStr);
            // 原价
            if (!TextUtils.isEmpty(price) && price.equals(originalOriPrice)) {
                orgPriceText.setVisibility(View.GONE);
            } else {
                orgPriceText.setVisibility(View.VISIBLE);
                String orgPriceTitle = mGoodsDetailPOJO.getOriPriceTitle();
                // Without a custom original-price title the unit_price format is used; with one,
                // the text is a plain "¥" prefix and the title itself is not shown here.
                if (TextUtils.isEmpty(orgPriceTitle)) {
                    String orgPriceStr = String.format(UiHelper.getString(R
                            .string.unit_price), originalOriPrice);
                    orgPriceText.setText(orgPriceStr);
                } else {
                    orgPriceText.setText("¥" + originalOriPrice);
                }
                // setFlags replaces all paint flags with strike-through, which is why
                // anti-aliasing is switched back on right after.
                orgPriceText.getPaint().setFlags(Paint
                        .STRIKE_THRU_TEXT_FLAG);  // 设置中划线
                orgPriceText.getPaint().setAntiAlias(true);
            }
        } else {
            // A range has no single original price to compare, so the original price is hidden.
            orgPriceText.setVisibility(View.GONE);
            priceText.setText("¥" + NumberFormatUtil.formatPrice(minPrice) + "–" + "¥" +
                    NumberFormatUtil.formatPrice(maxPrice));
        }
    }

    // 填充优惠券信息
    private void fillCoupon() {
        // When the detail turns coupons off, the spacer, header, divider and list scroll are all
        // hidden. Otherwise the header shows the coupon title and a receive entry, and the list
        // appears only when it has items.
        if (!mGoodsDetailPOJO.isShowCoupon()) {
            couponSpaceView.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            couponLineView.setVisibility(View.GONE);
            couponListScroll.setVisibility(View.GONE);
        } else {
            couponSpaceView.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);

            // 优惠劵领取的入口信息
            String couponTitle = mGoodsDetailPOJO.getCouponTitle();
            couponText.setText(couponTitle);

            // The transition info drives the receive entry. Null hides the image, text and arrow.
            // Otherwise the arrow shows, showType 0 shows the title as text and showType 1 shows
            // an image; other values leave the image and text as they were.
            DetailTransitionInfoPOJO detailTransitionInfoPOJO = mGoodsDetailPOJO
                    .getCouponTransitionInfo();
            if (detailTransitionInfoPOJO == null) {
                couponReceiveImage.setVisibility(View.GONE);
                couponReceiveText.setVisibility(View.GONE);
                couponArrowImage.setVisibility(View.GONE);
            } else {
                couponArrowImage.setVisibility(View.VISIBLE);

                int showType = detailTransitionInfoPOJO.getShowType();
                if (showType == 0) {
                    couponReceiveImage.setVisibility(View.GONE);
                    couponReceiveText.setVisibility(View.VISIBLE);
                    couponReceiveText.setText(detailTransitionInfoPOJO.getTitle());
                } else if (showType == 1) {
                    couponReceiveImage.setVisibility(View.VISIBLE);
                    couponReceiveText.setVisibility(View.GONE);

                    // The receive image is 60dp wide and its height is width / proportion.
                    // Example: 180 px at density 3 with proportion 2 gives 90 px.
                    int imageWidth = DeviceUtil.dp2px(60);
                    double imgProportion = detailTransitionInfoPOJO.getImgProportion();
                    int imageHeight = (int) (imageWidth / imgProportion);
                    LinearLayout.LayoutParams ivParams = (LinearLayout
                            .LayoutParams) couponReceiveImage.getLayoutParams();
                    ivParams.width = imageWidth;
                    ivParams.height = imageHeight;
                    couponReceiveImage.setLayoutParams(ivParams);

                    ImageOptionsUtils.setImageSize(imageWidth, imageHeight, couponReceiveImage);
                    String imageUrl = detailTransitionInfoPOJO.getImgUrl();
                    ImageUtil.displayImage(imageUrl, couponReceiveImage);
                }
            }

            // 优惠券列表
            if (CollectionUtil.isCollectionEmpty(mGoodsDetailPOJO.getCouponList())) {
                couponLineView.setVisibility(View.GONE);
                couponListScroll.setVisibility(View.GONE);
                couponListView.setVisibility(View.GONE);
            } else {
                couponLineView.setVisibility(View.VISIBLE);
                couponListScroll.setVisibility(View.VISIBLE);
                couponListView.setVisibility(View.VISIBLE);
                // This fragment is the list's listener, so its "see all" action arrives in
                // onClickSeeAllCoupon.
                couponListView.setCouponList(mGoodsDetailPOJO.getCouponList(), this);
            }
        }
    }

    // 填充商品提示信息
    private void fillNotice() {
        // A non-empty notice shows the spacer and text. It also sets the shop spacer's top margin
        // to 0, and an empty notice does not restore that margin.
        String notice = mGoodsDetailPOJO.getNotice();
        if (TextUtils.isEmpty(notice)) {
            noticeSpaceView.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        } else {
            noticeSpaceView.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(notice);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shopSpaceView
                    .getLayoutParams();
            lp.topMargin = 0;
            shopSpaceView.setLayoutParams(lp);
        }
    }

    // 填充拼团规则
    private void fillGroupBuyRule() {
        // Rules are shown only for share type 1 with rule info present. The title is set, the rule
        // lines go through setRuleText, and the optional rule image is sized by
        // fillGroupBuyRuleImage; otherwise all four rule views are hidden.
        GroupBuyRuleInfoPOJO groupBuyRuleInfoPOJO = mGoodsDetailPOJO.getGroupBuyRuleInfo();

        int shareType = mGoodsDetailPOJO.getShareType();
        if (shareType == 1 && groupBuyRuleInfoPOJO != null) {
            // 需要显示拼团活动的信息
            groupBuyRuleSpaceView.setVisibility(View.VISIBLE);
            groupBuyRuleLayout.setVisibility(View.VISIBLE);
            groupBuyRulesView.setVisibility(View.VISIBLE);

            groupBuyRuleTitleText.setText(groupBuyRuleInfoPOJO.getTitle());

            List<String> rules = groupBuyRuleInfoPOJO.getRuleText();
            if (!CollectionUtil.isCollectionEmpty(rules)) {
                setRuleText(rules);
            } else {
                groupBuyRulesView.setVisibility(View.GONE);
            }
            // Decides the image's visibility and size on its own, whether or not there are rule
            // lines.
            fillGroupBuyRuleImage(groupBuyRuleInfoPOJO);

        } else {
            groupBuyRuleSpaceView.setVisibility(View.GONE);
            groupBuyRuleLayout.setVisibility(View.GONE);
            groupBuyRulesView.setVisibility(View.GONE);
            groupBuyInfoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the emptiness check, so it can also be called with a null or empty list and then
     * hides the rule view.
     */
    private void setRuleText(List<String> ruleTexts) {
        if (CollectionUtil.isCollectionEmpty(ruleTexts)) {
            groupBuyRulesView.setVisibility(View.GONE);
        } else {
            groupBuyRulesView.setVisibility(View.VISIBLE);
            groupBuyRulesView.setRulesTexts(ruleTexts);
        }
    }

    /**
     * The rule image is hidden when its URL is empty. Otherwise it is sized from the rule info's
     * width-to-height proportion before loading.
     */
    private void fillGroupBuyRuleImage(GroupBuyRuleInfoPOJO groupBuyRuleInfoPOJO) {
        String imgUrl = groupBuyRuleInfoPOJO.getGroupBuyInfoImg();
        if (TextUtils.isEmpty(imgUrl)) {
            groupBuyInfoImage.setVisibility(View.GONE);
        } else {
            groupBuyInfoImage.setVisibility(View.VISIBLE);
            // 显示图片时，图片的宽度为屏幕宽度减去20dp
            int imageWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);

            // Width is screen width minus 20dp. Example: 1080 − 60 (density 3) = 1020, and
            // proportion 3 gives height 340. A proportion of 0 or below sets the height to 0
            // instead of dividing.
            double imgProportion = groupBuyRuleInfoPOJO.getGroupBuyInfoImgProportion();
            int imageHeight;
            if (imgProportion <= 0) {
                imageHeight = 0;
            } else {
                imageHeight = (int) (imageWidth / imgProportion);
            }
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams)
                    groupBuyInfoImage.getLayoutParams();
            ivParams.width = imageWidth;
            ivParams.height = imageHeight;
            groupBuyInfoImage.setLayoutParams(ivParams);

            ImageOptionsUtils.setImageSize(imageWidth, imageHeight, groupBuyInfoImage);
            ImageUtil.displayImage(imgUrl, groupBuyInfoImage);
        }
    }

    // 填充拼团参与用户列表
    private void fillGroupBuyPeople() {
        // Shown only for share type 1 with people info and at least one user. The title is set
        // before the emptiness check, so it changes even when the block ends up hidden.
        GroupBuyPeopleInfoPOJO groupBuyPeopleInfoPOJO = mGoodsDetailPOJO.getGroupBuyPeopleInfo();
        int shareType = mGoodsDetailPOJO.getShareType();
        if (shareType == 1 && groupBuyPeopleInfoPOJO != null) {
            groupBuyPeopleTitleText.setText(groupBuyPeopleInfoPOJO.getTitle());
            List<GroupBuyUserListPOJO> groupBuyUserListPOJOs = groupBuyPeopleInfoPOJO
                    .getGroupBuyUserList();
            if (CollectionUtil.isCollectionEmpty(groupBuyUserListPOJOs)) {
                groupBuyPeopleSpaceView.setVisibility(View.GONE);
                groupBuyPeopleLayout.setVisibility(View.GONE);
                groupBuyPeopleLineView.setVisibility(View.GONE);
                groupBuyPeopleHeaderView.setVisibility(View.GONE);
            } else {
                groupBuyPeopleSpaceView.setVisibility(View.VISIBLE);
                groupBuyPeopleLayout.setVisibility(View.VISIBLE);
                groupBuyPeopleLineView.setVisibility(View.VISIBLE);
                groupBuyPeopleHeaderView.setVisibility(View.VISIBLE);
                // Passes both the user list and the detail's join count to the header view.
                groupBuyPeopleHeaderView.setGroupBuyPepleHeaderJoin(groupBuyUserListPOJOs,
                        groupBuyPeopleInfoPOJO.getJoinPeople());
            }
        } else {
            groupBuyPeopleSpaceView.setVisibility(View.GONE);
            groupBuyPeopleLayout.setVisibility(View.GONE);
            groupBuyPeopleHeaderView.setVisibility(View.GONE);
            groupBuyPeopleLineView.setVisibility(View.GONE);
        }
    }

    // 填充店铺信息
    private void fillShop() {
        // Null shop info hides the spacer, row and divider, and skips the sale, detail and
        // commitment fills, so those views keep their previous state.
        DetailShopInfoPOJO shopInfoPOJO = mGoodsDetailPOJO.getShopInfo();
        if (shopInfoPOJO == null) {
            shopSpaceView.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
            shopLineView.setVisibility(View.GONE);
        } else {
            shopSpaceView.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.VISIBLE);
            shopLineView.setVisibility(View.VISIBLE);

            MarginBitmapDisplayer bitmapDisplayer = new MarginBitmapDisplayer();
            // The country icon is decoded as RGB_565, which uses two bytes per pixel instead of
            // four, and drawn through MarginBitmapDisplayer.
            DisplayImageOptions options = ImageOptionsUtils.createDisplayOptions(0, 0, 0, Bitmap.Config.RGB_565, bitmapDisplayer);
            ImageUtil.displayImage(shopInfoPOJO.getCountryImg(), ivShopIcon, options);

            shopNameText.setText(shopInfoPOJO.getShopName());
            // 显示活动数目
            int actNum = shopInfoPOJO.getActNum();
            // The activity count is formatted into R.string.detail_sale_active_count and rendered
            // as HTML markup; a count of 0 or below hides the line.
            if (actNum > 0) {
                String shopCountStr = String.format(UiHelper.getString(R.string.detail_sale_active_count), actNum);
                shopSaleCountText.setText(Html.fromHtml(shopCountStr));
                shopSaleCountText.setVisibility(View.VISIBLE);
            } else {
                shopSaleCountText.setVisibility(View.GONE);
            }

            fillSaleActive(shopInfoPOJO);
            fillDetailInfo(shopInfoPOJO);
            fillCommitment(shopInfoPOJO);
        }
    }

    // 填充店铺活动
    private void fillSaleActive(DetailShopInfoPOJO detailShopInfoPOJO) {
        // 活动数目
        List<ShopSalesPromotionPOJO> salesPromotions = detailShopInfoPOJO
                .getSomeShopSalesPromotions();
        // The promotion bar shows only when the shop has at least one promotion; clicks reach
        // AdvertClickActionUtil through the listener set in setListener.
        if (!CollectionUtil.isCollectionEmpty(salesPromotions)) {
            saleActiveView.setVisibility(View.VISIBLE);
            String promotionTitle = detailShopInfoPOJO.getPromotionTitle();
            saleActiveView.setSalesPromotions(promotionTitle, salesPromotions);
        } else {
            saleActiveView.setVisibility(View.GONE);
        }
    }

    // 填充详情信息
    private void fillDetailInfo(DetailShopInfoPOJO detailShopInfoPOJO) {
        // The module list goes straight to the view; a tapped module comes back through
        // onClickDetailInfo.
        detailInfoView.setDetailInfo(detailShopInfoPOJO.getModuleInfoList());
    }

    // 填充评论信息
    private void fillCommentInfo() {
        // Variant keyed on the comment count. A count of 0 or missing info hides everything;
        // otherwise the header shows the count, and the scroll list is filled from the chosen
        // comments with image review turned off.
        SimpleItemCommentInfoPOJO simpleItemCommentInfoPOJO = mGoodsDetailPOJO.getSimpleItemCommentInfo();
        if (simpleItemCommentInfoPOJO != null) {
            int itemCommentCount = simpleItemCommentInfoPOJO.getCommentCount();
            if (itemCommentCount == 0) {
                commentSpaceView.setVisibility(View.GONE);
                commentInfoLayout.setVisibility(View.GONE);
                commentInfoLineView.setVisibility(View.GONE);
                commentScroll.setVisibility(View.GONE);
            } else {
                String strDetailUserCommentTitle = String.format(UiHelper.getString(R.string.detail_user_comment_title), itemCommentCount);

                commentSpaceView.setVisibility(View.VISIBLE);
                commentInfoLayout.setVisibility(View.VISIBLE);
                commentInfoText.setText(strDetailUserCommentTitle);

                List<ChosenCommentsPOJO> chosenCommentList = simpleItemCommentInfoPOJO.getChosenComments();
                if (CollectionUtil.isCollectionEmpty(chosenCommentList)) {
                    commentInfoLineView.setVisibility(View.GONE);
                    commentScroll.setVisibility(View.GONE);
                } else {
                    commentInfoLineView.setVisibility(View.VISIBLE);
                    commentScroll.setVisibility(View.VISIBLE);
                    commentView.setReviewImage(false);
                    commentView.setDetailCommentData(chosenCommentList);
                }
            }
        } else {
            commentSpaceView.setVisibility(View.GONE);
            commentInfoLayout.setVisibility(View.GONE);
            commentInfoLineView.setVisibility(View.GONE);
            commentScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows the chosen comments, not the count. With comments but a count of 0 the
     * header shows a fixed same-brand reviews title, matching openComments, which opens brand
     * comments in that case. Any comments are rebuilt into rows.
     */
    private void fillComments() {
        SimpleItemCommentInfoPOJO simpleItemCommentInfoPOJO = mGoodsDetailPOJO.getSimpleItemCommentInfo();
        if (simpleItemCommentInfoPOJO != null) {
            List<ChosenCommentsPOJO> commentsInfos = simpleItemCommentInfoPOJO.getChosenComments();
            if (CollectionUtil.isCollectionEmpty(commentsInfos)) {
                commentSpaceView.setVisibility(View.GONE);
                commentInfoLayout.setVisibility(View.GONE);
                commentInfoLineView.setVisibility(View.GONE);
                commentsLayout.setVisibility(View.GONE);
                commentMoreImage.setVisibility(View.GONE);
            } else {
                int commentCount = simpleItemCommentInfoPOJO.getCommentCount();
                if (commentCount == 0) {
                    commentSpaceView.setVisibility(View.VISIBLE);
                    commentInfoLayout.setVisibility(View.VISIBLE);
                    commentInfoText.setText("同品牌评价");
                } else {
                    String strDetailUserCommentTitle = String.format(UiHelper.getString(R.string.detail_user_comment_title), commentCount);
                    commentSpaceView.setVisibility(View.VISIBLE);
                    commentInfoLayout.setVisibility(View.VISIBLE);
                    commentInfoText.setText(strDetailUserCommentTitle);
                }
                commentInfoLineView.setVisibility(View.VISIBLE);
                commentsLayout.setVisibility(View.VISIBLE);
                commentMoreImage.setVisibility(View.VISIBLE);
                fillCommentList(simpleItemCommentInfoPOJO.getChosenComments());
            }
        } else {
            commentSpaceView.setVisibility(View.GONE);
            commentInfoLayout.setVisibility(View.GONE);
            commentInfoLineView.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.GONE);
            commentMoreImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one inflated row per comment, removing the previous rows first so rebinding does
     * not duplicate them. Each row opens the comment list when tapped.
     */
    private void fillCommentList(List<ChosenCommentsPOJO> commentsInfos) {
        commentsLayout.removeAllViews();
        MarginBitmapDisplayer bitmapDisplayer = new MarginBitmapDisplayer();
        // The same avatar drawable is used while loading, for an empty URL and on failure; the
        // bitmap is decoded as RGB_565.
        DisplayImageOptions options = ImageOptionsUtils.createDisplayOptions(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, bitmapDisplayer);
        for (int i = 0; i < commentsInfos.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_goods_detail_comment_layout, null);
            ImageView userAvatar = (ImageView) findView(view, R.id.ivUserAvatar);
            TextView userName = (TextView) findView(view, R.id.tvUserName);
            GLStarGradeView starView = (GLStarGradeView) findView(view, R.id.star_view);
            TextView comment = (TextView) findView(view, R.id.tvComment);
            ImageView commentImage = (ImageView) findView(view, R.id.ivCommentImage);
            TextView image_count = (TextView) findView(view, R.id.tv_image_count);
            RelativeLayout rl_comment_imgs = (RelativeLayout) findView(view, R.id.rl_comment_imgs);

            // Stars are read-only and 20dp square.
            starView.setStarOnResId(R.drawable.icon_star_on);
            starView.setStarOffResId(R.drawable.icon_star_off);
            starView.setAllowClickStar(false);
            int starSize = DeviceUtil.dp2px(20);
            starView.initStar(starSize, starSize);

            ImageUtil.displayImage(commentsInfos.get(i).getUserImage(), userAvatar, options);
            // Only the first comment image is shown as a rounded thumbnail, with a badge holding
            // the total image count followed by "张".
            if (CollectionUtil.isCollectionEmpty(commentsInfos.get(i).getCommentImages())) {
                rl_comment_imgs.setVisibility(View.GONE);
            } else {
                CommentImagesPOJO commentImages = commentsInfos.get(i).getCommentImages().get(0);
                rl_comment_imgs.setVisibility(View.VISIBLE);
                ImageUtil.displayRoundedImage(commentImages.getThumbUrl(), commentImage);
                image_count.setText(commentsInfos.get(i).getCommentImages().size() + "张");
            }
            starView.setRating(commentsInfos.get(i).getScore());
            userName.setText(commentsInfos.get(i).getUserName());
            comment.setText(commentsInfos.get(i).getCommentContent());

            // 评论，点击item，跳转到评论列表页
            view.setClickable(true);
            // The row opens the comment list, not the single comment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComments();
                }
            });
            commentsLayout.addView(view);
        }
    }

    // 填充承诺信息
    private void fillCommitment(DetailShopInfoPOJO detailShopInfoPOJO) {
        // A null commitment hides its four views. Otherwise the title and description lines are
        // set and the listener is set again on each bind, opening the same bottom sheet as tapping
        // the header.
        DetailInfoPOJO detailInfoPOJO = detailShopInfoPOJO.getCommitmentInfo();
        if (null == detailInfoPOJO) {
            commitmentSpaceView.setVisibility(View.GONE);
            commitmentLayout.setVisibility(View.GONE);
            commitmentLineView.setVisibility(View.GONE);
            commitmentInfoView.setVisibility(View.GONE);
        } else {
            commitmentSpaceView.setVisibility(View.VISIBLE);
            commitmentLayout.setVisibility(View.VISIBLE);
            commitmentLineView.setVisibility(View.VISIBLE);
            commitmentInfoView.setVisibility(View.VISIBLE);

            commitmentText.setText(detailInfoPOJO.getTitle());
            commitmentInfoView.setDetailInfo(detailInfoPOJO.getDetailDesc());

            commitmentInfoView.setCommitmentInfoListener(new GLCommitmentInfoView.IClickCommitmentInfoListener() {
                @Override
                public void onClickDetailInfo() {
                    openCommitmentInfo();
                }
            });
        }
    }

    // 填充品牌信息
    private void fillBrand() {
        // Each of icon, name and description is checked for null or empty. The name's left margin
        // is 10dp without an icon and 5dp with one. No icon and no name hide the header row, and
        // with no description as well the brand counts as absent, just as when the detail marks it
        // no-brand.
        String brandImg = mGoodsDetailPOJO.getBrandImg();
        String brandName = mGoodsDetailPOJO.getBrandName();
        String brandDesc = mGoodsDetailPOJO.getBrandDesc();
        boolean isBrandEmpty = false;
        boolean isNameEmpty = false;
        boolean isDescEmpty = false;

        boolean isNoBrand = mGoodsDetailPOJO.isNoBrand();

        LinearLayout.LayoutParams lpBrandName = (LinearLayout.LayoutParams) brandNameText.getLayoutParams();

        // Margin set on the name view's params here is applied right after the branch.
        if (TextUtils.isEmpty(brandImg)) {  // 判断品牌图片有没有
            brandIconImage.setVisibility(View.GONE);
            isBrandEmpty = true;
            //如果没有图片，则文字（品牌名称）显示在最左边。
            lpBrandName.leftMargin = DeviceUtil.dp2px(10);
        } else {
            brandIconImage.setVisibility(View.VISIBLE);

            lpBrandName.leftMargin = DeviceUtil.dp2px(5);
            MarginBitmapDisplayer bitmapDisplayer = new MarginBitmapDisplayer();
            DisplayImageOptions options = ImageOptionsUtils.createDisplayOptions(0, 0, 0,
                    Bitmap.Config.RGB_565, bitmapDisplayer);
            ImageUtil.displayImage(brandImg, brandIconImage, options);
        }


        brandNameText.setLayoutParams(lpBrandName);
        //判断有没有文本过来
        if (TextUtils.isEmpty(brandName)) {
            brandNameText.setVisibility(View.GONE);
            isNameEmpty = true;
        } else {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(brandName);
        }

        if (TextUtils.isEmpty(brandDesc)) {
            isDescEmpty = true;
            etvExpressDesc.setVisibility(View.GONE);
        } else {
            etvExpressDesc.setVisibility(View.VISIBLE);
            // The ExpandableTextView is given a state array with position 0 marked true, so the
            // description starts collapsed.
            SparseBooleanArray linkCollapse = new SparseBooleanArray();
            linkCollapse.put(0, true);
            etvExpressDesc.setText(brandDesc, linkCollapse, 0);  // 文本内容 + linkCollapse
            // The line-count check runs in ExpandCheckTask.onPostExecute on the main thread after
            // an empty background step, not directly after setText.
            ExpandCheckTask expandCheckTask = new ExpandCheckTask();
            expandCheckTask.execute();
        }

        if (isBrandEmpty && isNameEmpty) {
            brandLayout.setVisibility(View.GONE);
            brandLineView.setVisibility(View.GONE);
            if (isDescEmpty) {
                isNoBrand = true;
            }
        }
        // Applies the overall brand visibility, which can be the server's no-brand flag or the one
        // derived above.
        updateBrandVisibility(isNoBrand);
    }

    /**
     * Reads the brand description's line count on the main thread in onPostExecute. More than nine
     * lines shows the expand layout, so 12 lines show it and 9 hide it; doInBackground does no
     * work.
     */
    private class ExpandCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // mTv is the ExpandableTextView's inner TextView, whose line count reflects the text
            // set in fillBrand.
            int lines = etvExpressDesc.mTv.getLineCount();
            //控制更多显示

            if (lines <= 9) {
                linesLayout.setVisibility(View.GONE);
            } else {
                linesLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    // 更新品牌信息的可见性
    private void updateBrandVisibility(boolean isNoBrand) {
        // A brand that is absent hides the spacer, row, divider and group chat entry; the
        // description is hidden too unless it is VISIBLE. Otherwise the row and divider are shown,
        // a description that is not GONE stays visible, and the group chat entry is shown only
        // when the charts status is 1.
        if (isNoBrand) {
            brandSpaceView.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
            brandLineView.setVisibility(View.GONE);
            if (etvExpressDesc.getVisibility() != View.VISIBLE) {
                brandLineView.setVisibility(View.GONE);
                etvExpressDesc.setVisibility(View.GONE);
            }
            brandGroupChatLayout.setVisibility(View.GONE);
        } else {
            brandSpaceView.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            brandLineView.setVisibility(View.VISIBLE);
            if (View.GONE != etvExpressDesc.getVisibility()) {
                brandLineView.setVisibility(View.VISIBLE);
                etvExpressDesc.setVisibility(View.VISIBLE);
            }
            // Any other charts status leaves the group chat entry's visibility unchanged here.
            if (GLStaticResourceUtil.getInstance().getChartsStatus() == 1) {
                brandGroupChatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 填充广告信息
    private void fillAdvertisement() {
        // No transition info or an empty image URL hides the advert. Otherwise the image is screen
        // width minus 20dp wide with height width / proportion; for example 1020 px with
        // proportion 4 gives 255 px.
        DetailTransitionInfoPOJO detailTransitionInfoPOJO = mGoodsDetailPOJO.getAdTransitionInfo();
        if (detailTransitionInfoPOJO == null || TextUtils.isEmpty(detailTransitionInfoPOJO.getImgUrl())) {
            advSpaceView.setVisibility(View.GONE);
            advImage.setVisibility(View.GONE);
        } else {
            advSpaceView.setVisibility(View.VISIBLE);
            advImage.setVisibility(View.VISIBLE);

            int imageWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);

            double imgProportion = detailTransitionInfoPOJO.getImgProportion();
            int imageHeight = (int) (imageWidth / imgProportion);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) advImage.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            advImage.setLayoutParams(lp);

            ImageOptionsUtils.setImageSize(imageWidth, imageHeight, advImage);
            String imageUrl = detailTransitionInfoPOJO.getImgUrl();
            ImageUtil.displayImage(imageUrl, advImage);
        }
    }

    // 开启倒计时
    private void startCountDown(Date endTime) {
        // Remaining time in milliseconds from now to the end time; past end times give zero or a
        // negative value.
        Date now = new Date();
        long countDownTime = endTime.getTime() - now.getTime();
        final String alreadyEndedString = UiHelper.getString(R.string.be_through_with);
        final String timeLeftString = UiHelper.getString(R.string.surplus);
        final String dayString = UiHelper.getString(R.string.day);
        final String hourString = UiHelper.getString(R.string.hour);
        final String minuteString = UiHelper.getString(R.string.minute);
        final String secondString = UiHelper.getString(R.string.second);

        countDownText.setText(alreadyEndedString); // 设置默认的显示文本
        // A countdown that is already past (zero or negative) finishes right away, which is why
        // the "ended" text is set beforehand as the default. It ticks once per second. An earlier
        // timer is cancelled before the new one is created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // CountDownTimer calls onTick once at start and then about every 1000 ms, and onFinish
        // when time runs out.
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // TimeUtil.splitDuration returns day, hour, minute and second parts. Each is
                // unboxed, so a missing key throws.
                Map<String, Long> timeResult = TimeUtil.splitDuration(millisUntilFinished);

                long day = timeResult.get("day");
                String hour = NumberFormatUtil.formatTimeUnit(timeResult.get("hour"));
                String minute = NumberFormatUtil.formatTimeUnit(timeResult.get("minute"));
                String second = NumberFormatUtil.formatTimeUnit(timeResult.get("second"));
                // The text is the remaining-time label, the day count and day label, then hour,
                // minute and second, each formatted by NumberFormatUtil.formatTimeUnit and
                // followed by its label.
                StringBuffer sb = new StringBuffer();
                sb.append(timeLeftString).append(day).append(dayString).append(hour).append(hourString)
                        .append(minute).append(minuteString).append(second).append(secondString);

                countDownText.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                countDownText.setText(alreadyEndedString);
            }
        };

        // Started right after creation, so the first tick replaces the ended text unless the end
        // time has already passed.
        countDownTimer.start();
    }


    /**
     * Wires every clickable view found in initView, so it must run after initView.
     * ClickUtil.setOnNoFastClick sends accepted taps to onNoFastClick, and the custom views get
     * their own listener callbacks.
     */
    @Override
    protected void setListener() {
        ClickUtil.setOnNoFastClick(couponReceiveImage, this);
        ClickUtil.setOnNoFastClick(couponReceiveText, this);
        ClickUtil.setOnNoFastClick(shopLayout, this);
        ClickUtil.setOnNoFastClick(commentInfoLayout, this);
        ClickUtil.setOnNoFastClick(commitmentLayout, this);
        ClickUtil.setOnNoFastClick(brandLayout, this);
        ClickUtil.setOnNoFastClick(tvBrieflyItemInfo, this);
        ClickUtil.setOnNoFastClick(brandGroupChatLayout, this);
        ClickUtil.setOnNoFastClick(advImage, this);
        ClickUtil.setOnNoFastClick(chartsImage, this);
        ClickUtil.setOnNoFastClick(chartsText, this);
        ClickUtil.setOnNoFastClick(groupBuyRuleLayout, this);
        ClickUtil.setOnNoFastClick(commentMoreImage, this);
        ClickUtil.setOnNoFastClick(loginPreferentialImage, this);
        ClickUtil.setOnNoFastClick(toGoodsDetailText, this);

        // Detail modules report back through onClickDetailInfo, and the comment view through the
        // comment callbacks further down.
        detailInfoView.setDetailInfoListener(this);
        commentView.setClickListener(this);

        // Choosing another group item hands its shareId to the host, which decides how to load the
        // new goods.
        groupItemsView.setItemCheckedListener(new GLDetailGroupItemsView.ItemCheckedListener() {
            @Override
            public void onItemChecked(long shareId) {
                if (null != goodsCallback) {
                    goodsCallback.onChangedReviewGoodsInfo(shareId);
                }
            }
        });

        // A tapped promotion is handed to AdvertClickActionUtil as its jump data.
        saleActiveView.setOnClickSaleActiveListener(new GLDetailSaleActiveView
                .IClickSaleActiveListener() {
            @Override
            public void onClickSaleActive(final ShopSalesPromotionPOJO shopSalesPromotionPOJO) {
                AdvertClickActionUtil.handleAdvertClick(mContext, shopSalesPromotionPOJO);
            }
        });

        // Keeps the expand control's label matching the description's current expanded or
        // collapsed state.
        etvExpressDesc.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    tvBrieflyItemInfo.setText(UiHelper.getString(R.string.collapsed_content));
                } else {
                    tvBrieflyItemInfo.setText(UiHelper.getString(R.string.expanded_all));
                }
            }
        });

        // Opens the tapped user's home page with a fresh model named after this page.
        groupBuyPeopleHeaderView.setOnClickUTokenHeaderCallback(new GLGroupChatUserHeaderView.IOnClickUTokenHeaderCallback() {
            @Override
            public void onClickHeader(String userToken) {
                // 跳转到个人中心
                final GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                ActivityRouter.openHomePageByToken(mContext, userToken, model);
            }
        });
        // Opens the join list for the detail's group-buy id, skipped when no detail is bound.
        groupBuyPeopleHeaderView.setOnClickTotalPeopleCallback(new GLGroupChatUserHeaderView.IOnClickTotalPeopleCallback() {
            @Override
            public void onClickTotalPeople() {

                if (mGoodsDetailPOJO != null) {
                    final GLViewPageDataModel model = mViewPageDataModel.copy(mPageName);
                    long groupBuyId = mGoodsDetailPOJO.getGroupBuyId();
                    ActivityRouter.openJoinGroups(mContext, groupBuyId, model);
                }
            }
        });
    }

    /**
     * Sends each tapped view by id to its action. The model copy is made on every tap and only
     * given a page refer in the shop and brand branches, while the jump objects are handed
     * mViewPageDataModel itself.
     */
    @Override
    public void onNoFastClick(View v) {
        final GLViewPageDataModel reviewImgSkipDataModel = mViewPageDataModel.copy(mPageName);

        switch (v.getId()) {

            case R.id.tvBrieflyItemInfo:
                // Clicking the library's own expand/collapse button toggles the description, and
                // the state listener updates this label.
                expandCollapseButton.performClick();
                break;
            case R.id.to_goods_detail:
                goodsDetailActivity.toGoodsDetail();
                break;
            case R.id.iv_login_preferential://登录优惠
                if (mGoodsDetailPOJO != null) {
                    // getMsg() is read without a check; the image is only made visible by
                    // loadLoginPreferential when the LoginMsg exists.
                    BasePageJumpPOJO dto = mGoodsDetailPOJO.getMsg().getTransitionInfo();
                    if (dto != null) {
                        dto.setViewPageDataModel(mViewPageDataModel);
                    }
                    AdvertClickActionUtil.handleAdvertClick(mContext, dto);
                }
                break;
            case R.id.llGroupBuyRuleInfo:
                // Opens the rule detail URL as a web page titled with the rule title.
                GroupBuyRuleInfoPOJO groupBuyRuleInfo = mGoodsDetailPOJO.getGroupBuyRuleInfo();
                if (groupBuyRuleInfo != null) {
                    ActivityRouter.openWebPage(mContext, groupBuyRuleInfo.getDetailUrl(), groupBuyRuleInfo.getTitle(), true, mViewPageDataModel);
                }
                break;

            case R.id.ivCouponReceive:
            case R.id.tvCouponReceive:
                if (mGoodsDetailPOJO != null) {
                    // Image and text receive entries share this branch; the jump info gets the
                    // current model before it is handed on.
                    DetailTransitionInfoPOJO couponTransitionInfo = mGoodsDetailPOJO.getCouponTransitionInfo();
                    if (couponTransitionInfo != null) {
                        couponTransitionInfo.setViewPageDataModel(mViewPageDataModel);
                    }
                    AdvertClickActionUtil.handleAdvertClick(mContext, couponTransitionInfo);

                }
                break;
            case R.id.llShop:
                if (mGoodsDetailPOJO != null) {
                    DetailShopInfoPOJO shopInfo = mGoodsDetailPOJO.getShopInfo();
                    if (shopInfo != null) {
                        // The shop jump info, when present, gets the current model before
                        // AdvertClickActionUtil handles it.
                        reviewImgSkipDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);

                        BasePageJumpPOJO shopTransitionInfo = mGoodsDetailPOJO.getShopInfo().getShopTransitionInfo();
                        if (shopTransitionInfo != null) {
                            shopTransitionInfo.setViewPageDataModel(mViewPageDataModel);
                        }
                        AdvertClickActionUtil.handleAdvertClick(mContext, shopTransitionInfo);
                    }
                }
                break;

            case R.id.llCommentInfo:
                // Header, more icon, rows and comment view items all end in openComments.
                openComments();
                break;
            case R.id.img_comment_more:
                openComments();
                break;
            case R.id.llCommitmentInfo:
                openCommitmentInfo();
                break;
            case R.id.llBrand:
                if (mGoodsDetailPOJO != null) {
                    reviewImgSkipDataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);

                    BasePageJumpPOJO brandTransitionInfo = mGoodsDetailPOJO.getBrandTransitionInfo();
                    if (brandTransitionInfo != null) {
                        brandTransitionInfo.setViewPageDataModel(mViewPageDataModel);
                    }
                    AdvertClickActionUtil.handleAdvertClick(mContext, brandTransitionInfo);

                }
                break;

            case R.id.llBrandGroupChat:
            case R.id.img_charts:
            case R.id.tv_charts:
                // 已登录时加入圈聊天，未登录时跳转登录
                if (UserSessionManager.ensureLoggedIn()) {

                    // Joining needs a logged-in user, a bound detail, a group chat id above 0 and
                    // charts status 1; not being logged in sends the host to login instead.
                    if (mGoodsDetailPOJO != null) {
                        long groupChatId = mGoodsDetailPOJO.getGroupChatId();
                        if (groupChatId > 0) {
                            String groupId = String.valueOf(groupChatId);
                            if (GLStaticResourceUtil.getInstance().getChartsStatus() == 1) {
                                joinGroupChat(groupId);
                            }
                        }
                    }
                } else {
                    if (goodsCallback != null) {
                        goodsCallback.toHaitaoDetailLoginAct();
                    }
                }
                break;

            case R.id.ivAdv:    // 广告位
                // The advert jump info gets the current model before it is handed on.
                if (mGoodsDetailPOJO != null) {
                    DetailTransitionInfoPOJO adTransitionInfo = mGoodsDetailPOJO.getAdTransitionInfo();
                    if (adTransitionInfo != null) {
                        adTransitionInfo.setViewPageDataModel(mViewPageDataModel);
                    }
                    AdvertClickActionUtil.handleAdvertClick(mContext, adTransitionInfo);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Listing all coupons needs a logged-in user; otherwise the host callback, when set, starts
     * the login flow.
     */
    @Override
    public void onClickSeeAllCoupon() {
        if (UserSessionManager.ensureLoggedIn()) {
            ActivityRouter.openCoupon(mContext, mViewPageDataModel);
        } else {
            if (goodsCallback != null) {
                goodsCallback.toHaitaoDetailLoginAct();
            }
        }
    }

    // 详情商品信息被点击
    @Override
    public void onClickDetailInfo(DetailInfoPOJO detailInfoPOJO) {
        // Uses the shop's icon for the sheet, or an empty string when there is no shop info.
        // Gravity 100 tells the sheet content this is a detail module, and openCommitmentInfo
        // passes 101.
        DetailShopInfoPOJO brandInfo = mGoodsDetailPOJO.getShopInfo();
        String brandPcon = "";
        if (null != brandInfo) {
            brandPcon = brandInfo.getIcon();
        }
        showBottomSheet(100, brandPcon, detailInfoPOJO);
    }


    /**
     * Static reference to the most recently built sheet, shared by every instance; onDestroy sets
     * it back to null.
     */
    public static com.mic.bottomsheetlib.sheet.BottomSheet bottomSheet;

    /**
     * Nothing is shown unless the info has at least one description line. The bundle keys
     * "detail", "icon" and "layoutGravity" are what GoodsBottomFragment receives. The sheet is not
     * cancelable by outside touch, takes half the screen height, and closes through its close
     * button or back.
     */
    private void showBottomSheet(int gravity, String icon, final DetailInfoPOJO detailInfoPOJO) {
        if (detailInfoPOJO != null && !CollectionUtil.isCollectionEmpty(detailInfoPOJO.getDetailDesc())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", detailInfoPOJO);
            bundle.putString("icon", icon);
            bundle.putInt("layoutGravity", gravity);
            GoodsBottomFragment goodsBottomFragment = new GoodsBottomFragment();
            goodsBottomFragment.setArguments(bundle);
            bottomSheet = new com.mic.bottomsheetlib.BottomSheetBuilder(goodsDetailActivity)
                    .setCancelable(false)
                    .setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                        }
                    })
                    .setOnActionListener(new com.mic.bottomsheetlib.sheet.OnSheetActionListener() {
                        @Override
                        public void onHeaderClick(com.mic.bottomsheetlib.sheet.BottomSheet bottomSheet, int actionKey) {

                        }

                        @Override
                        public void onCloseClick(com.mic.bottomsheetlib.sheet.BottomSheet bottomSheet, int actionKey) {
                            // The sheet passed to the callback is cancelled, not the static field.
                            bottomSheet.cancel();
                        }

                        @Override
                        public void onBackPressed(com.mic.bottomsheetlib.sheet.BottomSheet bottomSheet, int actionKey) {
                            bottomSheet.cancel();
                        }
                    })
                    .setHeightRatio(0.5f)
                    .setOnDismissListener(new com.mic.bottomsheetlib.sheet.OnSheetDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .build();
            // The sheet header shows the info's detail title above the fragment content.
            bottomSheet.setContent(goodsBottomFragment, new com.mic.bottomsheetlib.header.SheetHeader().setTitle(detailInfoPOJO.getDetailTitle()));
            bottomSheet.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels the countdown and tells the share-limit view to release its own resources; safe to
     * call before the views exist because both are null-checked.
     */
    public void releaseTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != activeShareLimitView) {
            activeShareLimitView.release();
        }
    }

    /**
     * False when the view does not exist yet.
     */
    public boolean isActiveShareLimitOver() {
        return (null != activeShareLimitView && activeShareLimitView.isActiveShareLimitOver());
    }

    /**
     * -1 when the view does not exist yet; otherwise the view's own status value.
     */
    public int getActiveShareLimitStatus() {
        int status = -1;
        if (null != activeShareLimitView) {
            status = activeShareLimitView.getActiveShareLimitStatus();
        }
        return status;
    }

    //-----------------------------------------用于显示至 【品牌详情，承诺】显示 ------------------------

    private void openCommitmentInfo() {
        // A shop without commitment info passes null, and showBottomSheet then shows nothing.
        if (mGoodsDetailPOJO != null) {
            DetailShopInfoPOJO shopInfoPOJO = mGoodsDetailPOJO.getShopInfo();
            String brandPcon = "";
            DetailInfoPOJO dto = null;
            if (shopInfoPOJO != null) {
                brandPcon = shopInfoPOJO.getIcon();
                dto = shopInfoPOJO.getCommitmentInfo();
            }
            showBottomSheet(101, brandPcon, dto);
        }
    }

    /**
     * Requires a bound detail with comment info, as both are read without a check. No chosen
     * comments gives a toast; otherwise a count above 0 opens the goods' review list and a count
     * of 0 opens the brand's comments, both keyed by shareId.
     */
    private void openComments() {

        SimpleItemCommentInfoPOJO simpleItemCommentInfoPOJO = mGoodsDetailPOJO.getSimpleItemCommentInfo();

        List<ChosenCommentsPOJO> chosenCommentList = simpleItemCommentInfoPOJO.getChosenComments();

        if (!CollectionUtil.isCollectionEmpty(chosenCommentList)) {

            if (simpleItemCommentInfoPOJO.getCommentCount() > 0) {
                GLViewPageDataModel pageDataModel = mViewPageDataModel.copy(mPageName);
                ActivityRouter.openGoodsEvaluationDetail(mContext, mGoodsDetailPOJO.getShareId(), pageDataModel);
            } else {
                GLViewPageDataModel pageDataModel = mViewPageDataModel.copy(mPageName);
                ActivityRouter.openBrandComment(mContext, mGoodsDetailPOJO.getShareId(), pageDataModel);
            }
        } else {
            Toast.makeText(mContext, "暂时还没有评价啊亲", Toast.LENGTH_LONG).show();
        }
    }

    private void joinGroupChat(String groupId) {
        // 加入圈聊天
        long userId = UserSessionManager.getUserId(mContext);
        // A LinkedHashMap keeps the parameters in insertion order when they are handed to
        // ApiClient.signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("pageType", 1);
        // Optional tracking fields are only sent when set, as described for the fields above.
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            params.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            params.put("referId", mReferId);
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread. The
        // subscription is registered through the base fragment's addSubscription.
        addSubscription(ApiClient.createHttpsApi()
                .requestGroupBase("groupchat/group_base.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GroupBaseDetailPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<GroupBaseDetailPOJO> result) {
                        // On success the returned group's id and title are used, not the groupId
                        // sent. A null model skips the join.
                        GroupBaseDetailPOJO groupBaseDetailPOJO = result.getModel();
                        if (groupBaseDetailPOJO != null) {
                            String groupId = String.valueOf(groupBaseDetailPOJO.getId());
                            String groupTitle = groupBaseDetailPOJO.getTitle();
                            // 连接融云进行加入圈和聊天
                            RongCloudUtil.getInstance(mContext).connectAndJoinGroup(groupId, groupTitle, mGoodsPojo, mViewPageDataModel);
                        }
                    }

                    @Override
                    public void failure(GsonResult<GroupBaseDetailPOJO> result) {
                        // Failures are left to ResultSubscriber's default handling.
                        super.failure(result);
                    }
                }));
    }

    /**
     * A single comment opens the full comment list, not that review alone.
     */
    @Override
    public void onCommentItemClick(long reviewId) {
        openComments();
    }

    @Override
    public void onCommentImageClick(ArrayList<String> allImgsList, ArrayList<String> allThumbImgsList) {
        // Opens the preview at the first image, with the full and thumbnail lists given together.
        ActivityRouter.openImagePreviewWithThumbs(mContext, 0, allImgsList, allThumbImgsList);
    }

    @Override
    public void onMoreCommentClick() {
        openComments();
    }

    /**
     * Sends the "HaitaoDetail" event with shareId and both categories; nothing is sent when no
     * detail is bound.
     */
    private void trackDetailEvent() {
        Map<String, String> map = getMakeMap();
        if (null != map) {
            AnalyticsReporter.onEvent(mContext, "HaitaoDetail", map);
        }
    }

    /**
     * Returns null without a detail; numeric fields are turned into strings with String.valueOf.
     */
    private Map<String, String> getMakeMap() {
        Map<String, String> result = null;
        if (null != mGoodsDetailPOJO) {
            result = new HashMap<>();
            result.put("shareId", String.valueOf(mGoodsDetailPOJO.getShareId()));
            result.put("firstCategory", String.valueOf(mGoodsDetailPOJO.getFirstCategory()));
            result.put("secondCategory", String.valueOf(mGoodsDetailPOJO.getSecondCategory()));
        }
        return result;
    }

    /**
     * Y of the comment header on screen minus the status bar height. Example: header at 1500 px
     * with a 72 px status bar gives 1428.
     */
    public int getCommentOffsetY() {
        int[] location = new int[2];
        commentInfoLayout.getLocationOnScreen(location);
        int y = location[1];
        return y - DeviceUtil.getStatusBarHeight();
    }

    /**
     * Drops the static sheet reference before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (bottomSheet != null) {
            bottomSheet = null;
        }
        super.onDestroy();
    }

    /**
     * Pages are the detail images in order plus one last "more" page. Image pages load through
     * Glide and open the image viewer at their position when tapped. The "more" page's text and
     * arrow are kept in fields for the page listener in fillImages to animate.
     */
    public class GLGoodsDetailAdapter extends PagerAdapter {
        /**
         * Context given by fillImages; it shadows the fragment's mContext inside the adapter.
         */
        private Context mContext;
        private int imageWidth, height;
        /**
         * Both refs stay null until the "more" page is instantiated, and are overwritten each time
         * it is created again.
         */
        private TextView moreText;
        private ImageView moreArrowImage;

        public GLGoodsDetailAdapter(Context mContext, int imageWidth, int height) {
            this.mContext = mContext;
            this.imageWidth = imageWidth;
            this.height = height;
        }

        @Override
        public int getCount() {
            // One extra page for the "more" view; the URL list is read live and must be non-null.
            return mGoodsDetailPOJO.getItemDetailImgUrls().size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is also its key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            // Positions below the image count are images; the position equal to the count is the
            // "more" page.
            if (position < mGoodsDetailPOJO.getItemDetailImgUrls().size()) {
                ImageView one = new ImageView(mContext);
                ViewGroup.LayoutParams layoutparms = new ViewGroup.LayoutParams(imageWidth, height);
                one.setLayoutParams(layoutparms);
                ImageOptionsUtils.setImageSize(imageWidth, height, one);
                String imageUrl = mGoodsDetailPOJO.getItemDetailImgUrls().get(position);
                Glide.with(mContext)
                        .load(imageUrl)
                        .into(one);
                // The tap reads the URL list when it happens and opens the viewer at this page's
                // position.
                ClickUtil.setOnNoFastClick(one, new ClickUtil.NoFastClickListener() {
                    @Override
                    public void onNoFastClick(@Nullable View v) {
                        List<String> detailImageList = mGoodsDetailPOJO.getItemDetailImgUrls();
                        ActivityRouter.showReviewImages(mContext, position, detailImageList);
                    }
                });
                view = one;
                container.addView(view);
            } else {
                // Inflated with the container as parent for layout params but not attached, then
                // added explicitly like the image pages.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.more_view, container, false);
                moreText = (TextView) view.findViewById(R.id.tv);
                moreArrowImage = (ImageView) view.findViewById(R.id.iv);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }

}
