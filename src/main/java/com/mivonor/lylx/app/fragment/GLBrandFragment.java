/*
 * Shows the brands of the current category in a four-column staggered grid with dividers, and
 * opens the full brand index when the all-category item is tapped. Data comes in through
 * showBrands, which keeps the grouped index list for that click and tells the adapter whether an
 * index exists. Saving state only marks the bundle, and on restore the brands are reloaded from
 * the parent GLCategoryAndSearchFragment.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLCategoryBrandAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.pojo.AggregationBrandsPOJO;
import com.mivonor.lylx.app.pojo.BrandIndexListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GLBrandFragment extends GLParentFragment implements SubItemClickCallback {

    private View mView = null;
    private UltimateRecyclerView urvList = null;

    private StaggeredGridLayoutManager layoutManager = null;
    private GLCategoryBrandAdapter categoryAdapter = null;
    private List<BrandIndexListPOJO> brandIndexList = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_caterogy_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {

    }

    /**
     * 保存状态标记.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a flag is saved. The brand data itself is fetched again from the parent in
        // onActivityCreated.
        outState.putBoolean("saved", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            // The cast throws ClassCastException if the parent is any other fragment type. A
            // missing parent skips the reload.
            GLCategoryAndSearchFragment parentFragment = (GLCategoryAndSearchFragment) getParentFragment();
            if (parentFragment != null) {
                showBrands(parentFragment.getCategoryConditionPOJO().getAggregationBrands(),
                        parentFragment.getCategoryConditionPOJO().getBrandIndexes());
            }
        }
    }

    @Override
    protected void initView() {
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // urv 设置Adapter
        categoryAdapter = new GLCategoryBrandAdapter(mContext, null, this);
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(categoryAdapter);

        // 网格布局分割线.
        GLDividerGridItemDecoration itemDecoration = new GLDividerGridItemDecoration(mContext);
        urvList.addItemDecoration(itemDecoration);
    }

    /**
     * May be called before initView. In that case brandIndexList is still stored, but the adapter
     * update is skipped until categoryAdapter exists. hasIndex is false for a null or empty index
     * list.
     */
    public void showBrands(List<AggregationBrandsPOJO> brandsPOJOs, List<BrandIndexListPOJO> indexListPOJOs) {
        brandIndexList = indexListPOJOs;
        boolean hasIndex = !CollectionUtil.isCollectionEmpty(brandIndexList);
        if (categoryAdapter != null) {
            categoryAdapter.clear();
            categoryAdapter.setBrandData(brandsPOJOs, hasIndex);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 回到顶部.
     */
    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.llAllCategory :
                // Copied into an ArrayList, the type openAllBrand takes. The contents come from
                // the last showBrands call.
                ArrayList<BrandIndexListPOJO> brandIndexLists = new ArrayList<>();
                brandIndexLists.addAll(brandIndexList);
                ActivityRouter.openAllBrand(mContext, brandIndexLists);
                break;
        }
    }

    @Override
    public void onClickItem(int position, int subPosition, View view) {

    }

    /**
     * Counts laid-out child views, not adapter items, so it is also true before initView or before
     * any item has been drawn.
     */
    public boolean isEmpty() {
        return urvList == null || urvList.getChildCount() == 0;
    }
}
