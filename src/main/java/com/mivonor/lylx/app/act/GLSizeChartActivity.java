/*
 * Shows a size chart handed over as the serializable "sizeChartPOJO" extra; when the extra is
 * missing, the activity goes back and returns before any layout is set, so nothing is drawn.
 */
package com.mivonor.lylx.app.act;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.SizeChartPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLSizeChartView;

/**
 * 尺码表详情界面
 */

public class GLSizeChartActivity extends GLParentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Runs before setContentView, so a missing chart leaves the method before any view is
        // looked up or the toolbar is set.
        SizeChartPOJO sizeChartPOJO = (SizeChartPOJO) getIntent().getSerializableExtra("sizeChartPOJO");
        if(sizeChartPOJO == null){
            ActivityNavigator.getInstance().goBack(GLSizeChartActivity.this);
            return;
        }
        setContentView(R.layout.activity_size_chart);
        GLSizeChartView sizeChartView = (GLSizeChartView) findView(R.id.llSizeChart);
        initHeaderBar();
        sizeChartView.setSizeChart(false, sizeChartPOJO);
    }


    //初始化设置导航栏内容
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.sku_size_table));
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().goBack(GLSizeChartActivity.this);
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
