/*
 * Turns one product's card data into a nested JSON object for sending as a chat message. The
 * constructor stores every value once and nothing changes them afterwards. getJSONObject copies
 * the values into an inner "track" object and wraps it in an outer object. The page reference is
 * added only when a page data model was given.
 */
package com.mivonor.lylx.app.pojo;

import com.mivonor.lylx.app.model.GLViewPageDataModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 发给客服的商品卡片（环信消息的 msgtype 扩展，track 格式）
 */
public class OrderMessagePOJO implements Serializable {
    private String itemTitle;
    private String shopName;
    private String price;
    private long shareId;
    private String imgUrl;
    private String itemUrl;
    private String type;
    private GLViewPageDataModel viewPageDataModel;

    public OrderMessagePOJO(String itemTitle, String shopName, String price, long shareId, String imgUrl,
                            String itemUrl, String type, GLViewPageDataModel viewPageDataModel) {
        this.itemTitle = itemTitle;
        this.shopName = shopName;
        this.price = price;
        this.shareId = shareId;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
        this.type = type;
        this.viewPageDataModel = viewPageDataModel;
    }

    /**
     * Creates new objects on every call, so repeated calls give independent results. If any put
     * throws, the exception is printed and the outer object comes back without "track", because
     * wrapping the inner object is the last step.
     */
    public JSONObject getJSONObject() {
        JSONObject msgtype = new JSONObject();
        JSONObject track = new JSONObject();
        try {
            track.put("title", itemTitle);
            track.put("price", price);
            // The shop name goes under the key "desc", not under a shop key.
            track.put("desc", shopName);
            track.put("img_url", imgUrl);
            track.put("item_url", itemUrl);
            track.put("share_id", shareId);
            track.put("type", type);
            // A null model leaves "page_refer" out entirely instead of writing a null.
            if (viewPageDataModel != null) {
                track.put("page_refer", viewPageDataModel.getStrPageRefer());
            }
            msgtype.put("track", track);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgtype;
    }
}
