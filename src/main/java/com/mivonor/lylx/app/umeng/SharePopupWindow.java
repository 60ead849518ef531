/*
 * Shows the share picker as a full-screen popup over a dimmed background. A tapped grid label
 * picks a ShareCallback action and an optional analytics event. The constructor builds the six
 * base items and the whole view at once, so every setter can write widgets directly. The share
 * type given at construction decides which of two header views is visible, and an image-text item
 * can be toggled in at the front of the grid.
 */
package com.mivonor.lylx.app.umeng;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ShareGridAdapter;
import com.mivonor.lylx.app.callback.ShareCallback;
import com.mivonor.lylx.app.pojo.ShareGridPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.GLShareUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟分享界面
 */

public class SharePopupWindow extends PopupWindow implements ClickUtil.OnNoFastClickListener {
    /**
     * The activity serves for inflation, the adapter, the rules page and analytics.
     */
    private final Activity mContext;
    private final LayoutInflater mInflater;
    private TextView shareTextView = null;
    private TextView incomeTextView;
    private GridView mGridView;
    private ShareGridAdapter adapter;
    private ShareCallback shareCallback;
    private String trackSource = null;// 埋点来源
    /**
     * Mirrors whether the image-text item sits at index 0; setImageTextEnabled keeps the two in
     * step.
     */
    private boolean imageTextEnabled = false;// 是否开通图文分享

    /**
     * Backing list of the adapter; any change to it needs notifyDataSetChanged.
     */
    private List<ShareGridPOJO> shareItems;

    /**
     * @param mContext      上下文
     * @param share_type    分享类型
     * @param shareCallback 回调
     */
    public SharePopupWindow(Activity mContext, GLShareUtil.SHARE_TYPE share_type, ShareCallback shareCallback) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.shareCallback = shareCallback;

        // initData must run first, because initView builds the adapter over shareItems.
        initData();
        initView(share_type);
    }

    private void initData() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareGridPOJO("微信好友", R.drawable.wei_xin));
        shareItems.add(new ShareGridPOJO("微信朋友圈", R.drawable.wei_xin_peng_you_quan));
        shareItems.add(new ShareGridPOJO("QQ好友", R.drawable.qq_hao_you));
        shareItems.add(new ShareGridPOJO("新浪微博", R.drawable.xin_lang_fen_xiang));
        shareItems.add(new ShareGridPOJO("QQ空间", R.drawable.qq_kong_jian));
        shareItems.add(new ShareGridPOJO("复制链接", R.drawable.fu_zhi_lian_jie));
    }

    private void initView(GLShareUtil.SHARE_TYPE share_type) {
        View view = mInflater.inflate(R.layout.item_share_borad_layout, null, false);
        shareTextView = UiHelper.findView(view, R.id.tvShareText);
        incomeTextView = UiHelper.findView(view, R.id.tv_income);
        ImageView iv_help = UiHelper.findView(view, R.id.iv_help);
        FrameLayout fl_eran = UiHelper.findView(view, R.id.fl_eran);
        ImageView fl_money = UiHelper.findView(view, R.id.fl_money);
        mGridView = UiHelper.findView(view, R.id.share_grid);
        adapter = new ShareGridAdapter(mContext, shareItems);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch by label keeps the mapping right after image-text shifts every base
                // item one position down.
                String label = shareItems.get(position).getName();

                if (label.equals("图文分享")) {// 图文分享
                    shareCallback.dispatchFirstClick(view);
                    trackClick("图文分享");

                } else if (label.equals("微信好友")) {// 分享到微信好友
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN);
                    trackClick("微信好友");

                } else if (label.equals("微信朋友圈")) {// 分享到微信朋友圈
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    trackClick("微信朋友圈");

                } else if (label.equals("QQ好友")) {// 分享到QQ好友
                    shareCallback.shareToPlatform(SHARE_MEDIA.QQ);
                    trackClick("QQ好友");

                } else if (label.equals("新浪微博")) {// 分享到新浪微博
                    shareCallback.shareToPlatform(SHARE_MEDIA.SINA);
                    trackClick("新浪微博");

                } else if (label.equals("QQ空间")) {// 分享到QQ空间
                    shareCallback.shareToPlatform(SHARE_MEDIA.QZONE);
                    trackClick("QQ空间");

                } else if (label.equals("复制链接")) {// 复制链接
                    shareCallback.copyShareUrl();
                    trackClick("复制链接");
                }

            }
        });

        ClickUtil.setOnNoFastClickListener(iv_help, this);

        setContentView(view);
        // FILL_PARENT for both sizes makes the popup cover the window, and the background drawable
        // shows as a translucent black dim around the content.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A focusable popup takes focus, so the back key dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setTouchable(true);
        // Any touch that reaches the root view dismisses the popup, and returning true consumes
        // the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        // CODE shows the money image and hides the earn frame, GOOD does the reverse, and any
        // other type keeps the layout's own visibility.
        switch (share_type) {
            case CODE:
                fl_money.setVisibility(View.VISIBLE);
                fl_eran.setVisibility(View.GONE);
                break;
            case GOOD:
                fl_money.setVisibility(View.GONE);
                fl_eran.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }


    /**
     * Empty text is ignored, leaving the layout's text in place. The same holds for the title
     * below, which goes to the income text view.
     */
    public void setShareContent(String shareContent) {
        if (!TextUtils.isEmpty(shareContent)) {
            shareTextView.setText(shareContent);
        }
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            incomeTextView.setText(title);
        }
    }

    /**
     * 设置是否开通图文分享<br/>
     * 开通则显示图文分享
     *
     * @param enabled 是否开通图文分享
     */
    public void setImageTextEnabled(boolean enabled) {
        // The early return keeps the list and the flag paired, so remove(0) only ever takes out
        // the image-text item. Enabling grows six items to seven with image-text first, and
        // disabling drops index 0 back to six.
        if (imageTextEnabled == enabled) {
            return;
        }

        this.imageTextEnabled = enabled;
        if (imageTextEnabled) {
            shareItems.add(0, new ShareGridPOJO("图文分享", R.drawable.ic_share_imgtxt));

        } else {
            shareItems.remove(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 埋点来源
     * @param trackSource 来源
     */
    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            // Opens the rules web page and records the tap; only the help icon is registered with
            // this listener.
            case R.id.iv_help:
                ActivityRouter.openWebPage(mContext, "http://m.mall.example/#/user/incomeRole"
                        , "规则说明", false
                        , false, null);
                trackClick("规则说明");
                break;
            default:
                break;
        }
    }

    private void trackClick(String label) {
        // Events are sent only when a source was set; the source is the event id and the label is
        // its value under the key Share.
        if (!TextUtils.isEmpty(trackSource)) {
            AnalyticsReporter.onEventWithParam(mContext, trackSource, "Share", label);
        }
    }
}
