/*
 * Full-screen popup that shows a share panel: a fixed grid of six share targets, an optional head
 * image and description, and a vertical list of share items supplied by the caller, with the first
 * item pre-selected. Tapping a grid cell looks up its label and hands the matching platform, or
 * the copy-link action, to the ShareCallback. It then reports that label through the analytics
 * reporter, but only when a stat key was set. The constructor builds everything in a fixed order,
 * so the public setters for the head image, colors and stat key only adjust views after
 * construction.
 */
package com.mivonor.lylx.app.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.PayPopupWindowAdapter;
import com.mivonor.lylx.app.adapter.ShareGridAdapter;
import com.mivonor.lylx.app.callback.ShareCallback;
import com.mivonor.lylx.app.pojo.ShareGridPOJO;
import com.mivonor.lylx.app.pojo.SharePayPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出框
 */
public class PaySharePopupWindow extends PopupWindow implements ClickUtil.NoFastClickListener {

    /**
     * Root view of the panel body; setContainerColor paints its background.
     */
    private View mContainer;

    private RecyclerView shareItemRecycler;
    private TextView shareDescView  = null;
    private ImageView headImageView;
    private GridView mGridView;

    /**
     * Backs the grid adapter, so its order is the on-screen order and the click position indexes
     * straight into it.
     */
    private List<ShareGridPOJO> shareGridItems;

    private Activity mActivity;
    private ShareCallback shareCallback;

    /**
     * The caller owns this list and it is shown in the recycler. The constructor marks its first
     * element checked, so the caller's objects are changed.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItemPOJOs;

    private ShareGridAdapter shareGridAdapter;

    /**
     * Null until setStatEventKey is called; while it is empty, share taps are not reported.
     */
    private String statEventKey  = null;

    public PaySharePopupWindow(Activity activity, List<SharePayPOJO.ShareItemPOJO> shareItemPOJOs,
                             String desc, ShareCallback callback) {
        // initData must run before initView, which builds the grid adapter from shareGridItems;
        // setShareDesc and initRecyclerView need the views that initView looks up.
        super(activity);
        this.mActivity = activity;
        this.shareItemPOJOs = shareItemPOJOs;
        this.shareCallback = callback;

        initData();
        initView(mActivity);

        setShareDesc(desc);
        initRecyclerView();
    }

    private void initData() {
        shareGridItems = new ArrayList<>();

        // Grid positions follow this insertion order. The click handler dispatches on these
        // labels, so a renamed label stops its action.
        shareGridItems.add(new ShareGridPOJO("微信好友", R.drawable.wei_xin));
        shareGridItems.add(new ShareGridPOJO("微信朋友圈", R.drawable.wei_xin_peng_you_quan));
        shareGridItems.add(new ShareGridPOJO("QQ好友", R.drawable.qq_hao_you));
        shareGridItems.add(new ShareGridPOJO("新浪微博", R.drawable.xin_lang_fen_xiang));
        shareGridItems.add(new ShareGridPOJO("QQ空间", R.drawable.qq_kong_jian));
        shareGridItems.add(new ShareGridPOJO("复制链接", R.drawable.fu_zhi_lian_jie));
    }

    private void initView(Context context) {
        // Inflating with a null root ignores the layout root's own LayoutParams, so the popup's
        // width and height set below decide its size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_pay_board, null, false);

        shareItemRecycler = UiHelper.findView(contentView, R.id.id_recyclerview);
        shareDescView = UiHelper.findView(contentView, R.id.tvShareDesc);
        headImageView = UiHelper.findView(contentView, R.id.pay_popup_head);
        mContainer = UiHelper.findView(contentView, R.id.content_container);
        // Only the close button goes through the fast-click guard, and onNoFastClick receives its
        // clicks.
        ClickUtil.setNoFastClick(UiHelper.findView(contentView, R.id.close_pay_popupwindow), this);

        mGridView = UiHelper.findView(contentView, R.id.share_grid);
        // Reads shareGridItems, so initData must already have run.
        shareGridAdapter = new ShareGridAdapter(mActivity, shareGridItems);
        mGridView.setAdapter(shareGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch is by display label, not position; a label with no matching branch does
                // nothing.
                String name = shareGridItems.get(position).getName();

                if (name.equals("图文分享")) {
                    shareCallback.dispatchFirstClick(view);

                    trackShare("图文分享");
                } else if (name.equals("微信好友")) {
                    // Each platform branch calls shareCallback first and then reports the same
                    // label through trackShare, so the analytics value matches the grid text.
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN);

                    trackShare("微信好友");
                } else if (name.equals("微信朋友圈")) {
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

                    trackShare("微信朋友圈");
                } else if (name.equals("QQ好友")) {
                    shareCallback.shareToPlatform(SHARE_MEDIA.QQ);

                    trackShare("QQ好友");
                } else if (name.equals("新浪微博")) {
                    shareCallback.shareToPlatform(SHARE_MEDIA.SINA);

                    trackShare("新浪微博");
                } else if (name.equals("QQ空间")) {
                    shareCallback.shareToPlatform(SHARE_MEDIA.QZONE);

                    trackShare("QQ空间");
                } else if (name.equals("复制链接")) {
                    shareCallback.copyShareUrl();

                    trackShare("复制链接");
                }
            }
        });

        setContentView(contentView);

        // Filling the whole window lets the translucent background set below cover the screen
        // behind the panel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key dismisses it while it is showing.
        setFocusable(true);
        // 0x60 alpha is 96/255, about 38% black, so the dimmed screen shows through around the
        // panel.
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setTouchable(true);
    }

    private void setShareDesc(String desc) {
        // Null or empty text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(desc)) {
            shareDescView.setText(desc);
        }
    }

    /**
     * The rate is width divided by height. With a 1080px screen, 40dp as 120px and a rate of 2,
     * the image is 960x480px. A rate of 0 or less keeps the layout's own size. The image still
     * loads if the URL is valid.
     */
    public void setHeadImage(String images, double rate) {
        // Worked case: a 720px-wide screen at density 2 gives 720 - 80 = 640px of width; a rate of
        // 1.5 gives 640 / 1.5 = 426.67, truncated to a height of 426px.
        if (rate > 0) {
            int width = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(40);
            int height = (int) (width * 1.f / rate);

            // The cast requires the head image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImageView.getLayoutParams();
            params.width = width;
            params.height = height;
            headImageView.setLayoutParams(params);
            ImageOptionsUtils.setFixedSize(width, height, headImageView);
        }
        if (StringUtil.isValidUrl(images)) {
            // Loads with RGB_565 through buildOptions(Bitmap.Config), which sets all three
            // placeholder resource ids to 0.
            ImageUtil.displayImage(images, headImageView, ImageOptionsUtils.buildOptions(Bitmap.Config.RGB_565));
        }
    }

    public void setShareDescColor(String color) {
        // Blank input keeps the current color. Otherwise the string goes through parseColorString,
        // so "ff6600" is read as "#ff6600".
        if( !StringUtil.isBlank(color)){
            int textColorInt = parseColorString( color ) ;
            // Zero means the color failed to parse, so a fully transparent color such as
            // "#00000000" is ignored too.
            if( textColorInt != 0){
                shareDescView.setTextColor(  textColorInt );
            }
        }
    }

    public void setContainerColor(String color){
        if( !StringUtil.isBlank(color)){
            int containerColor = parseColorString( color ) ;
            // Same zero check as setShareDescColor: an unparsable or fully transparent color
            // leaves the background unchanged.
            if( containerColor != 0){
                mContainer.setBackgroundColor( containerColor  );
            }
        }
    }

    /**
     * Accepts colors with or without a leading "#", e.g. "FF0000" becomes "#FF0000". Returns 0
     * when Color.parseColor rejects the string, and callers read 0 as "leave unchanged".
     */
    private int parseColorString(String colorString){
        String  colorStr = colorString ;
        //如果没有以#开头，则添加
        if( ! colorStr.startsWith("#")){
            // A color name such as "red" also gets the prefix and then fails to parse, so named
            // colors always yield 0 here.
            colorStr = "#" + colorStr ;
        }
        int resultColor = 0 ;
        try {
            resultColor = Color.parseColor( colorStr );
        } catch ( Exception e ){
            e.printStackTrace();
        }

        return resultColor ;
    }

    /**
     * The list must hold at least one item, because the first entry is marked checked.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        shareItemRecycler.setLayoutManager(layoutManager);

        int itemCount = shareItemPOJOs.size();
        // The height is capped at three rows, so 5 items give 3 x 55dp = 165dp and the rest
        // scroll.
        if( itemCount > 3 ){
            itemCount = 3;
        }

        // The first item is marked before the adapter is created, so the adapter shows it as
        // selected from the start. An empty list throws IndexOutOfBoundsException at this call.
        shareItemPOJOs.get(0).setCheck(true);

        // The cast requires the recycler's parent to be a LinearLayout. dp2px truncates, so at
        // density 2.625 one row is 144px and three rows are 432px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareItemRecycler.getLayoutParams();
        params.height = itemCount * DeviceUtil.dp2px(55);
        shareItemRecycler.setLayoutParams(params);
        shareItemRecycler.setAdapter(new PayPopupWindowAdapter(shareItemPOJOs, mActivity));
    }

    /**
     * Set this before the user taps a share target; without a key, trackShare reports nothing.
     */
    public void setStatEventKey(String statEventKey) {
        this.statEventKey = statEventKey;
    }

    //查找选中的分享条目序号
    private int findCheckedIndex() {
        int result = 1;

        int size = shareItemPOJOs.size();
        for (int i=0; i<size; i++) {
            SharePayPOJO.ShareItemPOJO shareItemPOJO = shareItemPOJOs.get(i);
            if (shareItemPOJO.isCheck()) {
                result = i;
                break;
            }
        }

        return  result;
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the close button is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.close_pay_popupwindow:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Reports the tapped label under statEventKey, and only when a key was set.
     */
    private void trackShare(String platform) {
        if (!TextUtils.isEmpty(statEventKey)) {
            AnalyticsReporter.onEventWithParam(mActivity, statEventKey, "Share", platform);
        }
    }
}
