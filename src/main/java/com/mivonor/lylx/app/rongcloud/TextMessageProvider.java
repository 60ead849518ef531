/*
 * Renders text messages in the chat. Text that Gson parses into a GoodsPojo is shown as a goods
 * card; everything else is shown as linkified text. newView reuses the goods layout and stores all
 * views, including the card container and the text view, in a TextViewHolder; bindView shows one
 * of the two and hides the other. The mContext field is set in newView and later used by binding,
 * the menu and clicks, so newView must run first. A tap opens goods detail only for card messages,
 * and a long press on either kind offers copy or delete.
 */
package com.mivonor.lylx.app.rongcloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.logic.CustomLinkLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 文本消息展示
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    private Context mContext;
    /**
     * Card images load with RGB_565 options, which use two bytes per pixel.
     */
    private final DisplayImageOptions mImageOptions = ImageOptionsUtils.getOptions(Bitmap.Config.RGB_565);

    @Override
    public void onItemLongClick(View view, int position, TextMessage content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_goods, group, false);

        TextViewHolder gvh = new TextViewHolder();
        gvh.layout = view.findViewById(R.id.goods_layout);
        gvh.item = view.findViewById(R.id.goods_item);
        gvh.image = (ImageView) view.findViewById(R.id.goods_image);
        gvh.title = (TextView) view.findViewById(R.id.goods_name);
        gvh.price = (TextView) view.findViewById(R.id.goods_price);
        gvh.shop = (TextView) view.findViewById(R.id.goods_shop);
        gvh.text = (TextView) view.findViewById(R.id.goods_text);
        view.setTag(gvh);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TextMessage content, final UIMessage message) {
        // The holder comes from newView's tag.
        TextViewHolder gvh = (TextViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            gvh.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            gvh.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        // The text is parsed again on every bind, summary and click; no result is cached.
        GoodsPojo goodsPojo = parsePojo(content);
        if (goodsPojo!=null) {
            // Both branches set both visibilities, because a reused view may last have shown the
            // other kind.
            gvh.item.setVisibility(View.VISIBLE);
            gvh.text.setVisibility(View.GONE);
            gvh.title.setText(goodsPojo.getItemTitle());
            // The price is shown as stored. GoodsMessageProvider, by contrast, adds a currency
            // sign.
            gvh.price.setText(goodsPojo.getPrice());
            gvh.shop.setText(goodsPojo.getShopName());
            ImageUtil.displayImage(goodsPojo.getImgUrl(), gvh.image, mImageOptions);
        }
        else {
            gvh.item.setVisibility(View.GONE);
            gvh.text.setVisibility(View.VISIBLE);

            // 处理@人的消息内容
            String atContent = StringUtil.formatAtContent(content.getContent());
            CustomLinkLogic.setLinkText(mContext,gvh.text,atContent);

            // 对消息展示内容进行链接处理
            CustomLinkLogic.replaceUrlSpans(mContext,gvh.text);
            // The text view gets its own long-click listener that returns true. It consumes the
            // press and opens the menu with the original content, not the formatted text.
            gvh.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyDeleteMenu(v,content.getContent(),message.getMessageId());
                    return true;
                }
            });
        }


    }

    /**
     * Copying uses mContext from newView, while the dialog uses the pressed view's context.
     */
    private void showCopyDeleteMenu(View v,final String content,final int msgId) {
        AlertDialog.Builder menu = new AlertDialog.Builder(v.getContext());
        // The item order fixes the switch indexes: 0 copies and 1 deletes.
        String[] items = new String[]{"复制","删除"};
        menu.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 复制
                        StringUtil.copyToClipboard(mContext, content);
                        ToastNetworkHelper.showShortToast(mContext,UiHelper.getString(R.string.copy_text_success_tips));
                        break;
                    case 1:
                        // 删除
                        RongIM.getInstance().deleteMessages(new int[] { msgId }, null);
                        break;
                }
                dialog.dismiss();
            }

        });
        menu.show();
    }

    @Override
    public  Spannable getContentSummary(TextMessage data) {
        GoodsPojo goodsPojo = parsePojo(data);
        if (goodsPojo!=null) {
            return new SpannableString("[链接]"+goodsPojo.getItemTitle());
        }
        else {
            // A plain-text summary is the raw content, before @-formatting or link handling.
            return new SpannableString(data.getContent());
        }
    }

    @Override
    public void onItemClick(View view, int i, TextMessage textMessage, UIMessage uiMessage) {
        GoodsPojo goodsPojo = parsePojo(textMessage);
        if (goodsPojo!=null) {
            // A missing page model is replaced by an empty one. REFER_CUSTOMER_SERVICE maps to
            // "客服页" and REFER_CHAT to "聊天页"; any other value leaves refer null, and null is still
            // set.
            GLViewPageDataModel pageData = goodsPojo.getViewPageDataModel();
            if (pageData==null) {
                pageData = new GLViewPageDataModel();
            }
            int pageRefer = pageData.getPageRefer();
            String refer = null;
            if (pageRefer==GLPageReferEnum.REFER_CUSTOMER_SERVICE.value) {
                refer="客服页";
            } else if(pageRefer==GLPageReferEnum.REFER_CHAT.value) {
                refer="聊天页";
            }
            pageData.setStrPageRefer(refer);
            ActivityRouter.openGoodsDetail(mContext,goodsPojo.getShareId(),pageData);
        }
    }

    /**
     * Reached from onItemLongClick, so a long press on a card opens the same copy/delete menu as
     * the text view.
     */
    public void handleLongClick(View view, int i, TextMessage textMessage, UIMessage uiMessage) {
        showCopyDeleteMenu(view,textMessage.getContent(),uiMessage.getMessageId());
    }

    /**
     * A new Gson is created on each call. Any exception, such as a JSON syntax error, returns
     * null, and the caller then treats the message as plain text.
     */
    private GoodsPojo parsePojo(TextMessage content) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(content.getContent(),GoodsPojo.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A non-static inner holder that keeps both the card views and the plain-text view, so one
     * layout serves both kinds.
     */
    class TextViewHolder {

        View layout;
        View item;
        ImageView image;
        TextView  title;
        TextView  price;
        TextView  shop;
        TextView text;
    }

}
