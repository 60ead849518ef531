/*
 * Dialog-style screen that lists the goods handed over by the caller, with comment, like and
 * favorite controls for one information item. initData reads the goods list, the detail object and
 * the id from the intent. initView sizes the list by item count, widens the window and fills the
 * adapter. setListener then wires the clicks and fills the counters from the detail object. Like
 * and favorite taps change that shared detail object only after the server replies, and finish()
 * always hands its like and favorite state back to the caller with result code 1008.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLZuiInGoodsAdapter;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.FollowZanManager;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationDetailPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLBottomZuiInGoodsActivity extends GLParentDiaActivity {
    /**
     * Request code used when the comment screen is opened from gotoCommentActivity.
     */
    private static final int REQUEST_COMMENT_CODE = 1001;

    private RelativeLayout fl_goods;
    private TextView tv_comment_num;
    private TextView tv_collect_num;
    private UltimateRecyclerView urvList;
    private GLZuiInGoodsAdapter mAdapter;
    private TextView tvGoodsCount;

    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;
    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;

    private LinearLayout flShareLayout = null;
    private ImageView ivShare = null;

    private boolean isZaning = false;
    private boolean isSelf = false;
    private SVProgressHUD svProgressHUD;

    private FollowZanManager mZuiInLogic = null;
    /**
     * True while a favorite request is in flight; toCollect returns early while it is set.
     */
    private boolean isClolect = false;

    /**
     * Goods from the "goods" extra; they set the list height in initView and fill the adapter in
     * initList.
     */
    private List<SharePOJO> shareList;
    private ZuiInInformationDetailPOJO mInformationDetailPOJO;
    /**
     * Defaults to 0 when the extra is absent; sent as "choiceId" to the comment screen and as
     * "dataId" in the favorite request.
     */
    private long mInformationId;
    private LinearLayout.LayoutParams paramas;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Unchecked cast: the caller must put a serializable List of SharePOJO under this key.
        shareList = (List<SharePOJO>) intent.getSerializableExtra("goods");
        mInformationDetailPOJO = (ZuiInInformationDetailPOJO) intent.getSerializableExtra("mShowProductPOJO");
        mInformationId = intent.getLongExtra("mInformationId", 0L);
        mZuiInLogic = new FollowZanManager(mContext);
        SensorsDataUtil.trackClickNum(this,"值得买－详情页－相关商品");

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_glbottom_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        paramas = (LinearLayout.LayoutParams) urvList.getLayoutParams();
        // Height follows the item count. One item gets 115.5dp and two get 231dp, one row height
        // each. Three or more are capped at 280dp, so the list scrolls. A null or empty list keeps
        // the layout's own height.
        if (shareList != null && shareList.size() > 0) {
            if (shareList.size() == 1) {
                paramas.height = DeviceUtil.dp2px(115.5f);

            } else if (shareList.size() == 2) {
                paramas.height = DeviceUtil.dp2px(231.0f);

            } else {
                paramas.height = DeviceUtil.dp2px(280.0f);

            }
        }
        urvList.setLayoutParams(paramas);
        // A MATCH_PARENT width and WRAP_CONTENT height make the dialog window span the screen
        // width and shrink to its content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initViews();
        initList();
    }

    private void initViews() {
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
    }

    @Override
    protected void setListener() {
        super.setListener();
        ClickUtil.setNoFastClickListener(flCommentLayout, this);
        ClickUtil.setNoFastClickListener(ivComment, this);
        ClickUtil.setNoFastClickListener(flPraiseLayout, this);
        ClickUtil.setNoFastClickListener(rlPraiseLayout, this);
        ClickUtil.setNoFastClickListener(ivPraise, this);
        ClickUtil.setNoFastClickListener(tvPraiseCount, this);
        ClickUtil.setNoFastClickListener(flShareLayout, this);
        ClickUtil.setNoFastClickListener(ivShare, this);
        ClickUtil.setNoFastClickListener(fl_goods, this);
        // initNum reads the views found in initViews, so it depends on initView having run before
        // setListener.
        initNum();
    }

    private void initNum() {
        // This local shadows the field and reads the detail object's own share list, not the
        // intent's "goods" list, for the count badge.
        List<SharePOJO> shareList = mInformationDetailPOJO.getShareList();
        long commentNum = mInformationDetailPOJO.getInformationCommentNum();
        int favoriteNum = mInformationDetailPOJO.getFavoriteNum();

        if (shareList == null || CollectionUtil.isCollectionEmpty(shareList)) {
            fl_goods.setVisibility(View.GONE);
        } else {
            fl_goods.setVisibility(View.VISIBLE);
            tvGoodsCount.setText(shareList.size() + "");
        }

        // Zero counts still get a "·0" label. Only positive counts force the label VISIBLE, so the
        // layout's default visibility decides whether a zero shows.
        if (favoriteNum > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + favoriteNum);
        } else {
            tv_collect_num.setText("收藏·" + 0);
        }
        if (commentNum > 0) {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText("评论·" + commentNum);
        } else {
            tv_comment_num.setText("评论·" + 0);
        }

        // ivShare is the favorite toggle; its background shows the current favorite state.
        if (mInformationDetailPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }

        setZanCount();
    }

    private void initList()

    {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        mAdapter = new GLZuiInGoodsAdapter(mContext);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);
        // The adapter is cleared before shareList is appended, so it holds exactly the intent's
        // goods.
        mAdapter.clear();
        mAdapter.appendGoods(shareList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        // Several ids map to one action, so tapping a container or the icon inside it does the
        // same thing.
        switch (v.getId()) {
            case R.id.flCommentLayout:
            case R.id.ivComment://评论
                gotoCommentActivity();
                break;
            case R.id.flPraiseLayout:
            case R.id.rlPraiseLayout:
            case R.id.ivPraise:
            case R.id.tvPraiseCount://赞
                toggleZan();
                break;
            case R.id.flShareLayout:
            case R.id.ivShare://收藏
                toCollect();
                break;
            case R.id.fl_goods:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到评论页
     */
    private void gotoCommentActivity() {
        // Stays 0 when no detail object was passed.
        long commentNum = 0;
        if (null != mInformationDetailPOJO) {
            commentNum = mInformationDetailPOJO.getInformationCommentNum();
        }
        Intent intent = new Intent(mContext, GLZuiInCommentActivity.class);
        intent.putExtra("choiceId", mInformationId);
        intent.putExtra("CommentNum", commentNum);
        // The comment screen slides in from the bottom. This dialog then finishes right away,
        // returning its like and favorite state through finish().
        ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom,0);
        finish();

    }

    private void toggleZan() {
        // Without a detail object nothing is sent. The busy flag is never set in this method.
        if (isZaning || mInformationDetailPOJO == null) {
            return;
        }
        // The listener is replaced on every tap. Only a successful reply changes the stored like
        // flag and count, by exactly ±1. A failure leaves both as they were.
        mZuiInLogic.setZanListener(new FollowZanManager.ZanListener() {
            @Override
            public void onZan(final boolean isAdd, boolean success) {
                isZaning = false;
                if (isAdd) {
                    if (success) {
                        mInformationDetailPOJO.setZaned(true);
                        int zanNum = mInformationDetailPOJO.getInformationZanNum() + 1;
                        mInformationDetailPOJO.setInformationZanNum(zanNum);
                        setZanCount();
                    }
                } else {
                    if (success) {
                        mInformationDetailPOJO.setZaned(false);
                        int zanNum = mInformationDetailPOJO.getInformationZanNum() - 1;
                        mInformationDetailPOJO.setInformationZanNum(zanNum);
                        setZanCount();
                    }
                }
            }
        });
        long informationId = mInformationDetailPOJO.getInformationId();
        // The request direction comes from the current like flag: liked sends a cancel, not liked
        // sends an add.
        if (mInformationDetailPOJO.isZaned()) {
            mZuiInLogic.cancelInformationZan(informationId);
        } else {
            mZuiInLogic.addInformationZan(informationId);
        }
    }

    private void setZanCount() {
        int zanNum = mInformationDetailPOJO.getInformationZanNum();
        // At 1000 or more the count is shown in thousands with one decimal. For example, 1234
        // gives 1.234f, which formats as "1.2" and is shown as "点赞· 1.2.k".
        if (zanNum >= 1000) {
            DecimalFormat decimalFormat=new DecimalFormat("0.0");
            String zanCount = decimalFormat.format(zanNum/1000f);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + zanCount + ".k");
        } else if (zanNum > 0 && zanNum < 1000) {
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞· " + String.valueOf(zanNum));
        } else {
            tvPraiseCount.setText("点赞· "+0);
        }

        // A liked item gets the red icon and red text; otherwise the grey ones.
        int redColor = Color.parseColor("#e61128");
        int notColor= Color.parseColor("#666666");
        boolean isZan = mInformationDetailPOJO.isZaned();
        ivPraise.setImageResource(isZan ? R.drawable.icon_zan_detail_red : R.drawable.icon_zan_detail);
        tvPraiseCount.setTextColor(isZan ? redColor : notColor);
    }

    private void toCollect() {
        if (isClolect || mInformationDetailPOJO == null) {
            return;
        }
        if (mInformationDetailPOJO == null) {
            return;
        }
        // Only a true result from ActivityRouter.ensureLogin sends the request; otherwise the tap
        // does nothing more here.
        if(checkLogin()){
            ProgressDialogUtil.showLoading(mContext);
            // Blocks further taps while the request runs. success() clears it, and so does the end
            // of the request when success() did not run.
            isClolect = true;
            // The favorite flag is captured at tap time, so success() computes the new count and
            // icon from the state the request was based on.
            final boolean favorite = mInformationDetailPOJO.isFavorite();

            // LinkedHashMap keeps the parameters in the order they are put.
            Map<String,Object> params = new LinkedHashMap<>();
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("type", 4);
            params.put("dataId", mInformationId);
            // isFavorite 0 asks the server to remove the favorite and 1 asks it to add one, the
            // opposite of the current flag.
            if (favorite){
                params.put("isFavorite", 0);
            }else {
                params.put("isFavorite", 1);
            }

            // The request runs on the io scheduler and its result arrives on the main thread.
            // addSubscription registers it with the base activity.
            addSubscription(ApiClient.createHttpsApi().post("favorite/update_user_favorite.html",
                    ApiClient.signParams(mContext,params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnTerminate(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            // Runs on completion or error. If success() already cleared the flag,
                            // the progress dialog is not hidden a second time here.
                            if (isClolect) {
                                isClolect = false;
                                ProgressDialogUtil.hideProgress(mContext);
                            }
                        }
                    })
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> result) {
                            isClolect = false;
                            /** 更新收藏数目 **/
                            int curCollectNum = mInformationDetailPOJO.getFavoriteNum();
                            // For example, a count of 5 becomes 4 when removing a favorite and 6
                            // when adding one.
                            if (favorite){
                                curCollectNum--;
                            }else{
                                curCollectNum++;
                            }
                            mInformationDetailPOJO.setFavoriteNum(curCollectNum);

                            /** 更新收藏状态 **/
                            mInformationDetailPOJO.setFavorite(!favorite);
                            if (favorite) {
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                mInformationDetailPOJO.setFavorite(favorite ? false : true);
                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                                // After removal the label shows 0 for any count below 1.
                                if (mInformationDetailPOJO.getFavoriteNum() >= 1) {
                                    tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                                } else {
                                    tv_collect_num.setText("收藏·" + 0);
                                }

                            } else {
                                tv_collect_num.setVisibility(View.VISIBLE);
                                ivShare.setBackgroundResource(R.drawable.icon_collected);
                                mInformationDetailPOJO.setFavorite(favorite ? false : true);
                                svProgressHUD.showSuccessWithStatus("收藏成功");
                                tv_collect_num.setText("收藏·" + mInformationDetailPOJO.getFavoriteNum());
                            }
                            ProgressDialogUtil.hideProgress(mContext);

                        }
                    }));
        }

    }
    /**
     * Result of ActivityRouter.ensureLogin, used only by toCollect.
     */
    private boolean checkLogin() {
        return ActivityRouter.ensureLogin(mContext);
    }

    @Override
    protected void onDestroy() {
        if (svProgressHUD != null) {
            svProgressHUD = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isZan", mInformationDetailPOJO.isZaned());
        intent.putExtra("zanNum", mInformationDetailPOJO.getInformationZanNum());
        intent.putExtra("isCollect", mInformationDetailPOJO.isFavorite());
        intent.putExtra("collectNum", mInformationDetailPOJO.getFavoriteNum());
        setResult(1008, intent);
        super.finish();
    }
}
