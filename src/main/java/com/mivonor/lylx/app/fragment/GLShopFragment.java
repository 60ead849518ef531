/*
 * Shows shop groups in a four-column staggered grid and opens shop pages on taps. Nothing is
 * fetched here: the parent GLCategoryAndSearchFragment pushes data in through updateShops, and
 * after a state restore onActivityCreated pulls it back from that parent. A tap on the
 * all-category row opens the full shop index list, and a tap on a shop logo opens the filter page
 * for that shop's mask key.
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
import com.mivonor.lylx.app.adapter.GLCategoryShopAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.SubItemClickCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AggregationShopsPOJO;
import com.mivonor.lylx.app.pojo.ShopIndexListPOJO;
import com.mivonor.lylx.app.pojo.SimpleShoplistPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class GLShopFragment extends GLParentFragment implements SubItemClickCallback {
    private View mView = null;
    private UltimateRecyclerView urvList = null;
    private StaggeredGridLayoutManager layoutManager = null;
    GLCategoryShopAdapter categoryAdapter = null;
    /**
     * Kept from the last updateShops call so the all-category tap can copy it.
     */
    private List<ShopIndexListPOJO> shopIndexes = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_caterogy_layout, container, false);
        return mView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read in onActivityCreated to tell a restore from a first creation.
        outState.putBoolean("saved", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 从保存状态恢复时，从父页面取回店铺数据
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            // getParentFragment is cast, so this fragment must be nested in
            // GLCategoryAndSearchFragment; a null parent skips the restore.
            GLCategoryAndSearchFragment parentFragmenta = (GLCategoryAndSearchFragment)getParentFragment();
            if(parentFragmenta != null){
                updateShops(parentFragmenta.getCategoryConditionPOJO().getAggregationShops(),parentFragmenta.getCategoryConditionPOJO().getShopIndexes());
            }
        }
    }

    @Override
    protected void initView() {
        urvList = findView(mView, R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter starts with no data and reports item and sub-view clicks back to this
        // fragment.
        categoryAdapter = new GLCategoryShopAdapter(mContext, null, this);
        // Four spans laid out vertically.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(categoryAdapter);
        GLDividerGridItemDecoration itemDecoration = new GLDividerGridItemDecoration(mContext);
        urvList.addItemDecoration(itemDecoration);
    }

    public void updateShops(List<AggregationShopsPOJO> aggregationShops, List<ShopIndexListPOJO> shopIndexes) {
        this.shopIndexes = shopIndexes;
        // usedShops is true when the shop index list has entries and is passed to the adapter with
        // the aggregation groups.
        boolean usedShops = !CollectionUtil.isCollectionEmpty(this.shopIndexes);
        // Before initView the adapter is null, so only shopIndexes is stored and the grid is
        // filled by a later call.
        if (categoryAdapter != null) {
            categoryAdapter.clear();
            categoryAdapter.setAggregationShops(aggregationShops, usedShops);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    @Override
    public void onClickItem(int position, View subView) {
        switch (subView.getId()) {
            case R.id.llAllCategory:
                // The stored list is copied into an ArrayList for the router.
                ArrayList<ShopIndexListPOJO> shopIndexList = new ArrayList<ShopIndexListPOJO>();
                shopIndexList.addAll(this.shopIndexes);
                ActivityRouter.openAllShop(mContext, shopIndexList);
                break;
        }
    }

    @Override
    public void onClickItem(int groupPosition, int childPosition, View subView) {
        // Looked up before the switch; a null shop makes the logo tap do nothing.
        SimpleShoplistPOJO shop = categoryAdapter.getShop(groupPosition, childPosition);
        switch (subView.getId()) {
            case R.id.llBrandAndShopLogo:
            case R.id.ivBrandAndShopLogo:
                if (shop != null) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("分类搜索页");
                    viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
                    ActivityRouter.openMaskFiltrate(mContext, shop.getMaskKey(), viewPageDataModel);
                }
                break;
        }
    }

    public boolean isEmpty(){
       // Counts the child views of urvList, not adapter rows; it is also true before initView has
       // found the list.
       return urvList == null || urvList.getChildCount() == 0;
    }
}
