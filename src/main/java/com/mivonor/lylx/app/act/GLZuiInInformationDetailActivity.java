/*
 * Shows one information article as a list screen with a bottom bar for comments, zans, favorites
 * and attached goods. The article id and view-page model come from the launch extras. initView
 * builds the views and the list, logs the page view and calls fetchData, whose success fills the
 * bottom-bar counters and passes the model to setData, which stores it and hands it to the list
 * adapter. The stored model is the shared state: the zan, favorite, goods and activity-result
 * handlers read and change it and redraw through setZanCount and setCollect, and the first three
 * return early while it is null. Row taps come back from the adapter through the
 * SubItemClickCallback overloads and open topics or other articles, or toggle a topic follow.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInInformationDetailAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.StatusBarLogic;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.model.GLInformationDetailDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ZuiInInformationDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SubItemClickCallback so the adapter, built with this activity in initList, reports
 * taps on topic rows and related-article rows back through the two onClickItem overloads.
 */
public class GLZuiInInformationDetailActivity extends GLParentActivity implements SubItemClickCallback {

    /**
     * Request code for the comment screen; onActivityResult only logs when that screen returns
     * RESULT_OK.
     */
    private static final int REQUEST_COMMENT_CODE = 1001;
    private static final String TAG = "GLJunTuanDetailActivity";
    private LinearLayoutManager mLayoutManager;
    /**
     * Public and static, so other classes can reach the list without an instance; each new
     * instance of this activity overwrites it in initView.
     */
    public static UltimateRecyclerView urvList = null;

    private long informationId;
    /**
     * Article id read from the launch extras. It stays 0 when no extras arrive, and it is the id
     * that fetchData, the favorite request, the comment screen and the goods screen all send.
     */
    private long mInformationId = 0;
    /**
     * The loaded detail model, null until setData runs. The zan, favorite and goods handlers check
     * it and return early while it is null.
     */
    private ZuiInInformationDetailPOJO mInformationDetailPOJO = null;
    private GLZuiInInformationDetailAdapter mAdapter = null;

    // bottom bar
    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;

    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;

    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;

    // 点赞、关注
    private FollowZanManager mZuiInLogic = null;
    /**
     * Page name used for the page-view event, and as the name given when the view-page model is
     * copied for navigation from list rows.
     */
    private String mPageName = "最iN资讯详情页";
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Read by toggleZan as a guard; the zan callback clears it on every reply.
     */
    private boolean isZaning = false;
    private GLReloadView llReloadView = null;

    /**
     * Decides whether load results switch the full-screen reload view. Success clears it; failure
     * leaves it set, so a retry still counts as a first load.
     */
    private boolean isFirstLoading = false;
    private RelativeLayout fl_goods;
    private TextView tv_comment_num, tv_collect_num, tvGoodsCount;
    private ZuiInInformationDetailPOJO zuiInInformationDetailPOJO;

    private boolean isClolect = false;

    /**
     * Static, so the value outlives this instance; fetchData's success writes the loaded article
     * id into it as a decimal string, e.g. id 52 becomes "52".
     */
    public static String fromArticleId;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no "param-value" long in the bundle, getLong falls back to 0, so the detail
            // request is then made with informationId 0.
            mInformationId = bundle.getLong("param-value", 0l);
            // The view-page model is passed unchanged to page tracking and the goods screen, and
            // copied for navigation from rows.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        // Created once here. toggleZan and doFollow each set their listener on it right before
        // sending, so the most recent listener receives the reply.
        mZuiInLogic = new FollowZanManager(mContext);
    }

    private SVProgressHUD svProgressHUD;

    @Override
    protected void initView() {
        // The layout must be inflated before any findView call below.
        setContentView(R.layout.activity_zuiin_information_detail);

        svProgressHUD = new SVProgressHUD(mContext);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // 1000: loading
        llReloadView.setViewByStatus(1000);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        // On this one device model the list is forced to software layer rendering; every other
        // model keeps the default layer type.
        if ("vivo X7".equalsIgnoreCase(DeviceUtil.getDeviceModel())) {
            urvList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        flCommentLayout = (LinearLayout) findView(R.id.flCommentLayout);
        ivComment = (ImageView) findView(R.id.ivComment);

        flPraiseLayout = (FrameLayout) findView(R.id.flPraiseLayout);
        rlPraiseLayout = (RelativeLayout) findView(R.id.rlPraiseLayout);
        ivPraise = (ImageView) findView(R.id.ivPraise);
        tvPraiseCount = (TextView) findView(R.id.tvPraiseCount);

        flShareLayout = (LinearLayout) findView(R.id.flShareLayout);
        ivShare = (ImageView) findView(R.id.ivShare);
        fl_goods = (RelativeLayout) findView(R.id.fl_goods);
        tv_comment_num = (TextView) findView(R.id.tv_comment_num);
        tv_collect_num = (TextView) findView(R.id.tv_collect_num);
        tvGoodsCount = (TextView) findView(R.id.tvGoodsCount);

        // 实现沉浸式
        String cls = this.getClass().getName();
        // Styles the status bar unless the runtime class is one of the three excluded activities;
        // popup activities get the popup variant.
        if (!GLReviewImageActivity.class.getName().equals(cls) && !GLGuideActivity.class.getName().equals(cls)
                && !GLLaunchActivity.class.getName().equals(cls)) {
            StatusBarLogic statusBarLogic = new StatusBarLogic(this, this);
            if (this.isPopupActivity()) {
                statusBarLogic.setPopupStatusBar();
            } else {
                statusBarLogic.setStatusBar();
            }
        }

        // Order matters. The adapter must exist before fetchData, because its success path calls
        // setData, which adds the detail to the adapter. isFirstLoading is raised before the fetch
        // so that success or failure updates the reload view.
        initHeaderBar();
        initList();
        setSenDataProperties();
        isFirstLoading = true;
        fetchData();
    }

    /**
     * Sets the back icon and the title, and routes title-bar id 10001 to going back; any other id
     * is ignored here.
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitleRes(R.string.text_body);

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {

            @Override
            public void onViewClick(int viewId) {

                switch (viewId) {

                    // left navigation button
                    case 10001:

                        ActivityNavigator.getInstance().goBack(GLZuiInInformationDetailActivity.this);
                        break;

                    default:

                        break;
                }
            }
        });
    }

    private void initList() {
        // A fixed size lets the RecyclerView skip re-measuring itself when adapter contents
        // change; clipToPadding false lets rows draw into the padding while scrolling.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        mLayoutManager = new LinearLayoutManager(this);
        urvList.setLayoutManager(mLayoutManager);

        // Passes this activity as the item click callback, which makes the onClickItem overloads
        // receive row taps.
        mAdapter = new GLZuiInInformationDetailAdapter(mContext, this);
        urvList.setAdapter(mAdapter);

        urvList.invalidate();
    }

    private void setSenDataProperties() {
        // Records one page view under mPageName, together with the incoming view-page model.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    //获取资讯详情
    private void fetchData() {
        // The loading dialog is hidden later, either in setData after a load with HTML text or in
        // onLoadFailure.
        ProgressDialogUtil.showLoading(mContext);

        // LinkedHashMap keeps insertion order, so the params iterate as informationId then apiv
        // when handed to signParams.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("informationId", mInformationId);
        params.put("apiv", 1);

        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread, so each callback below can update views directly. The subscription is registered
        // through addSubscription.
        addSubscription(ApiClient.createHttpsApi()
                .getRequest("bestin/get_information.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ZuiInInformationDetailPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<ZuiInInformationDetailPOJO> result) {

                        // Taken from the server model, not from mInformationId.
                        fromArticleId = "" + result.getModel().getInformationId();

                        if (isFirstLoading) {
                            isFirstLoading = false;
                            // 1001: loaded
                            llReloadView.setViewByStatus(1001);
                        }

                        // This field and mInformationDetailPOJO, which setData assigns, both end
                        // up referring to the same result model.
                        zuiInInformationDetailPOJO = result.getModel();

                        int collectNum, commentNum;
                        collectNum = zuiInInformationDetailPOJO.getFavoriteNum();
                        commentNum = zuiInInformationDetailPOJO.getInformationCommentNum();
                        List goods = zuiInInformationDetailPOJO.getShareList();
                        // The goods badge shows only for a non-empty share list; for example, 3
                        // items show "3". A null or empty list hides the whole goods entry.
                        if (goods != null && !CollectionUtil.isCollectionEmpty(goods)) {

                            fl_goods.setVisibility(View.VISIBLE);
                            if (tvGoodsCount.getVisibility() != View.VISIBLE)
                                tvGoodsCount.setVisibility(View.VISIBLE);
                            tvGoodsCount.setText("" + goods.size());
                        } else {
                            fl_goods.setVisibility(View.GONE);
                        }
                        // A positive count makes the label visible, e.g. 5 gives "收藏·5". Zero or
                        // below writes "收藏·0" and leaves visibility as it was. The comment label
                        // below follows the same rule.
                        if (collectNum > 0) {
                            tv_collect_num.setVisibility(View.VISIBLE);
                            tv_collect_num.setText("收藏·" + collectNum);
                        } else {
                            tv_collect_num.setText("收藏·0");
                        }
                        if (commentNum > 0) {
                            tv_comment_num.setVisibility(View.VISIBLE);
                            tv_comment_num.setText("评论·" + commentNum);
                        } else {
                            tv_comment_num.setText("评论·0");
                        }
                        // The share-slot icon serves as the favorite indicator: red when the
                        // article is already favorited, plain otherwise.
                        if (zuiInInformationDetailPOJO.isFavorite()) {

                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                        } else {
                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                        }

                        // setData runs last, so the counters above are filled before the list and
                        // the zan area are drawn.
                        setData(result.getModel());

                    }

                    @Override
                    public void failure(GsonResult<ZuiInInformationDetailPOJO> result) {
                        // Each failure path hides the dialog and updates the reload view before
                        // passing to the base subscriber's own handling.
                        onLoadFailure();
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        onLoadFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        onLoadFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        onLoadFailure();
                        super.connectFailed();
                    }

                }));
    }

    /**
     * Only a first load switches the reload view to the failed state. isFirstLoading stays true,
     * so the retry set up in setListener is also treated as a first load.
     */
    private void onLoadFailure() {
        ProgressDialogUtil.hideProgress(mContext);

        if (isFirstLoading) {
            // 1002: load failed
            llReloadView.setViewByStatus(1002);
        }
    }

    /**
     * Follows or unfollows the topic based on its flag, which is captured before the request. The
     * item flag and the icon animation change only when the callback reports success; a failed
     * reply leaves both as they were.
     */
    private void doFollow(final ZuiInTopicListPOJO topicListPOJO, final ImageView ivFollow) {

        final long topicId = topicListPOJO.getTopicId();
        final boolean followed = topicListPOJO.isFollowed();

        mZuiInLogic.setFollowListener(new FollowZanManager.FollowListener() {
            //刷新话题的关注图标
            @Override
            public void onFollow(boolean isFollow, boolean isSuccess) {
                if (isFollow) {

                    if (isSuccess) {
                        topicListPOJO.setFollowed(true);
                        mZuiInLogic.playFollowIconAnimation(true, ivFollow);
                    }
                } else {

                    if (isSuccess) {
                        topicListPOJO.setFollowed(false);
                        mZuiInLogic.playFollowIconAnimation(false, ivFollow);
                    }
                }
            }
        });

        // A followed topic is unfollowed; an unfollowed topic is followed.
        if (followed) {
            mZuiInLogic.unfollowTopic(topicId);
        } else {
            mZuiInLogic.followTopic(topicId);
        }

        // The broadcast goes out right after the request is started, without waiting for the
        // callback, and carries the topic id as a string.
        Intent intent = new Intent("com.vanwell.module.zhefengle.information");
        intent.putExtra("mTopicId", "" + topicId);
        sendBroadcast(intent);

    }

    /**
     * Sends an add-zan or cancel-zan request for the loaded article, depending on its current
     * zaned flag. Does nothing while isZaning is set or before the detail has loaded.
     */
    private void toggleZan() {
        if (isZaning || mInformationDetailPOJO == null) {
            return;
        }

        mZuiInLogic.setZanListener(new FollowZanManager.ZanListener() {
            @Override
            public void onZan(boolean isZan, boolean isSuccess) {

                isZaning = false;
                if (isZan) {

                    // On success the count moves by one and setZanCount redraws: for example, 41
                    // becomes 42 after a zan and 41 becomes 40 after a cancel. A failed reply
                    // leaves the model and the view unchanged.
                    if (isSuccess) {
                        mInformationDetailPOJO.setZaned(true);
                        int zanCount = mInformationDetailPOJO.getInformationZanNum();
                        zanCount++;
                        mInformationDetailPOJO.setInformationZanNum(zanCount);

                        setZanCount();
                    }
                } else {

                    if (isSuccess) {
                        mInformationDetailPOJO.setZaned(false);
                        int zanCount = mInformationDetailPOJO.getInformationZanNum();
                        zanCount--;
                        mInformationDetailPOJO.setInformationZanNum(zanCount);

                        setZanCount();
                    }
                }
            }
        });

        // The listener is registered above before sending, so the reply reaches this screen.
        long informationId = mInformationDetailPOJO.getInformationId();
        if (mInformationDetailPOJO.isZaned()) {
            mZuiInLogic.cancelInformationZan(informationId);
        } else {
            mZuiInLogic.addInformationZan(informationId);
        }
    }

    //重新赋值
    private void setData(ZuiInInformationDetailPOJO informationDetailPOJO) {
        // The model is stored before the checks below, so the bottom-bar handlers can use it
        // whether or not the list gets updated.
        this.mInformationDetailPOJO = informationDetailPOJO;

        // With no HTML text the method stops here, before the adapter, the dialog and the zan area
        // are touched.
        if (mInformationDetailPOJO.getInformationHtmlText() == null) {
            return;
        }

        if (mInformationDetailPOJO == null) {
            return;
        }

        // addDetail hands the model to the adapter, then notifyDataSetChanged rebuilds the visible
        // rows.
        mAdapter.addDetail(informationDetailPOJO);
        mAdapter.notifyDataSetChanged();


        ProgressDialogUtil.hideProgress(mContext);
        setZanCount();
    }

    //点赞数目
    private void setZanCount() {
        // Formats the zan label. Counts of 1000 and above are shown in thousands with one decimal
        // plus ".k": for example, 1234 becomes 1.234, then "1.2", then "点赞· 1.2.k". Counts from 1
        // to 999 print as they are, e.g. "点赞· 42". Zero or below prints "点赞· 0" and leaves
        // visibility as it was.
        int count = mInformationDetailPOJO.getInformationZanNum();
        String countStr = null;
        if (count >= 1000) {
            String str = "0.0";
            DecimalFormat df = new DecimalFormat(str);
            float num = count / 1000f;
            String result = df.format(num);// 返回的是String类型的
            countStr = "" + result + ".k";
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + countStr);

        } else if (count > 0 && count < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + String.valueOf(count));
        } else {
            tvPraiseCount.setText("点赞· " + 0);
        }
        // The icon and the text color follow the zaned flag: a red icon and #e61128 text when
        // zaned, the plain icon and #666666 text otherwise.
        int red = Color.parseColor("#e61128");
        int gray = Color.parseColor("#666666");
        boolean isZan = mInformationDetailPOJO.isZaned();
        ivPraise.setImageResource(isZan ? R.drawable.icon_zan_detail_red : R.drawable.icon_zan_detail);
        tvPraiseCount.setTextColor(isZan ? red : gray);

    }

    /**
     * Rebinds the title-bar listener so that id 10001 goes back and id 10003 calls showShareBoard;
     * the right icon is set only when isDisableShare returns false.
     */
    private void setShare() {
        if (mInformationDetailPOJO.isDisableShare()) {
            mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
                @Override
                public void onViewClick(int viewId) {
                    switch (viewId) {
                        case 10001:
                            ActivityNavigator.getInstance().goBack(GLZuiInInformationDetailActivity.this);
                            break;
                        case 10003:
                            showShareBoard();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            mToolbarLogic.setRightIcon(R.drawable.icon_zhuan_fa);
            mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
                @Override
                public void onViewClick(int viewId) {
                    switch (viewId) {
                        case 10001:
                            ActivityNavigator.getInstance().goBack(GLZuiInInformationDetailActivity.this);
                            break;
                        case 10003:
                            showShareBoard();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void showShareBoard() {
    }

    /**
     * Opens the comment screen for a result with REQUEST_COMMENT_CODE, sliding in from the bottom.
     * The comment count sent is 0 until the detail has loaded.
     */
    private void gotoCommentActivity() {
        Intent intent = new Intent(mContext, GLZuiInCommentActivity.class);
        long CommentNum = 0;
        if (mInformationDetailPOJO != null) {
            CommentNum = mInformationDetailPOJO.getInformationCommentNum();
        }
        intent.putExtra("choiceId", mInformationId);
        intent.putExtra("CommentNum", CommentNum);
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void setListener() {

        // Each view in a group is wired to the same handler, so a tap anywhere in the comment,
        // zan, favorite or goods area triggers one action. ClickUtil's wrapper forwards taps to
        // onNoFastClick.
        ClickUtil.setNoFastClickListener(flCommentLayout, this);
        ClickUtil.setNoFastClickListener(ivComment, this);

        ClickUtil.setNoFastClickListener(flPraiseLayout, this);
        ClickUtil.setNoFastClickListener(rlPraiseLayout, this);
        ClickUtil.setNoFastClickListener(ivPraise, this);
        ClickUtil.setNoFastClickListener(tvPraiseCount, this);

        ClickUtil.setNoFastClickListener(flShareLayout, this);
        ClickUtil.setNoFastClickListener(ivShare, this);

        ClickUtil.setNoFastClickListener(fl_goods, this);

        // 加载失败时的点击事件
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // A retry puts the reload view back to loading and raises isFirstLoading again, so
                // the new fetch can switch the view to loaded or failed.
                llReloadView.setViewByStatus(1000);

                isFirstLoading = true;
                fetchData();
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Dispatches by view id; all ids from the same bottom-bar group share one case.
        int id = v.getId();

        switch (id) {
            case R.id.flCommentLayout:
            case R.id.ivComment:

                gotoCommentActivity();

                break;

            case R.id.flPraiseLayout:
            case R.id.rlPraiseLayout:
            case R.id.ivPraise:
            case R.id.tvPraiseCount:

                toggleZan();

                break;

            // The share-slot views run the favorite toggle, not sharing.
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();

                break;
            case R.id.fl_goods:
                if (mInformationDetailPOJO == null) {
                    return;
                }
                // Opens the goods screen with the share list, the full model, the article id and
                // the view-page model, using request code 1005. onActivityResult reads its reply
                // when the result code is 1008.
                Intent goodsIntent = new Intent(mContext, GLBottomZuiInGoodsActivity.class);
                // The list is cast to Serializable to fit putExtra, so its runtime type must be
                // serializable.
                goodsIntent.putExtra("goods", (Serializable) mInformationDetailPOJO.getShareList());
                goodsIntent.putExtra("mShowProductPOJO", mInformationDetailPOJO);
                goodsIntent.putExtra("mInformationId", mInformationId);
                goodsIntent.putExtra("param-value-viewpage", mViewPageDataModel);
                ActivityNavigator.getInstance().startActivityForResult(mContext, goodsIntent, 1005, R.anim.slide_in_comment_from_bottom, R.anim.slide_out_from_bottom_goods);
                break;
        }
    }

    /**
     * Does nothing until the detail has loaded. isClolect is raised while the favorite request is
     * in flight, so repeated taps are dropped; every callback clears it again. Nothing is
     * sent unless checkLogin returns true.
     */
    private void toCollect() {
        if (isClolect) {
            return;
        } else if (mInformationDetailPOJO == null) {
            return;
        }
        if (mInformationDetailPOJO == null) {
            return;
        }
        if (checkLogin()) {
            ProgressDialogUtil.showLoading(mContext);
            isClolect = true;
            // The favorite state is captured before the request. The request asks for the opposite
            // state, and success flips the model to match.
            final boolean favorite = mInformationDetailPOJO.isFavorite();

            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("type", 4);
            params.put("dataId", mInformationId);// 数据ID（对应收藏内容的id）
            // isFavorite 0 removes the favorite and 1 adds it, the inverse of the captured state.
            if (favorite) {
                params.put("isFavorite", 0);
            } else {
                params.put("isFavorite", 1);
            }

            addSubscription(ApiClient.createHttpsApi()
                    .postRequest("favorite/update_user_favorite.html", ApiClient.signParams(mContext, params)).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {

                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            isClolect = false;
                            // On success the count moves by one against the captured state. For
                            // example, a favorited article with 5 becomes 4, with the plain icon
                            // and "收藏·4"; an unfavorited one with 5 becomes 6, with the red icon
                            // and "收藏·6".
                            int favoriteNum = mInformationDetailPOJO.getFavoriteNum();

                            if (favorite) {// 取消收藏成功
                                favoriteNum--;

                            } else {// 收藏成功
                                favoriteNum++;

                            }
                            mInformationDetailPOJO.setFavoriteNum(favoriteNum);
                            mInformationDetailPOJO.setFavorite(!favorite);
                            if (favorite) {// 取消收藏成功
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                mInformationDetailPOJO.setFavorite(favorite ? false : true);

                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                                // After a removal a count of 1 or more is shown; zero or below
                                // writes "收藏·0".
                                if (mInformationDetailPOJO.getFavoriteNum() >= 1) {

                                    tv_collect_num.setVisibility(View.VISIBLE);
                                    tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                                } else {
                                    tv_collect_num.setText("收藏·0");
                                }
                            } else {// 收藏成功
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                                mInformationDetailPOJO.setFavorite(favorite ? false : true);

                                svProgressHUD.showSuccessWithStatus("收藏成功");

                                tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                            }
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void failure(GsonResult<Map<String, Object>> result) {
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                            super.failure(result);
                        }

                        @Override
                        public void tokenExpired() {
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                            super.tokenExpired();
                        }

                        @Override
                        public void requestTimeout() {
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                            super.requestTimeout();
                        }

                        @Override
                        public void connectFailed() {
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                            super.connectFailed();
                        }
                    }));
        }

    }

    /**
     * 判断是否登录
     */
    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    /**
     * Handles taps in a topic row. The row, the topic name and the count open the topic detail,
     * and the follow button toggles the follow through doFollow.
     */
    @Override
    public void onClickItem(int position, View v) {

        GLInformationDetailDataItem dataItem = (GLInformationDetailDataItem) mAdapter.getItem(position);
        ZuiInTopicListPOJO listPOJO = dataItem.mTopicListPOJO;
        // The view-page model is copied with this page's name before it is passed to the next
        // screen.
        final GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);

        switch (v.getId()) {

            case R.id.llTopicItem:
            case R.id.tvTopicName:
            case R.id.tvInformationNum:

                ActivityRouter.openTopicDetail(mContext, listPOJO.getTopicId(), viewPageDataModel);
                break;

            case R.id.ivTopicFollow:

                // The tapped view is cast to ImageView because doFollow animates the follow icon
                // when the request succeeds.
                doFollow(listPOJO, (ImageView) v);
                break;

            default:

                break;
        }
    }

    /**
     * Handles taps in a related-article row; childPosition indexes into the item's article list to
     * pick which article to open.
     */
    @Override
    public void onClickItem(int position, int childPosition, View v) {
        GLInformationDetailDataItem dataItem = (GLInformationDetailDataItem) mAdapter.getItem(position);
        List<ZuiInInformationListPOJO> listPOJOs = dataItem.mInformationListPOJOs;
        final GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageName);

        switch (v.getId()) {

            case R.id.ivInformationImg:
            case R.id.tvInformationTitle:
            case R.id.llInformationItem:

                // Nothing opens when the item's article list is empty.
                if (!CollectionUtil.isCollectionEmpty(listPOJOs)) {
                    ZuiInInformationListPOJO listPOJO = listPOJOs.get(childPosition);
                    long informationId = listPOJO.getInformationId();
                    ActivityRouter.openZuiInInformation(mContext, informationId, viewPageDataModel);
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_COMMENT_CODE && resultCode == Activity.RESULT_OK) {
            LogUtil.logDebug(TAG, "评论完成");
        }
        // A goods-screen reply with result code 1008 carries the latest zan and favorite state. It
        // overwrites the model, then both areas are redrawn. Both data and the loaded model are
        // dereferenced here.
        if (requestCode == 1005 && resultCode == 1008) {
            boolean isZan = data.getBooleanExtra("isZan", false);
            // The zan count arrives as a long and is narrowed to int for the model.
            long zanNum = data.getLongExtra("zanNum", 0);
            mInformationDetailPOJO.setZaned(isZan);
            mInformationDetailPOJO.setInformationZanNum((int) zanNum);

            boolean isCollect = data.getBooleanExtra("isCollect", false);
            // Missing extras default to false and 0.
            int collectNum = data.getIntExtra("collectNum", 0);
            mInformationDetailPOJO.setFavorite(isCollect);
            mInformationDetailPOJO.setFavoriteNum(collectNum);
            setZanCount();
            setCollect();
        }

    }

    /**
     * Redraws the favorite count and icon from the model, using the same rule as fetchData.
     * Positive counts are shown, e.g. 7 gives "收藏·7"; otherwise the label reads "收藏·0". The icon
     * is red when the article is favorited.
     */
    private void setCollect() {
        int count = mInformationDetailPOJO.getFavoriteNum();
        if (count > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + count);
        } else {
            tv_collect_num.setText("收藏·0");
        }
        boolean isCollect = mInformationDetailPOJO.isFavorite();
        if (isCollect) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance obtained for this activity, after the base class
        // teardown.
        UMShareAPI.get(this).release();
    }
}
