/*
 * Shows one shared post (菌团) above a two-column staggered list of related posts, and handles the
 * actions around it: like, collect, comment, follow, delete, and opening the goods, topic, tag,
 * shop and brand pages. initData reads the ids from the launching intent. initView builds the
 * views and calls fetchData, whose result goes through setData into the adapter as the header
 * post. The scroll listener then pages in related posts through fetchExperienceList. The loaded
 * post is kept in mShowProductPOJO, and each action changes that object locally after a successful
 * request instead of reloading it. Child pages report back through onActivityResult, and finish
 * returns whether this page's like state flipped, so the caller can update its own item.
 */
package com.mivonor.lylx.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLJunTuanDetailAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.ProductCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.helper.ChatDataCache;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.pojo.UserBasePOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLJunTuanImageTagView;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationJun;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description：分享详情
 */
public class GLJunTuanDetailActivity extends GLParentActivity implements ItemClickCallback,
        ProductCallback, GLJunTuanImageTagView.ImageTagClickListener {
    /**
     * Request code used to open the comment page; onActivityResult matches it, together with
     * RESULT_OK, to read back the new comment count.
     */
    private static final int REQUEST_COMMENT_CODE = 1001;
    private static final String TAG = "GLJunTuanDetailActivity";

    /**
     * Static, so all instances share these two ids and the newest page's initData overwrites them;
     * the per-instance copies below keep this page's own values.
     */
    public static long spUserId;
    public static long spRecordId;
    //本页面自己的id，不受其他实例影响
    private long mSpUserId;
    /**
     * Sent by fetchExperienceList on every page request, so paging keeps using this page's record
     * even after another detail page has replaced the static ids.
     */
    private long mSpRecordId;

    private int positions;
    private String type;
    private SVProgressHUD svProgressHUD;
    private TextView tvGoodsCount;
    private RelativeLayout fl_goods;
    private TextView tv_comment_num;
    private TextView tv_collect_num;
    //布局控件
    private PtrFrameLayout mPtrFrameLayout = null;
    private UltimateRecyclerView mRecyclerView = null;
    private RecyclerViewScrollListener mScrollListener = null;

    //---- 操作按钮
    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;
    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;
    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;

    //列表底部加载视图
    private View mFooterView = null;

    //分享的信息
    private ShowProductPOJO mShowProductPOJO = null;
    //圈子适配器
    private GLJunTuanDetailAdapter mAdapter = null;
    private String mPageName = "菌团详情页";

    /**
     * Page-tracking model taken from the intent; passed to SensorsDataUtil.trackPage and forwarded
     * to the goods page.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Stays null until the first image tap, when toImageReview fills it from the header post's
     * images; later taps reuse it.
     */
    private List<String> mImageList = null;

    /**
     * True while a header like request is in flight, so a second tap returns early instead of
     * sending a duplicate request.
     */
    private boolean isZaning = false;
    /**
     * True when the post's author id equals the logged-in user id; here it only decides whether
     * the delete action appears in the title bar.
     */
    private boolean isSelf = false;

    /**
     * Starts at 0 and is changed only in RecyclerViewScrollListener.doRequestData: a refresh sets
     * it to 1 and a load-more adds 1.
     */
    private int mPage = 0;
    //赞状态改变过
    private boolean mIsChangedZanState = false;
    //列表跳转的位置
    private int mJumpPosition = -1;

    /**
     * Reads the launch extras into the static ids and then copies them into this instance. If the
     * intent has no extras, the statics keep whatever an earlier instance stored, or 0 before any
     * instance has set them. isSelf is computed here and is read later by initHeaderBar, so this
     * must run before initView.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            spUserId = bundle.getLong("spUserId", 0L);
            spRecordId = bundle.getLong("spRecordId", 0L);
            positions = bundle.getInt("positions");
            type = bundle.getString("type");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        mSpUserId = spUserId;
        mSpRecordId = spRecordId;
        long localUserId = UserSessionManager.getUserId(mContext);
        isSelf = spUserId == localUserId;

        AnalyticsReporter.onEvent(mContext, "ShowDetailOpen");
    }

    /**
     * Binds all views before initHeaderBar and initList use them, and calls fetchData last, so the
     * adapter and labels exist when the response arrives on the main thread.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_detail_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        mPtrFrameLayout = (PtrFrameLayout) findView(R.id.pflRefresh);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);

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
        initHeaderBar();
        initList();
        setSenDataProperties();
        fetchData();
    }

    /**
     * 初始化标题
     */
    private void initHeaderBar() {
        // The delete text is added only for the author's own post; its click id 10005 is handled
        // by showDeleteDialog in the listener below.
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        if (isSelf) {
            mToolbarLogic.setRightText(UiHelper.getString(R.string.delete));
        }

        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int clickId) {
                switch (clickId) {
                    //返回按钮
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(GLJunTuanDetailActivity.this);
                        break;
                    //回到顶部
                    case 10002:
                        backTop();
                        break;
                    //删除按钮
                    case 10005:
                        showDeleteDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initList() {
        //添加列表
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        View emptyView = mRecyclerView.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText("菌团内容获取失败\n请稍后重试");
        }

        // This activity is passed as each of the three listener arguments, so the adapter's
        // callbacks land on the overriding methods of this class. The static record id is also
        // passed.
        mAdapter = new GLJunTuanDetailAdapter(mContext, mPageName, this,spRecordId, this, this);
        StaggeredGridLayoutManager gridLayoutManager = new
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between the two columns to
        // close gaps after scrolling.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hideEmptyView();

        int space = DeviceUtil.dp2px(10F);
        // The same dp-converted spacing is used for both decoration arguments, e.g. 10dp becomes
        // 30px on a device with density 3.
        mRecyclerView.addItemDecoration(new GLStaggeredSpacesItemDecorationJun(space, space));

        // The listener wraps the pull-to-refresh frame. It starts with load-more allowed and no
        // refresh running, and its doRequestData drives all paging.
        mScrollListener = new RecyclerViewScrollListener(mPtrFrameLayout);
        mScrollListener.setCanLoadMore(true);
        mScrollListener.setRefresh(false);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Inflated once and kept in a field, so fetchExperienceList can add the same footer view
        // again when more pages may follow.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        mAdapter.addFooterView(mFooterView);
    }

    /**
     * 设置神策埋点配置
     */
    private void setSenDataProperties() {
        // Reports the page view under mPageName together with the model received from the previous
        // page.
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 获取菌团详情
     */
    private void fetchData() {
        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        // These are the static ids, which here still equal this instance's copies because initData
        // has just set them.
        params.put("spUserId", spUserId);
        params.put("spRecordId", spRecordId);
        params.put("apiv", 4);
        addSubscription(ApiClient
                .createHttpsApi()
                .requestShowProduct("meiquan/get_info_show_product.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ShowProductPOJO>(mContext) {

                    @Override
                    public void success(GsonResult<ShowProductPOJO> result) {
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                        ShowProductPOJO showProductPOJO = result.getModel();
                        //标题显示
                        if (showProductPOJO.getShowProductTitle() != null) {
                            mToolbarLogic.setNavTitle(showProductPOJO.getShowProductTitle());
                        }
                        //bottom带货显示
                        List shareBean = showProductPOJO.getShareList();
                        long commentNum = showProductPOJO.getCommentNum();
                        int favoriteNum = showProductPOJO.getFavoriteNum();
                        if (shareBean != null && !CollectionUtil.isCollectionEmpty(shareBean)) {
                            fl_goods.setVisibility(View.VISIBLE);
                            if (tvGoodsCount.getVisibility() != View.VISIBLE) {
                                tvGoodsCount.setVisibility(View.VISIBLE);
                            }
                            tvGoodsCount.setText(shareBean.size() + "");
                        } else {
                            fl_goods.setVisibility(View.GONE);
                        }
                        //bottom收藏显示
                        if (favoriteNum > 0) {
                            tv_collect_num.setVisibility(View.VISIBLE);
                            tv_collect_num.setText("收藏·" + favoriteNum);
                        } else {
                            tv_collect_num.setText("收藏·0");
                        }
                        //bottom收藏图标显示
                        if (showProductPOJO.isFavorite()) {
                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                        } else {
                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                        }
                        //bottom评论显示
                        if (commentNum > 0) {
                            tv_comment_num.setVisibility(View.VISIBLE);
                            tv_comment_num.setText("评论·" + commentNum);
                        } else {
                            tv_comment_num.setText("评论·0");
                        }
                        // setData stores the model in mShowProductPOJO. Each later action reads
                        // that field and returns early or depends on it being set.
                        setData(result.getModel());
                    }
                }));
    }

    /**
     * 获取体验列表数据
     */
    private void fetchExperienceList() {
        //获取下一页的标记
        long nextTimestamp = mAdapter.getNextTimestamp();

        Map<String, Object> params = new LinkedHashMap<>();
        // Page number and timestamp cursor are both sent, with at most 20 items per request.
        params.put("page", mPage);
        params.put("spUserId", mSpUserId);
        params.put("spRecordId", mSpRecordId);
        params.put("createTimestamp", nextTimestamp);
        params.put("limit", 20);
        params.put("apiv", 4);

        addSubscription(ApiClient
                .createHttpsApi()
                .requestShowProductList("meiquan/experience_list.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<ShowProductPOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<ShowProductPOJO>> result) {
                        List<ShowProductPOJO> list = result.getModel();
                        if (CollectionUtil.isCollectionEmpty(list)) {
                            setNotMore();
                        } else {
                            // More than 4 items re-adds the footer and keeps paging open; 4 or
                            // fewer ends paging through setNotMore. For example, a response of 3
                            // items calls setNotMore, and those 3 items are still inserted below.
                            if (list.size() > 4) {
                                //添加footer
                                mAdapter.addFooterView(mFooterView);
                            } else {
                                //没有更多数据了
                                setNotMore();
                            }
                            //刷新
                            int refreshBeginPosition = mAdapter.getItemCount();
                            mAdapter.addExperienceItems(list);
                            mAdapter.notifyItemRangeInserted(refreshBeginPosition, list.size());
                        }
                        stopRefresh();
                    }

                    @Override
                    public void failure(GsonResult<List<ShowProductPOJO>> result) {
                        stopRefresh();
                        // Each failure path ends the refresh state and, except when mPage is 1,
                        // redraws the whole list before the base class handles the error. The
                        // three overrides below do the same.
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.failure(result);
                    }

                    @Override
                    public void tokenExpired() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.tokenExpired();
                    }

                    @Override
                    public void requestTimeout() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        stopRefresh();
                        if (mPage != 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 删除菌团
     */
    private void doDelete() {
        // Reads mShowProductPOJO without a null check. It is reached only through
        // showDeleteDialog, which checks that the post is loaded. Success closes the page, and
        // finish then returns the like flag.
        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("spRecordId", mShowProductPOJO.getId());
        addSubscription(ApiClient
                .createHttpsApi()
                .requestUserBase("meiquan/delete_show_product.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserBasePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserBasePOJO> result) {
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                        ActivityNavigator.getInstance().finishActivity(GLJunTuanDetailActivity.this);
                    }
                }));
    }

    /**
     * 详情点赞
     */
    private void toggleZan() {
        // Three guards in order: a request already in flight, no post loaded yet, and ensureLogin
        // returning false. Only after all three pass does the loading dialog appear.
        if (isZaning) {
            return;
        }
        if (mShowProductPOJO == null) {
            return;
        }
        if (!ActivityRouter.ensureLogin(mContext)) {
            return;
        }
        ProgressDialogUtil.showLoading(mContext);

        isZaning = true;

        // The current state is captured before sending, so the endpoint and the later count change
        // both follow the state at send time: an already liked post calls the cancel endpoint.
        final boolean isZan = mShowProductPOJO.isZaned();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("spUserId", mShowProductPOJO.getUserId());
        params.put("spRecordId", mShowProductPOJO.getId());
        params.put("token", UserSessionManager.getToken(mContext));

        String action = isZan ? "meiquan/show_product_cancle_zan.html" :
                "meiquan/show_product_zan.html";

        addSubscription(ApiClient
                .createHttpsApi()
                .requestMap(action, ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> previous) {
                        //詳情頁點贊狀態已更改
                        mIsChangedZanState = !mIsChangedZanState;
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                        long originZan = mShowProductPOJO.getZanNum();
                        // A liked post with 10 likes drops to 9 on cancel; an unliked post with 10
                        // rises to 11.
                        long zanNum = isZan ? originZan - 1 : originZan + 1;
                        mShowProductPOJO.setZanNum(zanNum);
                        mShowProductPOJO.setZaned(!isZan);
                        isZaning = false;
                        setZanCount();
                    }

                    @Override
                    public void failure(GsonResult<Map<String, Object>> result) {
                        // failure, connectFailed and tokenExpired each clear isZaning after the
                        // base class handles the error, so the button responds again.
                        super.failure(result);
                        isZaning = false;
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        isZaning = false;
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        isZaning = false;
                    }
                }));
    }

    /**
     * 点赞
     *
     * @param product
     * @param position
     */
    private void toggleZan(final ShowProductPOJO product, final int position) {
        // Likes or unlikes a related post in the list. It changes that item's own model and
        // redraws only its adapter position, leaving mShowProductPOJO and the header count alone.
        if (!ActivityRouter.ensureLogin(mContext)) {
            return;
        }
        ProgressDialogUtil.showLoading(mContext);

        final boolean isZan = product.isZaned();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("spUserId", product.getUserId());
        params.put("spRecordId", product.getId());

        String action = isZan ? "meiquan/show_product_cancle_zan.html" :
                "meiquan/show_product_zan.html";
        addSubscription(ApiClient
                .createHttpsApi()
                .requestMap(action, ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> previous) {
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                        product.setZaned(!isZan);
                        long originZan = product.getZanNum();
                        long zanNum = isZan ? originZan - 1 : originZan + 1;
                        product.setZanNum(zanNum);
                        mAdapter.notifyItemChanged(position);
                        // The interaction event is logged only after the request succeeds.
                        AnalyticsReporter.onEventWithParam(GLJunTuanDetailActivity.this.mContext, "Show", "Interaction", "赞");
                    }
                }));
    }

    /**
     * 关注
     */
    private void doFollow(final int position) {
        // Follows the author of the header post (mShowProductPOJO), whichever row was tapped;
        // position is used only to redraw that row.
        if (!ActivityRouter.ensureLogin(mContext)) {
            return;
        }
        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("targetUserId", mShowProductPOJO.getUserId());
        addSubscription(ApiClient
                .createHttpsApi()
                .requestUserBase("meiquan/user_rel.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserBasePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<UserBasePOJO> result) {
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                        UserBasePOJO userBasePOJO = result.getModel();
                        //保存用户
                        if (GLStaticResourceUtil.getInstance().getChatSwitch() == 1) {
                            ChatDataCache.getInstance(GLJunTuanDetailActivity.this.mContext)
                                    .saveUser(userBasePOJO.getUserName(), userBasePOJO.getUserAvatar(), String.valueOf(userBasePOJO.getUserId()));
                        }
                        ToastNetworkHelper.showShortToast(GLJunTuanDetailActivity.this.mContext, "关注成功");
                        // Both flags are set so the redrawn row shows the followed state.
                        mShowProductPOJO.setFollowed(true);
                        mShowProductPOJO.setShowFollowedIcon(true);
                        mAdapter.notifyItemChanged(position);
                    }
                }));
        // Logged as soon as the request is sent, outside the callback, so it is recorded even if
        // the follow fails.
        AnalyticsReporter.onEventWithParam(mContext, "ShowDetail", "Interaction", "关注");
    }

    /**
     * 设置界面数据
     *
     * @param juntuanPOJO
     */
    private void setData(ShowProductPOJO juntuanPOJO) {
        // Stores the post, shows the no-more footer at once when it has no related posts, hands
        // the post to the adapter and redraws. It then updates the header like count and the
        // toolbar labels.
        mShowProductPOJO = juntuanPOJO;
        if (CollectionUtil.isCollectionEmpty(mShowProductPOJO.getExperienceList())) {
            mAdapter.showNoMoreFooter();
        }
        mAdapter.setProduct(mShowProductPOJO);
        mAdapter.notifyDataSetChanged();
        setZanCount();
        mToolbarLogic.setLabels(mShowProductPOJO.getUserLabelList());
    }

    /**
     * 设置点赞数
     */
    private void setZanCount() {
        // Counts of 1000 and up show thousands with one decimal: 1234 becomes 1.234 and is
        // formatted as "点赞· 1.2.k". Counts from 1 to 999 show as they are. Zero or less shows "点赞·
        // 0" without changing visibility. Icon and text color follow isZaned.
        long zanNum = mShowProductPOJO.getZanNum();

        if (zanNum >= 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            String zanNumFormat = df.format((float) zanNum / 1000);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·" + " " + zanNumFormat + ".k");
        } else if (zanNum > 0 && zanNum < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·" +" "+ String.valueOf(zanNum));
        } else {
            tvPraiseCount.setText("点赞·" + " " + 0);
        }

        if (mShowProductPOJO.isZaned()) {
            int colorDetailRed = Color.parseColor("#e61128");
            ivPraise.setImageResource(R.drawable.icon_zan_detail_red);
            tvPraiseCount.setTextColor(colorDetailRed);
        } else {
            int colorDetailGray = Color.parseColor("#666666");
            ivPraise.setImageResource(R.drawable.icon_zan_detail);
            tvPraiseCount.setTextColor(colorDetailGray);
        }
    }

    /**
     * Ends the listener's refresh state and also hides the shared loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
    }

    /**
     * 没有更多数据
     */
    private void setNotMore() {
        // Tells the listener to stop requesting more pages and switches the adapter footer to its
        // no-more state.
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
        if (mAdapter != null) {
            mAdapter.showNoMoreFooter();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享
     */
    private void doShare() {
        // Only logs the share event, and only when a post has been loaded.
        if (mShowProductPOJO != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 10);
            params.put("type", 2);
            params.put("recordUserId", mShowProductPOJO.getUserId());
            params.put("recordId", mShowProductPOJO.getId());
            AnalyticsReporter.onEventWithParam(mContext, "ShowDetail", "Interaction", "分享");
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        // The confirm dialog is offered only when a post is loaded and a positive user id is
        // stored; confirming runs doDelete.
        long localUserId = UserSessionManager.getUserId(mContext);
        if (mShowProductPOJO != null && localUserId > 0) {
            DialogHelper.showTipsWithCancelDialog(mContext,
                    "确定删除这条菌团吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doDelete();
                        }
                    }).show();
        }
    }

    /**
     * 去評論界面
     */
    private void gotoCommentActivity() {
        // Passes the post id, author id and current comment count; the count comes back under
        // "CommentNum" in onActivityResult.
        if (mShowProductPOJO != null) {
            Intent intent = new Intent(mContext, GLJunTuanCommentActivity.class);
            intent.putExtra("SPRecordId", mShowProductPOJO.getId());
            intent.putExtra("SPUserId", mShowProductPOJO.getUserId());
            intent.putExtra("CommentNum", mShowProductPOJO.getCommentNum());
            ActivityNavigator.getInstance().startActivityForResult(mContext, intent,
                    REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);
        }
    }

    /**
     * 置顶功能
     */
    private void backTop() {
        // Also resets the listener's scrolled distance so its own scroll tracking starts from the
        // top again.
        if (mRecyclerView != null) {
            mRecyclerView.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * 去粉丝列表
     */
    private void toFansAct() {
        // Opens the fans list of the header post's author once ensureLogin passes; isMyData
        // decides whether it opens as the user's own page.
        if (ActivityRouter.ensureLogin(mContext)) {
            Intent it = new Intent(mContext, FansAct.class);
            Bundle bundle = new Bundle();
            bundle.putLong("pid", mShowProductPOJO.getUserId());
            bundle.putBoolean("selfHomePage", mShowProductPOJO.isMyData());
            bundle.putBoolean("isFocus", false);
            it.putExtras(bundle);
            ActivityNavigator.getInstance().startActivity(mContext, it, false);
        }
    }

    /**
     * 查看大图操作
     */
    private void toImageReview(int selectedIndex) {
        // The URL list is taken from the header post's images on the first call only, so
        // selectedIndex refers to positions in that list.
        if (mImageList == null) {
            mImageList = new ArrayList<>();
            for (ImagePOJO img : mShowProductPOJO.getImgUrl()) {
                mImageList.add(img.getUrl());
            }
        }
        //去查看大图
        ActivityRouter.showReviewImages(mContext, selectedIndex, mImageList);
    }

    /**
     * 更新评论数
     *
     * @param commentCount
     */
    private void setCommentNum(long commentCount) {
        // Counts of 0 or less are ignored, so a result without "CommentNum", which falls back to
        // 0, leaves the count unchanged.
        if (commentCount > 0 && mAdapter != null) {
            mAdapter.updateCommentCount(commentCount);
        }
    }

    @Override
    protected void setListener() {
        // Every action control is routed to onNoFastClick through ClickUtil's no-fast-click
        // wrapper.
        ClickUtil.setOnNoFastClickListener(flCommentLayout, this);
        ClickUtil.setOnNoFastClickListener(ivComment, this);
        ClickUtil.setOnNoFastClickListener(flPraiseLayout, this);
        ClickUtil.setOnNoFastClickListener(rlPraiseLayout, this);
        ClickUtil.setOnNoFastClickListener(ivPraise, this);
        ClickUtil.setOnNoFastClickListener(tvPraiseCount, this);
        ClickUtil.setOnNoFastClickListener(flShareLayout, this);
        ClickUtil.setOnNoFastClickListener(ivShare, this);
        ClickUtil.setOnNoFastClickListener(fl_goods, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Several ids map to one action so the whole area responds to taps, not only the icon.
        switch (v.getId()) {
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
            // The share-area ids toggle the favorite through toCollect, matching the collect icon
            // that fetchData draws on ivShare.
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();
                break;
            //带货
            case R.id.fl_goods:
                if (mShowProductPOJO != null) {
                    Intent intent = new Intent(mContext, GLBottomGoodsActivity.class);
                    intent.putExtra("goods", (Serializable) mShowProductPOJO.getShareList());
                    intent.putExtra("mShowProductPOJO", mShowProductPOJO);
                    intent.putExtra("param-value-viewpage", mViewPageDataModel);
                    ActivityNavigator.getInstance().startActivityForResult(mContext, intent,
                            1005, R.anim.slide_in_comment_from_bottom, R.anim.slide_out_from_bottom);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the desired state: isFavorite 0 removes the favorite and 1 adds it, based on the
     * loaded post's current flag.
     */
    private void toCollect() {
        if (mShowProductPOJO == null) return;
        if (!checkLogin()) {
            return;
        }
        ProgressDialogUtil.showLoading(mContext);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("type", 3);
        params.put("ownerUserId", mShowProductPOJO.getUserId());
        params.put("dataId", mShowProductPOJO.getId());
        if (mShowProductPOJO.isFavorite()) {
            params.put("isFavorite", 0);
        } else {
            params.put("isFavorite", 1);

        }
        addSubscription(ApiClient
                .createHttpsApi()
                .requestFavoriteMap("favorite/update_user_favorite.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {

                    @Override
                    public void success(GsonResult<Map<String, Object>> previous) {
                        // A favorited post with 5 favorites drops to 4, gets the plain icon and
                        // shows "取消收藏成功". An unfavorited post with 5 rises to 6 and gets the red
                        // icon.
                        boolean isFavorite = mShowProductPOJO.isFavorite();
                        int favoriteNum = mShowProductPOJO.getFavoriteNum();
                        if (isFavorite) {
                            favoriteNum -= 1;
                        } else {
                            favoriteNum += 1;
                        }
                        mShowProductPOJO.setFavoriteNum(favoriteNum);
                        mShowProductPOJO.setFavorite(!isFavorite);
                        if (isFavorite) {
                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                            svProgressHUD.showSuccessWithStatus("取消收藏成功");
                            if (mShowProductPOJO.getFavoriteNum() >= 1) {
                                tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());
                            } else {
                                tv_collect_num.setText("收藏·" + 0);
                            }
                        } else {
                            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                            svProgressHUD.showSuccessWithStatus("收藏成功");
                            tv_collect_num.setVisibility(View.VISIBLE);
                            tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());
                        }
                        ProgressDialogUtil.hideProgress(GLJunTuanDetailActivity.this.mContext);
                    }
                }));

    }

    /**
     * Returns ensureLogin's result; toCollect stops when it is false.
     */
    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    /**
     * clickId is the adapter position, and the item there is cast to
     * GLJunTuanDetailAdapter.ItemData, so only positions holding ItemData can call this.
     */
    @Override
    public void onClickItem(int clickId, View view) {
        Object ob = mAdapter.getItem(clickId);
        GLJunTuanDetailAdapter.ItemData itemData = (GLJunTuanDetailAdapter.ItemData) ob;
        ShowProductPOJO show = itemData.mShowProductPOJO;
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        switch (view.getId()) {
            //点赞
            case R.id.ivPraise:
            case R.id.tvPraiseCount:
            case R.id.llPraise:
                toggleZan(show, clickId);
                break;
            //作者信息
            case R.id.ivAuthorAdvert:
            case R.id.tvUserName:
            case R.id.llAuthorAdvert:
                ActivityRouter.openHomePage(mContext, show.getUserId(), model);
                break;
            case R.id.ivUserAvatar:
                // The avatar opens the commenter's page and does nothing when the row has no
                // comment item.
                if (itemData.mCommentItem != null) {
                    ActivityRouter.openHomePage(mContext, itemData.mCommentItem.getUserId(), model);
                }
                break;
            case R.id.rlAllComment:
                gotoCommentActivity();
                break;
            case R.id.cvCardView:
            case R.id.rlImage:
            case R.id.ivImage:
                // Stores the position so the result for request 2003 updates the same row.
                mJumpPosition = clickId;
                ActivityRouter.openJunTuanDetail(
                        mContext,
                        show.getUserId(),
                        show.getId(),
                        show.isFollowed(),
                        model, 2003);
                break;
            case R.id.ivReleaseUserAvatar:
            case R.id.llJuntuanCount:
                if (null != itemData.mShowProductPOJO) {
                    ActivityRouter.openHomePage(mContext, itemData.mShowProductPOJO.getUserId(), model);
                }
                break;
            case R.id.llFansCount:
                toFansAct();
                break;
            case R.id.ivFollow:
                doFollow(clickId);
                break;
            case R.id.juntuan_image:
                // The image view's tag holds its index in the header post's image list.
                toImageReview((Integer) view.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 进详情
        if (requestCode == 2003) {
            if (mAdapter != null) {
                Object item = mAdapter.getItem(mJumpPosition);
                if (item != null && data.getBooleanExtra("isChanged", false)) {
                    GLJunTuanDetailAdapter.ItemData itemData = (GLJunTuanDetailAdapter.ItemData) item;
                    boolean originZan = itemData.mShowProductPOJO.isZaned();
                    long originZanNum = itemData.mShowProductPOJO.getZanNum();

                    itemData.mShowProductPOJO.setZaned(!originZan);
                    itemData.mShowProductPOJO.setZanNum(originZan ? originZanNum - 1 : originZanNum + 1);

                    mAdapter.notifyItemChanged(mJumpPosition);
                }
            }
        } else {
            // 评论页返回
            if (requestCode == REQUEST_COMMENT_CODE && resultCode == RESULT_OK) {
                // Only a RESULT_OK return from the comment page updates the count.
                LogUtil.logDebug(TAG, "评论完成");
                long commentNum = data.getLongExtra("CommentNum", 0L);
                setCommentNum(commentNum);
            }
            if (requestCode == 1005 && resultCode == 1008) {
                // Request 1005 with result 1008 overwrites the like and favorite state with the
                // goods page's values, falling back to false and 0 when an extra is missing, and
                // then redraws both displays.
                boolean isZan = data.getBooleanExtra("isZan", false);
                long zanNum = data.getLongExtra("zanNum", 0L);
                //改变点赞状态
                mShowProductPOJO.setZaned(isZan);
                mShowProductPOJO.setZanNum(zanNum);
                //修改收藏
                boolean isCollection = data.getBooleanExtra("isCollect", false);
                int favoriteNum = data.getIntExtra("favoriteNum", 0);
                mShowProductPOJO.setFavoriteNum(favoriteNum);
                mShowProductPOJO.setFavorite(isCollection);
                setZanCount();
                setCollect();
            }
        }
    }

    /**
     * Redraws the favorite label and icon from mShowProductPOJO using the same rules fetchData
     * applies on load.
     */
    private void setCollect() {
        int favoriteNum = mShowProductPOJO.getFavoriteNum();
        if (favoriteNum > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + favoriteNum);
        } else {
            tv_collect_num.setText("收藏·" + 0);
        }
        if (mShowProductPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void toHaitaoDetail(long goodId) {
        // Opens the goods detail for the tapped goods id, with no page model.
        ActivityRouter.openGoodsDetail(mContext, goodId, null);
    }

    @Override
    public void toShop(long shopId, String shopName) {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        //品牌Id给的-1
        ActivityRouter.openFiltrate(mContext, 4, -1L, 0, 0, 0, "", shopName, shopId, model);
    }

    @Override
    public void toBrand(long brandId, String brandName) {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        //shopId 给的-1
        ActivityRouter.openFiltrate(mContext, 3, brandId, 0, 0, 0, "", brandName, -1L, model);
    }

    /**
     * 打开话题详情页
     *
     * @param topicPOJO 话题POJO
     */
    @Override
    public void onTopicClick(JunTuanTopicPOJO topicPOJO) {
        // Ignores a null topic or one whose id is 0.
        if (topicPOJO != null && 0 != topicPOJO.getId()) {
            GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
            ActivityRouter.openTopicDetail(mContext, topicPOJO.getId(), model);
        }
    }

    /**
     * 打开标签
     *
     * @param pojo
     */
    @Override
    public void onTagClick(JunTuanTagPOJO pojo) {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        // Opens the tag list for the tapped tag, passing mPageName as the tracking model.
        ActivityRouter.openJunTuanTagList(mContext, pojo, model);
    }

    @Override
    public void finish() {
        // The result code is the caller's "rCode" extra, or 0 when absent. The like flag is
        // attached before super.finish so the caller receives it, whether the page closes through
        // back, delete or the toolbar.
        int rCode = getIntent().getIntExtra("rCode", 0);
        Intent intent = new Intent();
        intent.putExtra("isChanged", mIsChangedZanState);
        setResult(rCode, intent);
        super.finish();
    }

    /**
     * 列表滚动监听
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {
        /**
         * The parent is the pull-to-refresh frame passed from initList.
         */
        public RecyclerViewScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void doRequestData() {
            // Pull-to-refresh restarts at page 1 and clears the timestamp cursor; load-more adds
            // one page. Any other load type keeps mPage, and each case then calls
            // fetchExperienceList.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH) {//下拉刷新时
                //重置第一页
                mPage = 1;
                //清空下一页请求的时间戳标记
                mAdapter.resetNextTimestamp();
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE) {//加载更多页
                //累加到下一页
                mPage += 1;
            }
            //请求体验列表数据
            fetchExperienceList();
        }
    }
}
