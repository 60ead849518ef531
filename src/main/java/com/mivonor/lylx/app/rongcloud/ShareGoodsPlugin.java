/*
 * Adds a share-goods entry to the chat input extension panel. Tapping it records the current
 * conversation and opens a goods picker for a result. When the picker returns a non-empty list,
 * the list goes to a background HandlerThread, which turns each item into pretty-printed Gson JSON
 * and sends one message per item. Customer-service conversations get plain TextMessages holding
 * the JSON, and other conversation types get a GoodsMessage with the JSON in its extra.
 * conversationType and targetId are written by onClick and read later by the worker task, so a
 * click must come before any result.
 */
package com.mivonor.lylx.app.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.ChooseDisplayGoodsAct;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.google.gson.GsonBuilder;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareGoodsPlugin implements IPluginModule {

    /**
     * Page-tracking model whose refer is set to the chat value in the constructor; onClick copies
     * it for the picker, while the send task attaches this original instance to every item.
     */
    private final GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel("聊天页");
    /**
     * 发送商品消息的工作线程
     */
    private Handler workHandler;

    /**
     * 目标id
     */
    private String targetId;
    /**
     * Overwritten on every click and read only when GoodsSendTask runs, so the task sends to
     * whatever conversation was captured last.
     */
    private Conversation.ConversationType conversationType;

    public ShareGoodsPlugin() {
        mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);

        // Each plugin instance owns one worker looper, so send tasks run one after another in the
        // order they were posted.
        HandlerThread workThread = new HandlerThread("ShareProvider");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return UiHelper.getDrawable(R.drawable.rc_ic_share);
    }

    @Override
    public String obtainTitle(Context context) {
        return "分享宝贝";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {

        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        String pageName = null;
        int fromRef = mViewPageDataModel.getPageRefer();

        // Only the two known refer values map to a page name; any other value leaves pageName null
        // when it is passed to copy.
        if (fromRef == GLPageReferEnum.REFER_CUSTOMER_SERVICE.value) {
            pageName = "客服页";
        } else if (fromRef == GLPageReferEnum.REFER_CHAT.value) {
            pageName = "聊天页";
        }

        final GLViewPageDataModel pageDataModel = mViewPageDataModel.copy(pageName);

        final Intent intent = new Intent(currentFragment.getContext(), ChooseDisplayGoodsAct.class);
        intent.putExtra("maxItemNum", 9);
        intent.putExtra("chooseType", 2);
        intent.putExtra("param-value-viewpage", pageDataModel);

        // Request code 1 is the value onActivityResult switches on, and passing this plugin routes
        // the picker's result back here.
        extension.startActivityForPluginResult(intent, 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // 商品列表
                    final ArrayList<DisplayGoodPOJO> itemList = (ArrayList<DisplayGoodPOJO>) data.getSerializableExtra("itemList");
                    if (itemList != null && itemList.size() > 0) {
                        // Building JSON and sending happen off the calling thread; each result
                        // becomes a separate task on the worker queue.
                        workHandler.post(new GoodsSendTask(itemList));
                    }
                }
                break;
            default:
                break;
        }
    }

    private class GoodsSendTask implements Runnable {
        ArrayList<DisplayGoodPOJO> itemList;

        GoodsSendTask(ArrayList<DisplayGoodPOJO> itemList) {
            this.itemList = itemList;
        }

        @Override
        public void run() {
            final List<GoodsPojo> goodsList = new ArrayList<>();
            for (final DisplayGoodPOJO pojo : itemList) {
                final GoodsPojo item = new GoodsPojo();
                item.setItemTitle(pojo.getTitle());
                item.setPrice(pojo.getPrice());
                item.setImgUrl(pojo.getImg());
                item.setShareId(pojo.getShareId());
                item.setShopName(pojo.getShopName());
                // shopId is a fixed link prefix followed by the share id, so share id "42" gives
                // the prefix with "42" appended.
                item.setShopId("https://m.shop.example/#/detail&" + pojo.getShareId());
                item.setViewPageDataModel(mViewPageDataModel);
                goodsList.add(item);
            }

            // The JSON payload is the same in both branches; only the message type that carries it
            // differs.
            if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
                for (final GoodsPojo pojo : goodsList) {
                    // disableHtmlEscaping keeps characters such as < and & literal in the JSON
                    // instead of turning them into unicode escapes; a new Gson is built for each
                    // item.
                    final String parseJson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(pojo);
                    final TextMessage textMessage = new TextMessage(parseJson);

                    // Both callbacks are empty, so a failed send is neither retried nor reported.
                    RongIM.getInstance().sendMessage(conversationType, targetId, textMessage, "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            } else {
                for (final GoodsPojo pojo : goodsList) {

                    // GSON解析
                    final String content = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(pojo);
                    // The whole item travels as the JSON string in the message's extra field.
                    GoodsMessage goods = new GoodsMessage();
                    goods.setExtra(content);

                    RongIM.getInstance().sendMessage(conversationType, targetId, goods, null, null
                            , new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onSuccess(Integer integer) {
                                }

                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                }
                            });
                }
            }


        }

    }

}
