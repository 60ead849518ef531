/*
 * Shows a popup-style dialog whose title, content and optional controls come from a
 * GLCustomDialogDataModel passed in the intent. When the model asks for a "no longer remind" row,
 * the checkbox starts from the value stored in CommonVariables under the model's key. Tapping "got
 * it" writes the checkbox state back under that key and closes the dialog. Without a "got it"
 * button, tapping the container closes the dialog instead. Fade animations run on entry in
 * initData and on exit in finish.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.model.GLCustomDialogDataModel;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.view.GLCustomDialogContentView;

/**
 * 自定义的弹框
 */
public class GLCustomDialogActivity extends GLParentActivity {
    private GLCustomDialogDataModel mDialogDataModel = null;

    /**
     * 根容器
     */
    private LinearLayout llContainer = null;

    /**
     * 弹框标题
     */
    private TextView tvDialogTitle = null;

    /**
     * 内容视图
     */
    private GLCustomDialogContentView llDialogContentView = null;

    /**
     * 不再提醒
     */
    private LinearLayout llNoLongerRemind = null;

    /**
     * 选中
     */
    private CheckBox cbChooseCheck = null;

    /**
     * 知道了
     */
    private TextView tvGotIt = null;

    /**
     * Empty until setTipsContent copies the model's key; tvGotIt reads and writes the checkbox
     * state under this key.
     */
    private String mSavePrefKey = "";

    @Override
    protected void initData() {
        // The enter animation is set before any content is built; the matching exit animation is
        // applied in finish.
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mDialogDataModel = (GLCustomDialogDataModel) bundle.get("param-value");
        }
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_custom_dialog_layout);

        llContainer = findView(R.id.llContainer);
        tvDialogTitle = findView(R.id.tvDialogTitle);
        llDialogContentView = findView(R.id.llDialogContentView);
        llNoLongerRemind = findView(R.id.llNoLongerRemind);
        cbChooseCheck = findView(R.id.cbChooseCheck);
        tvGotIt = findView(R.id.tvGotIt);

        setDialogWidth();

        setTipsContent();
    }

    /**
     * 设置弹框宽度
     */
    private void setDialogWidth() {
        ViewGroup.LayoutParams containerParams = llContainer.getLayoutParams();
        // The dialog takes 90% of the app width; for example, an mAppWidth of 1080 gives 972
        // pixels.
        containerParams.width = (int) (mAppWidth * 0.9f);
        llContainer.setLayoutParams(containerParams);
    }

    /**
     * 设置提示内容
     */
    private void setTipsContent() {
        if (mDialogDataModel == null) {
            // Without a model the dialog closes at once, and nothing below is set up.
            ActivityNavigator.getInstance().finishActivity(this);
        } else {
            mSavePrefKey = mDialogDataModel.getSavePrefKey();
            boolean isShowNoLongerRemind = mDialogDataModel.isShowNoLongerRemind();
            boolean isShowGotIt = mDialogDataModel.isShowGotIt();
            if (isShowNoLongerRemind) {
                //获取缓存值
                boolean choose = (boolean) CommonVariables.getInstance().getObjectOrDefault(mSavePrefKey, false);
                cbChooseCheck.setChecked(choose);
            }
            // Only in this case does tapping the container close the dialog. Closing this way does
            // not save the checkbox state, because only tvGotIt writes it.
            if (!isShowGotIt) {
                //添加点击事件
                ClickUtil.setOnClickListener(llContainer, this);
            }

            tvDialogTitle.setText(mDialogDataModel.getTitle());
            llDialogContentView.setContentData("", mDialogDataModel.getContent());

            // The row and button are hidden with GONE rather than INVISIBLE, so the layout closes
            // up around them.
            llNoLongerRemind.setVisibility(isShowNoLongerRemind ? View.VISIBLE : View.GONE);
            tvGotIt.setVisibility(isShowGotIt ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // These listeners are set even when the views are hidden; the container's listener is
        // added separately and only when needed, in setTipsContent.
        ClickUtil.setOnClickListener(llNoLongerRemind, this);
        ClickUtil.setOnClickListener(tvGotIt, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llContainer:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            case R.id.llNoLongerRemind:
                // Tapping anywhere in the row toggles the checkbox, so the checkbox itself need
                // not be hit.
                cbChooseCheck.setChecked(!cbChooseCheck.isChecked());
                break;
            case R.id.tvGotIt:
                //获取勾选状态并缓存值
                boolean choose = cbChooseCheck.isChecked();
                // The same key is read by getObjectOrDefault the next time this dialog opens with
                // a remind row.
                CommonVariables.getInstance().putObject(mSavePrefKey, choose);
                ActivityNavigator.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    protected boolean isPopupActivity() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so the fade-out replaces the default exit transition.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }
}
