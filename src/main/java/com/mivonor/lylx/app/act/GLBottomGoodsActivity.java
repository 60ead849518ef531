/*
 * Bottom-anchored dialog activity listing related goods passed in the intent, with like, comment
 * and favorite controls for one ShowProductPOJO. Tapping comment opens the comment screen and
 * closes this one. Toggling a like or a favorite sends a signed HTTPS request and, on success,
 * updates the POJO's flag and count and redraws the matching view. Each toggle has its own busy
 * flag that blocks repeat taps until the request resolves. Every way of closing goes through
 * finish, which returns the POJO's current like and favorite state with result code 1008 so the
 * caller can sync its copy.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLJuntuanGoodsAdapter;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.SharePOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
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

public class GLBottomGoodsActivity extends GLParentDiaActivity {

    /**
     * 评论code
     */
    private final static int REQUEST_COMMENT_CODE = 1001;

    // 点击事件
    private LinearLayout flCommentLayout = null;
    private ImageView ivComment = null;
    private FrameLayout flPraiseLayout = null;
    private RelativeLayout rlPraiseLayout = null;
    private ImageView ivPraise = null;
    private TextView tvPraiseCount = null;
    private LinearLayout flShareLayout = null;
    private SVProgressHUD svProgressHUD;
    private ImageView ivShare = null;
    private ShowProductPOJO mShowProductPOJO;
    private RelativeLayout fl_goods;
    private TextView tv_comment_num;
    private TextView tv_collect_num;
    private TextView tvGoodsCount;

    private UltimateRecyclerView urvList;
    private LinearLayout.LayoutParams paramas;
    /**
     * Set while a like or unlike request is in flight so repeated taps are ignored; the success,
     * failure, connectFailed and tokenExpired callbacks clear it.
     */
    private boolean isZaning = false;
    private boolean isSelf = false;
    private boolean isZanEd = false;
    /**
     * Busy flag for the favorite request, set before sending and cleared in every callback of that
     * request.
     */
    private boolean isClolect = false;
    private List<SharePOJO> shareList;
    private GLJuntuanGoodsAdapter mAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // May be null, in which case initView leaves the list height at its layout value.
        shareList = (List<SharePOJO>) intent.getSerializableExtra("goods");
        // Must be non-null for initNum, setZanCount and finish, which read it without a null
        // check.
        mShowProductPOJO = (ShowProductPOJO) intent.getSerializableExtra("mShowProductPOJO");


        SensorsDataUtil.trackClickNum(this, "发现－详情页－相关商品");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_glbottom_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        paramas = (LinearLayout.LayoutParams) urvList.getLayoutParams();

        // Height grows with the item count and then stops: 1 item gives 115.5dp, 2 give 231dp (two
        // rows of 115.5dp), and 3 or more are held at 280dp, so for example 5 items scroll inside
        // 280dp.
        if (shareList != null && shareList.size() > 0) {
            if (shareList.size() == 1) {
                paramas.height = DeviceUtil.dp2px(115.5f);
            } else if (shareList.size() == 2) {
                paramas.height = DeviceUtil.dp2px(231f);
            } else {
                paramas.height = DeviceUtil.dp2px(280f);
            }
        }
        urvList.setLayoutParams(paramas);

        // Full width, content height and bottom gravity make the window sit at the bottom of the
        // screen like a sheet.
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        //宽度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对齐方式：底部
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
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

        ClickUtil.setClickListener(flCommentLayout, this);
        ClickUtil.setClickListener(ivComment, this);
        ClickUtil.setClickListener(flPraiseLayout, this);
        ClickUtil.setClickListener(rlPraiseLayout, this);
        ClickUtil.setClickListener(ivPraise, this);
        ClickUtil.setClickListener(tvPraiseCount, this);
        ClickUtil.setClickListener(flShareLayout, this);
        ClickUtil.setClickListener(ivShare, this);
        ClickUtil.setClickListener(fl_goods, this);

        // initNum reads views bound in initViews and the POJO set in initData, so it depends on
        // both having run.
        initNum();
    }

    /**
     * The goods count comes from the POJO's own share list, not from the intent's "goods" list
     * shown in the recycler view.
     */
    private void initNum() {
        List<SharePOJO> goodsList = mShowProductPOJO.getShareList();
        long comment_num = mShowProductPOJO.getCommentNum();
        int collect_num = mShowProductPOJO.getFavoriteNum();
        // A null or empty list hides the goods row entirely.
        if (goodsList == null || CollectionUtil.isCollectionEmpty(goodsList)) {

            fl_goods.setVisibility(View.GONE);
        } else {
            fl_goods.setVisibility(View.VISIBLE);
            tvGoodsCount.setText("" + goodsList.size());
        }

        // Zero or a negative count shows "评论·0" without changing visibility, so the view keeps
        // whatever visibility the layout gives it.
        if (comment_num > 0) {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText("评论·" + comment_num);
        } else {
            tv_comment_num.setText("评论·0");
        }

        if (collect_num > 0) {
            tv_collect_num.setVisibility(View.VISIBLE);
            tv_collect_num.setText("收藏·" + collect_num);
        } else {
            tv_collect_num.setText("收藏·0");
        }

        // The favorite state is drawn on ivShare, the icon in the share layout, which is the
        // control wired to toCollect.
        if (mShowProductPOJO.isFavorite()) {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
        } else {
            ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
        }
        setZanCount();
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        mAdapter = new GLJuntuanGoodsAdapter(mContext);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(mAdapter);

        // The adapter is cleared before the intent's goods are added, and then the whole list is
        // redrawn.
        mAdapter.clear();
        mAdapter.addShares(shareList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any touch that reaches the activity, rather than being consumed by a child view, closes the
     * sheet through finish.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        // Several ids map to each action so that taps anywhere on a control's icon, text or
        // container do the same thing.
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
            case R.id.flShareLayout:
            case R.id.ivShare:
                toCollect();
                break;
            // Tapping the goods row closes the sheet and returns to the caller.
            case R.id.fl_goods:
                finish();
                break;
        }
    }

    /**
     * Does nothing when the POJO is null; otherwise it starts the comment screen and immediately
     * closes this sheet, which also sends the 1008 result from finish.
     */
    private void gotoCommentActivity() {
        if (mShowProductPOJO != null) {
            Intent intent = new Intent(mContext, GLJunTuanCommentActivity.class);
            intent.putExtra("SPRecordId", mShowProductPOJO.getId());
            intent.putExtra("SPUserId", mShowProductPOJO.getUserId());
            intent.putExtra("CommentNum", mShowProductPOJO.getCommentNum());
            ActivityNavigator.getInstance().startActivityForResult(mContext, intent, REQUEST_COMMENT_CODE, R.anim.slide_in_from_bottom, 0);
            finish();
        }
    }

    /**
     * 切换点赞状态
     */
    private void toggleZan() {
        // Guards are checked in order: an in-flight request, then a missing POJO, then login; any
        // of them stops the request before the loading dialog is shown.
        if (isZaning) {
            return;// 点赞中...
        }

        if (mShowProductPOJO == null) {
            return;// 对象为空
        }

        // When ensureLogin returns false, no request is sent and isZaning stays false.
        if (!ActivityRouter.ensureLogin(mContext)) {
            return;// 未登陆成功
        }

        ProgressDialogUtil.showLoading(mContext);

        isZaning = true;

        // 是否已点赞
        final boolean isZan = mShowProductPOJO.isZaned();
        isZanEd = isZan;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(mContext));
        params.put("spUserId", mShowProductPOJO.getUserId());
        params.put("spRecordId", mShowProductPOJO.getId());
        params.put("token", UserSessionManager.getToken(mContext));
        // 如果已点赞，则做取消赞处理；否则，做点赞处理
        String toggleUrl = (isZan) ? "meiquan/show_product_cancle_zan.html" : "meiquan/show_product_zan.html";
        addSubscription(ApiClient.createHttpsApi().postZan(toggleUrl, ApiClient.signParams(this.mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String, Object>>(this.mContext) {
                    @Override
                    public void success(GsonResult<Map<String, Object>> model) {
                        ProgressDialogUtil.hideProgress(mContext);

                        long zanNum = mShowProductPOJO.getZanNum();
                        // For example, zanNum 12 becomes 11 when it was already liked and 13 when
                        // it was not.
                        long newZanNum = (isZan) ? zanNum - 1 : zanNum + 1;
                        mShowProductPOJO.setZanNum(newZanNum);
                        // The POJO flag is flipped before setZanCount, which reads it to choose
                        // the icon and colour.
                        isZanEd = !isZan;
                        mShowProductPOJO.setZaned(!isZan);
                        isZaning = false;
                        setZanCount();
                    }

                    @Override
                    public void failure(GsonResult<Map<String, Object>> model) {
                        super.failure(model);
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
     * 点赞的数量
     */
    private void setZanCount() {
        long zanNum = mShowProductPOJO.getZanNum();
        String texts;
        // 1000 or more is shown in thousands with one decimal: 1234 becomes 1.234f, formatted as
        // "1.2", giving "点赞· 1.2.k".
        if (zanNum >= 1000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float deLong = zanNum / 1000.0f;
            texts = df.format(deLong);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·" + " " + texts + ".k");
        } else if (zanNum > 0 && zanNum < 1000) {
            texts = String.valueOf(zanNum);
            tvPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText("点赞·" + " " + texts);
        } else {
            // Zero or a negative count prints 0 and leaves visibility unchanged.
            tvPraiseCount.setText("点赞·" + " " + 0);
        }

        // 已点赞
        if (mShowProductPOJO.isZaned()) {
            int color = Color.parseColor("#e61128");
            ivPraise.setImageResource(R.drawable.icon_zan_detail_red);
            tvPraiseCount.setTextColor(color);

        } else {
            int color = Color.parseColor("#666666");
            ivPraise.setImageResource(R.drawable.icon_zan_detail);
            tvPraiseCount.setTextColor(color);
        }
    }

    /**
     * 收藏点击
     */
    private void toCollect() {
        // 处理等于true，说明正在处理中
        if (isClolect)
            return;// 正在处理中，直接返回即可...

        // A null POJO returns before login is checked, so no login prompt appears.
        if (this.mShowProductPOJO == null) {
            return;// 对象为空
        }
        // checkLogin returns false when ensureLogin fails, and then nothing is sent.
        if (this.mShowProductPOJO != null && checkLogin()) {
            ProgressDialogUtil.showLoading(mContext);

            isClolect = true;
            // Captured at tap time so the callback knows which way the toggle went.
            final boolean favorite = mShowProductPOJO.isFavorite();// 是否已收藏
            // 获取参数
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", UserSessionManager.getUserId(mContext));
            params.put("type", 3);
            params.put("ownerUserId", this.mShowProductPOJO.getUserId());
            params.put("dataId", this.mShowProductPOJO.getId());
            // 已收藏则取消收藏(isFavorite 0:不收藏，1:收藏）
            if (favorite) {
                params.put("isFavorite", 0);
            } else {
                params.put("isFavorite", 1);
            }
            addSubscription(ApiClient.createHttpsApi().updateFavorite("favorite/update_user_favorite.html", ApiClient.signParams(this.mContext, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Map<String, Object>>(mContext) {
                        @Override
                        public void success(GsonResult<Map<String, Object>> model) {
                            isClolect = false;
                            // 更新状态
                            int collectNum = mShowProductPOJO.getFavoriteNum();
                            // For example, a favoriteNum of 5 becomes 4 after removing the
                            // favorite and 6 after adding it.
                            collectNum = (favorite) ? (collectNum - 1) : (collectNum + 1);
                            mShowProductPOJO.setFavoriteNum(collectNum);
                            mShowProductPOJO.setFavorite((favorite) ? false : true);

                            if (favorite) {
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect);
                                mShowProductPOJO.setFavorite((favorite) ? false : true);
                                svProgressHUD.showSuccessWithStatus("取消收藏成功");
                                // A count below 1 is displayed as 0, so for example a stored -1
                                // still reads "收藏·0".
                                if (mShowProductPOJO.getFavoriteNum() >= 1) {
                                    tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());
                                } else {
                                    tv_collect_num.setText("收藏·" + 0);
                                }
                            } else {
                                ivShare.setBackgroundResource(R.drawable.icon_jun_tuan_collect_red);
                                mShowProductPOJO.setFavorite((favorite) ? false : true);
                                svProgressHUD.showSuccessWithStatus("收藏成功");
                                tv_collect_num.setVisibility(View.VISIBLE);
                                // Adding a favorite makes the count view visible, since initNum
                                // does not show it for a count of 0.
                                tv_collect_num.setText("收藏·" + mShowProductPOJO.getFavoriteNum());
                            }

                            // The loading dialog is hidden only after the icon, the count and the
                            // HUD message have been updated.
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void failure(GsonResult<Map<String, Object>> model) {
                            super.failure(model);
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void connectFailed() {
                            super.connectFailed();
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void tokenExpired() {
                            super.tokenExpired();
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                        }

                        @Override
                        public void requestTimeout() {
                            super.requestTimeout();
                            isClolect = false;
                            ProgressDialogUtil.hideProgress(mContext);
                        }
                    }));
        }
    }

    /**
     * Returns true only when ActivityRouter.ensureLogin reports the user is logged in.
     */
    private boolean checkLogin() {
        if (ActivityRouter.ensureLogin(this.mContext)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Only the field reference is dropped here; the HUD object itself is not dismissed.
        if (svProgressHUD != null) {
            svProgressHUD = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close path, including touches, the goods row and opening comments, goes through
        // here, so the caller always gets the current like and favorite values.
        Intent intent = new Intent();
        intent.putExtra("isZan", mShowProductPOJO.isZaned());
        intent.putExtra("zanNum", mShowProductPOJO.getZanNum());
        intent.putExtra("isCollect", mShowProductPOJO.isFavorite());
        intent.putExtra("favoriteNum", mShowProductPOJO.getFavoriteNum());
        // The result is set before super.finish so that it is delivered to the caller with code
        // 1008.
        setResult(1008, intent);
        super.finish();
    }


}
