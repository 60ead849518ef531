/*
 * Handles taps in the chat screen. A portrait tap opens that user's home page. A tap on an image
 * message opens the full image. A tap on an http link opens an in-app page when the text after the
 * last "#" starts with a known path; any other accepted link opens as a web page. Each method
 * returns true when it consumed the event and false to let the kit apply its default behaviour.
 * The handler keeps no state.
 */
package com.mivonor.lylx.app.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.logic.UrlRouter;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.NumberUtil;
import com.mivonor.lylx.app.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

/**
 * 处理消息列表点击事件
 */
public class ConversationBehaviorHandler implements RongIM.ConversationBehaviorListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Only a non-empty user id is converted. A zero result from the conversion counts as no
        // user, so the method falls through to false.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            // 进入个人的空间
            long userId = NumberUtil.stringToLong(userInfo.getUserId());
            if (userId != 0) {
                // The page model carries the "聊天页" label so the opened page records the chat
                // screen as its source.
                ActivityRouter.openHomePageForChat(context, userId, true, new GLViewPageDataModel("聊天页"));
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // instanceof is false for null content. Non-image messages, and images without a remote
        // URI, return false and keep the kit's default click handling.
        if (message!=null&&message.getContent() instanceof ImageMessage) {
            final ImageMessage imageMessage = (ImageMessage) message.getContent();
            if (imageMessage!=null) {
                Uri uri = imageMessage.getRemoteUri();
                if (uri!=null) {
                    ActivityRouter.showSingleImage(context,uri.toString());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String url) {

        // This first check decides whether the click is claimed at all. Any URL it accepts ends in
        // a true return, either through an in-app page or the web-page fallback. Other URLs return
        // false to the kit.
        boolean isMatch = StringUtil.isHttpUrl(url);
        if (isMatch) {
            // rs becomes true only after a route opens without an exception. The finally block
            // reads it, so a thrown parse error, an unmatched path or a failed second check all
            // end in openWebPage.
            boolean rs = false;
            try {
                isMatch = UrlRouter.isHttpUrl(url);
                if (isMatch) {
                    String path = url.substring(url.lastIndexOf("#")+1);
                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("/activity/activityitems")) {
                            // The prefix tests run in order, and each reads numeric ids from the
                            // "&"-separated segments. A missing segment or a non-numeric id
                            // throws; the catch swallows it and the finally turns it into a
                            // web-page open.
                            ActivityRouter.openActiveDetail(context,Long.parseLong(path.split("&")[1]),null);
                        } else if(path.startsWith("/detail")){ // 商品详情
                            ActivityRouter.openGoodsDetail(context,Long.parseLong(path.split("&")[1]),null);
                        } else if(path.startsWith("/cateList/shopList")){ // 商圈列表
                            long shopId = Long.parseLong(path.split("&")[1]);
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
                            // Shop links open the filter page in mode 4 with the shop id and refer
                            // REFER_SHOP. The other numeric arguments stay 0 and the strings stay
                            // empty.
                            ActivityRouter.openFiltrate(context,4,0,0,0,0,"","",shopId,viewPageDataModel);
                        } else if(path.startsWith("/cateList/brandList")){
                            String[] params = path.split("&");
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
                            // A third segment containing "@@" is passed as a brand value:
                            // "/cateList/brandList&1&a@@b" calls openBrandList with "a$b". Without
                            // it, the second segment is the id for the filter page in mode 3.
                            if (params.length >=3&&params[2].contains("@@")) {
                                ActivityRouter.openBrandList(context,params[2].replace("@@","$"),viewPageDataModel);
                            } else { // /cateList/brandList&1
                                ActivityRouter.openFiltrate(context,3,Long.parseLong(params[1]),0,0,0,"","",-1,viewPageDataModel);
                            }

                        } else if(path.startsWith("/cateList/firstCate")){ // 一级分类
                            String[] params = path.split("&"); // /cateList/firstCate&1&服饰
                            // params[2] is required here. "/cateList/firstCate&1" throws
                            // ArrayIndexOutOfBoundsException and so falls back to the web page.
                            int cat1Id = Integer.parseInt(params[1]);
                            String cat1Label = params[2];
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
                            ActivityRouter.openFiltrate(context,1,0,0,cat1Id,0,"",cat1Label,-1,viewPageDataModel);
                        } else if(path.startsWith("/cateList/secondCate")){ // 二级分类
                            String[] params = path.split("&"); // /cateList/secondCate&1&64
                            int cat1Id = Integer.parseInt(params[1]);
                            int cat2Id = Integer.parseInt(params[2]); // 二级分类ID
                            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
                            // This uses mode 1 like the first-level route, but passes the second
                            // id instead of a label.
                            ActivityRouter.openFiltrate(context,1,0,0,cat1Id,cat2Id,"","",-1,viewPageDataModel);
                        } else if(path.startsWith("/activity/editorRecom")){
                            ActivityRouter.openSeriesRecommend(context,Long.parseLong(path.split("&")[1]),null);
                        } else if(path.startsWith("/circle/detail")) { // 圈子话题
                            String[] params = path.split("&");
                            long circleId = Long.parseLong(params[1]);
                            long topicId = Long.parseLong(params[2]);
                            // Both the circle id segment and the topic id segment are required.
                            ActivityRouter.openCircleTopic(context,circleId,topicId,null);
                        } else if(path.startsWith("/worth/sharedetail") || path.startsWith("/worth/detail")) { // 达人详情 && 达人分享详情
                            ActivityRouter.openZuiInInformation(context,Long.parseLong(path.split("&")[1]),null);
                        } else {
                            // An unmatched prefix clears isMatch, so rs stays false and the
                            // finally opens the URL as a web page.
                            isMatch = false;
                        }
                    } else {
                        // An empty path after "#" (for example a URL ending in "#") also takes the
                        // web-page fallback.
                        isMatch = false;
                    }

                }
                rs = isMatch;
            } catch (Exception e) {
            } finally {
                // 未能识别的链接按网页打开
                if (!rs) ActivityRouter.openWebPage(context, url, "", false, null);
            }
            // Returns true even after the fallback, because the link has already been opened
            // either way.
            return true;
        } else {
            return  false;
        }
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }


}
