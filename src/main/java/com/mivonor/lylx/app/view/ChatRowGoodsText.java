/*
 * Chat row for text messages that shows either a product card or plain text, chosen for each
 * message from its attributes. onInflateView builds the whole view tree in code once. onSetUpView,
 * which onUpdateView also calls, fills that tree for the current message. onBubbleClick opens the
 * product link that setup stored.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.mivonor.lylx.app.fragment.GLKefuChatFragment;
import com.mivonor.lylx.app.logic.UrlRouter;
import com.mivonor.lylx.app.util.ImageUtil;

import org.json.JSONObject;

/**
 * 客服聊天里的文字消息：带商品信息（msgtype.track）的显示成商品卡片（图片、标题、价格），点击打开商品；
 * 其余显示文字。收到的靠左，发出的靠右。
 */
public class ChatRowGoodsText extends EaseChatRow {
    private LinearLayout llBubble;
    private ImageView ivGoods;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvContent;
    private String mItemUrl;

    public ChatRowGoodsText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setOrientation(VERTICAL);
        // This is 10 dp in pixels. The row, bubble and text-column padding, and the 60 dp image
        // size, are all derived from it.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        llBubble = new LinearLayout(context);
        llBubble.setOrientation(HORIZONTAL);
        llBubble.setPadding(padding, padding, padding, padding);
        llBubble.setBackgroundColor(0xffffffff);
        ivGoods = new ImageView(context);
        ivGoods.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llBubble.addView(ivGoods, new LayoutParams(padding * 6, padding * 6));
        LinearLayout llText = new LinearLayout(context);
        llText.setOrientation(VERTICAL);
        llText.setPadding(padding, 0, 0, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(13);
        tvTitle.setTextColor(0xff333333);
        tvTitle.setMaxLines(2);
        llText.addView(tvTitle);
        tvPrice = new TextView(context);
        tvPrice.setTextSize(13);
        tvPrice.setTextColor(0xffff3b30);
        llText.addView(tvPrice);
        tvContent = new TextView(context);
        tvContent.setTextSize(15);
        tvContent.setTextColor(0xff333333);
        llText.addView(tvContent);
        llBubble.addView(llText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(llBubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole bubble is the click target, including on plain text rows, where onBubbleClick
        // does nothing because mItemUrl is null.
        llBubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBubbleClick();
            }
        });
    }

    @Override
    protected void onFindViewById() {
        // 视图都在 onInflateView 里用代码创建
    }

    @Override
    protected void onUpdateView() {
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        setGravity(message.direct() == EMMessage.Direct.RECEIVE ? Gravity.LEFT : Gravity.RIGHT);
        JSONObject track = null;
        // The card needs two things: the boolean attribute named by GLKefuChatFragment.GOODS_TYPE,
        // and a track object inside the msgtype JSON attribute. A missing msgtype throws
        // HyphenateException, and a missing track gives null. In either case the row falls back to
        // text.
        if (message.getBooleanAttribute(GLKefuChatFragment.GOODS_TYPE, false)) {
            try {
                track = message.getJSONObjectAttribute("msgtype").optJSONObject("track");
            } catch (HyphenateException e) {
                track = null;
            }
        }
        if (track != null) {
            ivGoods.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
            // optString returns an empty string for a missing key, so a partial track shows empty
            // fields instead of failing.
            ImageUtil.displayImage(track.optString("img_url"), ivGoods);
            tvTitle.setText(track.optString("title"));
            tvPrice.setText("\u00a5" + track.optString("price"));
            // Kept for onBubbleClick.
            mItemUrl = track.optString("item_url");
        } else {
            // Both branches set every view's visibility and mItemUrl, so nothing from an earlier
            // message set up in this row carries over.
            ivGoods.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
            tvPrice.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
            // The cast requires the message body to be an EMTextMessageBody.
            tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            mItemUrl = null;
        }
    }

    @Override
    protected void onBubbleClick() {
        // An empty or null URL means a plain text row, so the click is ignored.
        if (!TextUtils.isEmpty(mItemUrl)) {
            UrlRouter.open(context, mItemUrl);
        }
    }
}
