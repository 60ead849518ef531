/*
 * Shows a three-option dialog pinned to the bottom of the screen. The take and select options
 * return result codes 10000 and 20000 with the launching intent. Cancel, or a touch outside the
 * options, finishes without setting a result.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.util.ClickUtil;

/*
 * 选择图片Activity
 */
public class PicActivity extends GLParentDiaActivity {

    private TextView tv_teke;
    private TextView tv_select;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // Full width, wrapped height and bottom gravity pin the dialog window to the screen's
        // bottom edge, across its whole width.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        tv_teke = findView(R.id.tv_teke);
        tv_select = findView(R.id.tv_select);
        tv_cancel = findView(R.id.tv_cancel);
        setListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
    }

    private void setListeners() {
        ClickUtil.setOnNoFastClickListener(tv_teke, this);
        ClickUtil.setOnNoFastClickListener(tv_select, this);
        ClickUtil.setOnNoFastClickListener(tv_cancel, this);
    }

    /**
     * Activity.onTouchEvent only receives touches no child view consumed, so any tap outside the
     * options closes the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸dialog外面，会关闭dialog
        finish();
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        Intent intent = getIntent();
        switch (v.getId()) {
            case R.id.tv_teke:
                // setResult must come before finish so the code reaches the caller.
                setResult(10000, intent);
                finish();
                break;
            case R.id.tv_select:
                setResult(20000, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
