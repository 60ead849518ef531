/*
 * Shows the share picker as a dialog fragment anchored to the bottom of the screen. Each tapped
 * grid label maps to a ShareCallback action and an optional analytics event. Setters may be called
 * before the fragment has a view: they store their values in fields and touch widgets only when
 * those exist. onCreateView then replays every stored value once the views and adapter are built.
 * The grid's items live in shareItems, which the two enable setters grow or shrink in place before
 * notifying the adapter. The sheet slides up when created and slides down on dismissal, and
 * onResume sizes the window full-width at the bottom.
 */
package com.mivonor.lylx.app.umeng;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ShareGridAdapter;
import com.mivonor.lylx.app.callback.ShareCallback;
import com.mivonor.lylx.app.pojo.ShareGridPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟分享界面
 */

public class ShareBoardView extends DialogFragment implements ClickUtil.OnNoFastClickListener {
    /**
     * Each label is both the text shown and the key the click handler compares, so it must stay
     * unique among the grid items.
     */
    public static final String LABEL_WEIXIN_FRIEND = "微信好友";
    public static final String LABEL_WEIXIN_CIRCLE = "微信朋友圈";
    public static final String LABEL_QQ_FRIEND = "QQ好友";
    public static final String LABEL_QZONE = "QQ空间";
    public static final String LABEL_WEIXIN_FAVORITE = "微信收藏";
    public static final String LABEL_COPY_LINK = "复制链接";
    public static final String LABEL_IMAGE_TEXT = "图文分享";
    public static final String LABEL_MULTI_IMAGE_CIRCLE = "多图分享朋友圈";

    private GridView mGridView;
    private ShareGridAdapter adapter;
    private ShareCallback shareCallback;
    private ImageView helpView;
    /**
     * Root of the inflated layout, kept so the dismiss listener can animate it out.
     */
    private View mContentView;

    /**
     * Title and description are held apart from the widgets so that values set before onCreateView
     * survive until the views exist.
     */
    private String mTitle;
    private String mDesc;

    private TextView mTitleTextView;
    private TextView descTextView;

    private String trackSource;// 埋点来源
    private boolean imageTextEnabled;// 是否开通图文分享
    private boolean multiImageEnabled;// 是否开通多图分享
    /**
     * Backing list shared with the adapter; every change to it must be followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private List<ShareGridPOJO> shareItems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_share_board, container, false);
        mTitleTextView = (TextView) mContentView.findViewById(R.id.share_board_title);
        descTextView = (TextView) mContentView.findViewById(R.id.share_board_desc);
        mGridView = (GridView) mContentView.findViewById(R.id.share_board_grid);
        helpView = (ImageView) mContentView.findViewById(R.id.share_board_question);
        ClickUtil.setOnNoFastClickListener(helpView, this);

        // Any dismissal of the dialog starts the slide-down animation on the content view.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                slideOut(mContentView);
            }
        });

        // initData must run before initView, because the adapter is built over the list that
        // initData fills.
        initData();
        initView();

        // The replays run after the adapter exists, so the enable setters now edit the list.
        // Image-text is applied first and lands at index 2; multi-image, inserted at 2 afterwards,
        // pushes it to 3.
        setTitleText(mTitle);
        setShareContent(mDesc);
        setImageTextEnabled(imageTextEnabled);
        setMultiImageEnabled(multiImageEnabled);
        slideIn(mContentView);

        return mContentView;
    }

    /**
     * Rebuilds the six base items on every view creation, so optional items are only present again
     * once the replayed setters add them back.
     */
    private void initData() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareGridPOJO(LABEL_WEIXIN_FRIEND, R.drawable.wei_xin));
        shareItems.add(new ShareGridPOJO(LABEL_WEIXIN_CIRCLE, R.drawable.wei_xin_peng_you_quan));
        shareItems.add(new ShareGridPOJO(LABEL_QQ_FRIEND, R.drawable.qq_hao_you));
        shareItems.add(new ShareGridPOJO(LABEL_QZONE, R.drawable.qq_kong_jian));
        shareItems.add(new ShareGridPOJO(LABEL_WEIXIN_FAVORITE, R.drawable.wei_xin_shou_cang));
        shareItems.add(new ShareGridPOJO(LABEL_COPY_LINK, R.drawable.fu_zhi_lian_jie));
    }

    private void initView() {
        adapter = new ShareGridAdapter(getContext(), shareItems);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                // Dispatch goes by label rather than position, because the optional items shift
                // the positions of the base items.
                String label = shareItems.get(position).getName();
                if (label.equals(LABEL_IMAGE_TEXT)) {// 图文分享
                    shareCallback.dispatchFirstClick(view);
                    trackClick(LABEL_IMAGE_TEXT);

                } else if (label.equals(LABEL_WEIXIN_FRIEND)) {// 分享到微信好友
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN);
                    trackClick(LABEL_WEIXIN_FRIEND);

                } else if (label.equals(LABEL_WEIXIN_CIRCLE)) {// 分享到微信朋友圈
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    trackClick(LABEL_WEIXIN_CIRCLE);

                } else if (label.equals(LABEL_QQ_FRIEND)) {// 分享到QQ好友
                    shareCallback.shareToPlatform(SHARE_MEDIA.QQ);
                    trackClick(LABEL_QQ_FRIEND);

                } else if (label.equals(LABEL_QZONE)) {// 分享到QQ空间
                    shareCallback.shareToPlatform(SHARE_MEDIA.QZONE);
                    trackClick(LABEL_QZONE);

                } else if (label.equals(LABEL_COPY_LINK)) {// 复制链接
                    shareCallback.copyShareUrl();
                    trackClick(LABEL_COPY_LINK);

                } else if (label.equals(LABEL_MULTI_IMAGE_CIRCLE)) {// 多图分享
                    shareCallback.dispatchSecondClick(view);
                    trackClick(LABEL_MULTI_IMAGE_CIRCLE);

                } else if (label.equals(LABEL_WEIXIN_FAVORITE)) {// 微信收藏
                    shareCallback.shareToPlatform(SHARE_MEDIA.WEIXIN_FAVORITE);
                    trackClick(LABEL_WEIXIN_FAVORITE);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pins the dialog window to the bottom at full width and gives it a transparent background
        // so only the layout draws. The null checks skip this when there is no window or the
        // fragment is detached.
        Window window = getDialog().getWindow();
        if (window != null && getActivity() != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            int colorTransparent = ContextCompat.getColor(getActivity(), android.R.color.transparent);
            window.setBackgroundDrawable(new ColorDrawable(colorTransparent));
        }
    }

    /**
     * 对話框是否正在顯示
     *
     * @return 若顯示則返回true
     */
    public boolean isShowing() {
        // getDialog is null until the fragment has created its dialog, so this returns false
        // before then.
        final Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * 分享事件回调
     *
     * @param shareCallback 回調
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * 设置分享内容
     *
     * @param desc 描述文字
     */
    public void setShareContent(String desc) {
        mDesc = desc;

        // An empty description leaves the layout's existing text in place.
        if (descTextView != null && !TextUtils.isEmpty(mDesc)) {
            descTextView.setText(mDesc);
        }
    }

    /**
     * 设置标题文字
     *
     * @param title 标题文字
     */
    public void setTitleText(String title) {
        mTitle = title;

        // Before the view exists only the field is set; once it exists, an empty title falls back
        // to a fixed default text.
        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTextView.setText(mTitle);
            } else {
                mTitleTextView.setText("分享赚钱");
            }
        }
    }

    /**
     * 设置是否开通图文分享<br/>
     * 开通则显示图文分享
     *
     * @param enabled 是否开通图文分享
     */
    public void setImageTextEnabled(boolean enabled) {
        this.imageTextEnabled = enabled;

        // Without an adapter only the flag is stored for the replay. The contains checks rely on
        // ShareGridPOJO equality to match this freshly built item against one already in the list.
        if (adapter != null) {
            ShareGridPOJO item = new ShareGridPOJO(LABEL_IMAGE_TEXT, R.drawable.ic_share_imgtxt);
            if (enabled && !shareItems.contains(item)) {
                // Image-text goes right after multi-image when that sits at index 2, otherwise at
                // index 2 itself. Example: the six base items plus multi-image at 2 give index 3
                // for image-text.
                shareItems.add(shareItems.get(2).getName().equals(LABEL_MULTI_IMAGE_CIRCLE) ? 3 : 2, item);
                adapter.notifyDataSetChanged();

            } else if (!enabled && shareItems.contains(item)) {
                shareItems.remove(item);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 设置是否开通多图分享<br/>
     * 开通则显示多图分享
     *
     * @param enabled 是否开通多图分享
     */
    public void setMultiImageEnabled(boolean enabled) {
        this.multiImageEnabled = enabled;

        if (adapter != null) {
            ShareGridPOJO item = new ShareGridPOJO(LABEL_MULTI_IMAGE_CIRCLE, R.drawable.ic_share_multi);
            if (enabled && !shareItems.contains(item)) {
                // Multi-image always takes index 2, after the first two base items, and pushes any
                // item already there, such as image-text, one slot down.
                shareItems.add(2, item);
                adapter.notifyDataSetChanged();

            } else if (!enabled && shareItems.contains(item)) {
                shareItems.remove(item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 埋点来源
     *
     * @param trackSource 来源
     */
    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    /**
     * Only the help icon is registered with this listener, in onCreateView; a tap opens the rules
     * web page and records the tap.
     */
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.share_board_question:
                ActivityRouter.openWebPage(getContext(), "http://m.mall.example/#/user/incomeRole"
                        , "规则说明", false
                        , false, null);

                trackClick("规则说明");
                break;
            default:
                break;
        }
    }

    private void slideIn(View target) {
        // Starts one full height of the view below its place (a Y delta of 1 relative to itself)
        // and moves up to 0 over 200 ms. Fill-after keeps it at the end position.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(200);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        target.startAnimation(slide);
    }

    private void slideOut(View target) {
        // Mirror of slideIn: moves from its place to one full own height down over 200 ms, holding
        // the end position so it does not jump back before dismissal.
        Animation slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setDuration(200);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setFillEnabled(true);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Dismisses once the view has finished sliding off.
            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        target.startAnimation(slideOutAnimation);
    }

    private void trackClick(String label) {
        // Events are sent only when a source was set; the source is the event id and the label is
        // the value under the key Share.
        if (!TextUtils.isEmpty(trackSource)) {
            AnalyticsReporter.onEventWithParam(getContext(), trackSource, "Share", label);
        }
    }
}
