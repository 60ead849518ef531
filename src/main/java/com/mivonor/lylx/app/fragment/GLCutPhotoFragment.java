/*
 * Customizes the TuSDK image cut editor. It recolors the crop mask, strips the text from ratio
 * buttons, sizes each one to a quarter of the screen width, and routes the rotate button through a
 * fast-click filter. completeCut exposes the inherited complete handling.
 */
package com.mivonor.lylx.app.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLCutPhotoActivity;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ClickUtil;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;

/**
 * 说明 : 裁剪fragment
 */
public class GLCutPhotoFragment extends TuEditCuterFragment implements ClickUtil.NoFastClickListener {
    private GLCutPhotoActivity cutActivity;


    public GLCutPhotoFragment() {
        GLCutPhotoActivity cutActivity = (GLCutPhotoActivity) this.getActivity();

    }

    public static int getLayoutId() {
        return R.layout.tusdk_impl_component_edit_cuter_fragment;
    }

    @Override
    protected void loadView(ViewGroup viewGroup) {
        //loadView里面调的super.loadView执行将布局加载现实的操作
        cutActivity = (GLCutPhotoActivity) getActivity();
        // cutActivity is taken before super.loadView builds the layout, while the region colors
        // and click listener come after it, because the views exist only then.
        super.loadView(viewGroup);
        TuMaskRegionView mCutRegionView = getCutRegionView();
        if (mCutRegionView != null) {
            mCutRegionView.setEdgeMaskColor(UiHelper.getColor(R.color.zfl_black));
            mCutRegionView.setEdgeSideColor(UiHelper.getColor(R.color.lsq_edge_side_color));
        }

        // The rotate button is found in the loaded layout and handled in onNoFastClick, which
        // calls handleTrunButton.
        ClickUtil.setOnNoFastClickListener((TuSdkImageButton) UiHelper.findView(viewGroup,R.id.lsq_trunButton),this);

    }

    /**
     *  未实现的父类中方法
     *  这个方法所调用的控件不被需要
     */
    @Override
    protected void initCreateView() {

    }

    @Override
    protected void navigatorBarLoaded(TuSdkNavigatorBar navigatorBar) {

    }

    @Override
    public ImageView getTrunButton() {
        // The turn button is wired directly in loadView rather than returned here.
        return null;
    }

    @Override
    public ImageView getMirrorButton() {
        return null;
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()){
            case R.id.lsq_trunButton:
                // Only the rotate button is handled; other ids fall through.
                handleTrunButton();
                break;
        }
    }

    /** 重写buildRatioActionButton 查证得裁剪里的 set的text为空，所以按钮无文本，高亮效果为红色，高度为 稍微的设大一点 */
    @Override
    protected TuSdkTextButton buildRatioActionButton(int action, int index) {
        TuSdkTextButton ratioButton = super.buildRatioActionButton(action, index);
        // The text is cleared and the selected color is red, so a ratio is shown by the button's
        // icon and highlight only.
        ratioButton.setText(null);
        ratioButton.setSelectedColor(TuSdkContext.getColor(R.color.zfl_red));
        // The integer division happens before floor, so the width is already whole; on a
        // 1080-pixel-wide display each ratio button is 270 pixels wide.
        int mActionSize = (int) Math.floor((double) (TuSdkContext.getDisplaySize().width / 4));
        LinearLayout.LayoutParams mRatioParams = new LinearLayout.LayoutParams(mActionSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRatioParams.setMargins(0, 0, 0, 0);
        ratioButton.setLayoutParams(mRatioParams);
        ratioButton.setGravity(Gravity.CENTER_VERTICAL);
        // An 18 dp top padding with no other padding pushes the button content down.
        ratioButton.setPadding(0, TuSdkContext.dip2px(18.0f), 0, TuSdkContext.dip2px(0.0f));
        return ratioButton;
    }

    /**
     * 裁剪的完成
     */
    public void completeCut() {
        // Public entry that runs the inherited complete handling from outside the fragment.
        handleCompleteButton();
    }
}
