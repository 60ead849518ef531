/*
 * Builds the thumbnail view for a chosen product and sends start or stop commands to the image
 * upload service. createThumbnailView puts an image and an optional remove mark in a FrameLayout
 * tagged with the product, so a click handler can read the product back from the view. Both
 * service methods target the same service class and differ in the action. The start command also
 * packs the post's text, images, shared ids, topic and tags as extras.
 */
package com.mivonor.lylx.app.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.service.GLLoveshowImageUploadService;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;

import java.util.ArrayList;

/**
 * 晒单：已选商品缩略图，以及启动/停止图片上传发布服务
 */
public class ThumbnailUploadHelper {

    private ThumbnailUploadHelper() {
    }

    /**
     * 已选商品的缩略图
     * @param removable 是否在右上角显示删除标记（点击缩略图移除）
     */
    public static View createThumbnailView(LayoutInflater inflater, DisplayGoodPOJO item, boolean removable) {
        Context context = inflater.getContext();
        FrameLayout layout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first so the remove mark added later is drawn on top of it.
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageUtil.displayImage(item.getImg(), imageView, ImageOptionsUtils.getDefaultOptions());
        // This only adds the mark; no click handling is attached in this method.
        if (removable) {
            TextView remove = new TextView(context);
            remove.setText("×");
            remove.setTextColor(Color.WHITE);
            remove.setBackgroundColor(0x80000000);
            remove.setGravity(Gravity.CENTER);
            layout.addView(remove, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // The tag lets the caller find which product a view stands for.
        layout.setTag(item);
        return layout;
    }

    /**
     * 启动上传服务：上传图片后发布晒单，结果以广播通知
     */
    public static void startUploadService(Context context, String content, ArrayList<ImagePOJO> images,
            ArrayList<Long> shareIds, long topicId, String tagNames) {
        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        intent.setAction(GLLoveshowImageUploadService.START_ACTION);
        intent.putExtra(GLLoveshowImageUploadService.CONTENT_EXTRA, content);
        intent.putExtra(GLLoveshowImageUploadService.IMAGES_EXTRA, images);
        intent.putExtra(GLLoveshowImageUploadService.SHARE_IDS_EXTRA, shareIds);
        intent.putExtra(GLLoveshowImageUploadService.TOPIC_ID_EXTRA, topicId);
        intent.putExtra(GLLoveshowImageUploadService.TAG_NAMES_EXTRA, tagNames);
        context.startService(intent);
    }

    /** 停止上传服务 */
    public static void stopUploadService(Context context) {
        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        intent.setAction(GLLoveshowImageUploadService.STOP_ACTION);
        // Stop is sent through startService with STOP_ACTION rather than stopService, so the
        // service itself handles stopping.
        context.startService(intent);
    }
}
