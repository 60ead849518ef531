/*
 * Shows a server-supplied price notice in the host activity and hides it after a delay or when the
 * user taps the never-show view. initState looks views up by id, so it must run after the
 * activity's content view is set. onDestroy should be called to drop any pending hide message. The
 * never-show choice is kept as a boolean in the "user_info" preferences and checked on each
 * initState call.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.PricePopPOJO;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;

/**
 * 服务器下发的价格提示
 * 
 */
public class PricePopController {

    private LinearLayout priceNoticeLayout;
    private static final String NEVER_SHOW_KEY = "never_show";
    private Activity mActivity;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * controller. Message code 1 is its only hide signal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                priceNoticeLayout.setVisibility(View.GONE);
            }
        }
    };

    public PricePopController(Activity activity) {
        mActivity = activity;
    }

    public void initState() {
        priceNoticeLayout = (LinearLayout) mActivity.findViewById(R.id.layout_price_pop);

        TextView priceNoticeText = (TextView) mActivity.findViewById(R.id.price_pop_notice);
        TextView neverShow = (TextView) mActivity.findViewById(R.id.price_pop_show_never);
        neverShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPre = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putBoolean(NEVER_SHOW_KEY, true);
                // apply saves the flag asynchronously, so the tap handler does not wait on disk.
                editor.apply();
                
                // Clears any pending delayed hide, then hides the notice right away through the
                // same message path.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }
        });

        SharedPreferences sharedPre = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        boolean isNeverShow = sharedPre.getBoolean(NEVER_SHOW_KEY, false);
        if (!isNeverShow) {
            // 从本地获取信息
            PricePopPOJO statusPOJO = GLStaticResourceUtil.getInstance().getItemListRemind();
            // With no stored remind data the layout keeps whatever visibility the activity layout
            // gave it.
            if (statusPOJO == null) {
                return;
            }

            String message = statusPOJO.getValue();
            int time = statusPOJO.getTime();

            if (!TextUtils.isEmpty(message)) {
                priceNoticeLayout.setVisibility(View.VISIBLE);
                priceNoticeText.setText(message);

                // time is in seconds: a value of 5 hides the notice after 5000 ms, and 0 hides it
                // on the next loop pass.
                mHandler.sendEmptyMessageDelayed(1, time * 1000);
            }
        }
    }

    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending message and callback, so no hide runs after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
