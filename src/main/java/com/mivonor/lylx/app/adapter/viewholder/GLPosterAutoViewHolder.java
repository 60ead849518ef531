/*
 * Hosts an auto-rotating poster view that can be stopped by a broadcast. The constructor registers
 * a receiver on the context for a fixed action. When a broadcast carries a "param-value" equal to
 * the viewType given at construction, the receiver cancels the poster and unregisters itself. bind
 * only hides the spacer and passes the ratio, the poster list and the click listener on to the
 * poster view.
 */
package com.mivonor.lylx.app.adapter.viewholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import java.util.List;

/**
 * 首页 自动轮播海报
 */
public class GLPosterAutoViewHolder extends UltimateRecyclerviewViewHolder {

    // 海报样式
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;

    private final Context mContext; // 上下文
    /**
     * Holds the constructor's viewType, not an adapter position, so a stop broadcast must send
     * that view type as "param-value".
     */
    private final int itemPosition; // 用于匹配停止轮播广播的标识
    private GLPosterStopReceiver stopReceiver = null; // 停止轮播广播接收器

    private final GLPosterAutoView posterView; // 海报View
    private final View spaceView; // 底部空白区View

    private GLPosterAutoView.OnPosterItemClickListener mOnPosterItemClickListener = null; // 海报点击监听

    /**
     * register runs before posterView is looked up, which is why the receiver checks posterView
     * for null.
     */
    public GLPosterAutoViewHolder(Context context, View itemView, int viewType, GLPosterAutoView.OnPosterItemClickListener clickListener) {
        super(itemView);
        mContext = context;
        itemPosition = viewType;

        mOnPosterItemClickListener = clickListener;

        // 注册停止轮播广播
        register();

        // 海报
        posterView = UiHelper.findView(itemView, R.id.flPosterView);
        // 底部空白
        spaceView = UiHelper.findView(itemView, R.id.viewSpace);
    }

    /**
     * This holder never shows the bottom spacer.
     */
    public void bind(int position, double ratio, List<BasePageJumpPOJO> list) {
        this.mPosition = position;
        spaceView.setVisibility(View.GONE);
        // 设置海报数据
        posterView.setPosterValue(ratio, list, mOnPosterItemClickListener);
    }

    /**
     * 注册轮播停止广播
     */
    private void register() {
        // 先取消注册
        unregister();
        // Each call builds a fresh receiver after dropping any earlier one. In the constructor
        // stopReceiver is still null, so nothing is unregistered there.
        stopReceiver = new GLPosterStopReceiver();
        IntentFilter locationIntent = new IntentFilter();
        locationIntent.addAction("module.zhefengle.cn.on_stopPoster_action");
        try {
            // A registration failure is only printed; the holder is still built, but it will not
            // react to stop broadcasts.
            mContext.registerReceiver(stopReceiver, locationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销轮播停止广播
     */
    private void unregister() {
        // stopReceiver is not cleared after unregistering. A second call therefore reaches
        // unregisterReceiver again, and the exception Android throws for an unknown receiver is
        // caught and printed.
        if (stopReceiver != null) {
            try {
                mContext.unregisterReceiver(stopReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 轮播停止广播事件接收
    private class GLPosterStopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getExtras() == null)
                return;
            // A missing key yields -1. Example: a broadcast with param-value 3 stops only holders
            // that were built with viewType 3.
            int position = intent.getExtras().getInt("param-value", -1);
            if (position != itemPosition) { // 不相同，正常轮播
                return;
            }

            // 调用海报View的取消
            if (posterView != null) {
                // The poster is cancelled before the receiver is removed, so this holder handles
                // at most one matching broadcast.
                posterView.cancel();
            }

            // 取消注册
            unregister();
        }
    }
}
