/*
 * Renders GoodsMessage bubbles. The message's extra string holds a JSON object whose imgUrl,
 * price, shopName, itemTitle and shareId keys fill the card, the conversation-list summary and the
 * tap target. newView inflates the layout and stores its views in a GoodsViewHolder tag, which
 * bindView reads back; bindView therefore works only on views created here. Each helper reparses
 * the JSON into the shared jsonObject field. A long press offers copying the raw JSON or deleting
 * the message.
 */
package com.mivonor.lylx.app.rongcloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ConversationAct;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享商品消息
 */
@ProviderTag(messageContent = GoodsMessage.class)
public class GoodsMessageProvider extends IContainerItemProvider.MessageProvider<GoodsMessage> {

    /**
     * Holds the latest parse from any helper. Each helper reassigns it before reading, so no value
     * carries over from one call to another.
     */
    private JSONObject jsonObject;
    private String imgUrl;
    private Context mContext;
    private DisplayImageOptions mImageOptions = ImageOptionsUtils.getDefaultOptions();


    /**
     * Attached as the view tag in newView so that binding skips repeated findViewById lookups.
     */
    private static class GoodsViewHolder {

        View layout;
        ImageView image;
        TextView title, price, shop;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_goods, group, false);

        GoodsViewHolder gvh = new GoodsViewHolder();
        gvh.layout = view.findViewById(R.id.goods_layout);
        gvh.image = (ImageView) view.findViewById(R.id.goods_image);
        gvh.title = (TextView) view.findViewById(R.id.goods_name);
        gvh.price = (TextView) view.findViewById(R.id.goods_price);
        gvh.shop = (TextView) view.findViewById(R.id.goods_shop);
        view.setTag(gvh);
        return view;
    }

    @Override
    public void bindView(View v, int position, GoodsMessage content, final UIMessage message) {
        renderGoods(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(GoodsMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, GoodsMessage content, UIMessage message) {
        handleItemClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, GoodsMessage content, UIMessage message) {
        showGoodsMenu(view, position, content, message);
    }



    /**
     * 包装UI，设置数据
     */
    public void renderGoods(View v, int position, GoodsMessage content, UIMessage message) {
        GoodsViewHolder gvh = (GoodsViewHolder) v.getTag();
        // Sent messages get the right-hand bubble and received ones the left. It is set on every
        // bind because the kit reuses item views.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            gvh.layout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            gvh.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        try {
            // getString throws JSONException for a missing key. All four reads happen before any
            // setText, so one missing key leaves every view unchanged; the error is only printed.
            jsonObject = new JSONObject(content.getExtra());
            String imageUrl = jsonObject.getString("imgUrl");
            String price = jsonObject.getString("price");
            String shopName = jsonObject.getString("shopName");
            String itemTitle = jsonObject.getString("itemTitle");
            gvh.title.setText(itemTitle);
            gvh.price.setText("\u00A5"+price);
            gvh.shop.setText(shopName);

            ImageUtil.displayImage(imageUrl, gvh.image, mImageOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话列表显示内容
     */
    public Spannable buildSummary(GoodsMessage content) {
        // Stays null when content is null or its extra lacks valid JSON with an itemTitle.
        // Otherwise the summary is "[链接]" followed by the title.
        Spannable spannable = null;
        if (content != null) {
            try {
                jsonObject = new JSONObject(content.getExtra());

                String itemTitle = jsonObject.getString("itemTitle");
                spannable = new SpannableString("[链接]"+itemTitle);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    /**
     * 单击跳转到宝贝详情页
     */
    public void handleItemClick(View view, int position, GoodsMessage content, UIMessage message) {
        // Zero stands for no id. A null message, invalid JSON or a missing shareId leaves it at 0,
        // and nothing opens.
        long itemId = 0;
        if (content!=null) {
            try {
                jsonObject = new JSONObject(content.getExtra());
                itemId = jsonObject.getLong("shareId");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (itemId != 0) {
            GLViewPageDataModel pageData = new GLViewPageDataModel();
            // A non-null static ConversationAct.flag marks the customer-service screen ("客服页").
            // Otherwise the refer label is the chat page ("聊天页").
            String refer = ConversationAct.flag != null ? "客服页" : "聊天页";
            pageData.setStrPageRefer(refer);
            if (itemId != 0) {
                ActivityRouter.openGoodsDetail(view.getContext(), itemId, pageData);
            }
        }
    }

    /**
     * 长按弹出菜单，具体实现类似Edittext粘贴复制等
     */
    public void showGoodsMenu(final View view, int position, final GoodsMessage content, final UIMessage message) {
        AlertDialog.Builder menu = new AlertDialog.Builder(view.getContext());
        // The item order fixes the indexes in the switch below: which is 0 for copy and 1 for
        // delete.
        String[] items = new String[]{"复制","删除"};

        menu.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 复制
                        StringUtil.copyToClipboard(view.getContext(), content.getExtra());
                        ToastNetworkHelper.showShortToast(view.getContext(),UiHelper.getString(R.string.copy_text_success_tips));
                        break;
                    case 1:
                        // 删除
                        RongIM.getInstance().deleteMessages(new int[] { message.getMessageId() }, null);
                        break;
                }
                // The dialog is dismissed after either choice.
                dialog.dismiss();
            }
        });
        menu.show();
    }
}
