/*
 * Shows the list for one tag. The tag from the intent extras supplies the toolbar title and the id
 * given to a GLJunTuanListFragment hosted in flContainer. Results for request 2001 are passed on
 * to that fragment.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.fragment.GLJunTuanListFragment;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;

/**
 * 菌团标签列表页
 */
public class JunTuanTagListActivity extends GLParentActivity {
    public static final String INTENT_TAG = "JuntuanTag";
    private JunTuanTagPOJO mTagPOJO = null;// 当前菌团标签

    private GLJunTuanListFragment listFragment;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The tag is required, because initHeader and initView both dereference it, so a
            // missing extra fails there.
            mTagPOJO = (JunTuanTagPOJO) bundle.getSerializable(INTENT_TAG);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_tag_list);
        initHeader();
        // initHeader runs first, and both it and this line read mTagPOJO. The fragment is built
        // with the tag id and a fixed page name.
        listFragment = GLJunTuanListFragment.newInstanceWithId(1003, mTagPOJO.getTagId(), "菌团标签列表页");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer, listFragment);
        transaction.commit();

    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(mTagPOJO.getTagName());
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        // The back icon behaves like the system back button.
                        onBackPressed();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 is forwarded, and only once the fragment exists, so the fragment can
        // handle results that arrive at this activity.
        if (requestCode == 2001 && listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
