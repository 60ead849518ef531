/*
 * Shows a two-level category browser: a first list of category groups, and a second list with the
 * categories of whichever group is selected. showFirstCategories loads the groups and fills the
 * second list from the first group. A tap in the first list goes through
 * FirstCategoryClickListener, which marks that position and refills the second list. A tap in the
 * second list arrives at onClickItem and opens the filter page for a mask key. After recreation,
 * onActivityCreated reloads the groups from the parent fragment's stored condition instead of from
 * the bundle.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLFirstCategoryAdapter;
import com.mivonor.lylx.app.adapter.SecondCategoryAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AggregationCategoriesPOJO;
import com.mivonor.lylx.app.pojo.CategoryPOJO;
import com.mivonor.lylx.app.pojo.ChildCategoryPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

public class GLCategoryFragment extends GLParentFragment implements ItemClickCallback {
    private View mView = null;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView secondCategoryList = null;
    private UltimateRecyclerView firstCategoryList = null;
    private GLFirstCategoryAdapter firstCategoryAdapter = null;
    private SecondCategoryAdapter secondCategoryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; initView looks up both lists inside mView, so
        // it depends on this inflation having happened first.
        mView = inflater.inflate(R.layout.fragment_category_layout, container, false);

        return mView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag only records that state was saved; the categories are not written to the bundle
        // and are recovered from the parent fragment instead.
        outState.putBoolean("saved", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is true only for a bundle written by onSaveInstanceState above; on a first
        // creation the bundle is null and nothing is loaded here.
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            // Restored after recreation: reload the categories held by the parent fragment
            GLCategoryAndSearchFragment gLCategoryAndSearchFragment = ((GLCategoryAndSearchFragment) getParentFragment());
            // getParentFragment is cast to GLCategoryAndSearchFragment, so this fragment expects
            // to be nested in one; with no parent the reload is skipped.
            if (gLCategoryAndSearchFragment != null) {
                showFirstCategories(gLCategoryAndSearchFragment.getCategoryConditionPOJO().getAggregationCategories());
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Both lists get a fixed size and view-state saving, and clipToPadding false lets items
        // draw into the padding area while scrolling.
        firstCategoryList = (UltimateRecyclerView) findView(mView, R.id.rlFirstCategory);
        secondCategoryList = (RecyclerView) findView(mView, R.id.rlSecondCategory);
        firstCategoryList.setHasFixedSize(true);
        firstCategoryList.setSaveEnabled(true);
        firstCategoryList.setClipToPadding(false);
        secondCategoryList.setHasFixedSize(true);
        secondCategoryList.setSaveEnabled(true);
        secondCategoryList.setClipToPadding(false);
        // The first adapter starts with no items and reports taps to FirstCategoryClickListener,
        // while the second adapter reports taps to this fragment's onClickItem.
        firstCategoryAdapter = new GLFirstCategoryAdapter(mContext, null, new FirstCategoryClickListener());
        mLayoutManager = new LinearLayoutManager(mContext);
        firstCategoryList.setLayoutManager(mLayoutManager);
        firstCategoryList.setAdapter(firstCategoryAdapter);
        secondCategoryAdapter = new SecondCategoryAdapter(mContext, this);
        secondCategoryList.setLayoutManager(new LinearLayoutManager(mContext));
        secondCategoryList.setAdapter(secondCategoryAdapter);
        // The layout animation plays only when scheduleLayoutAnimation is called, as in
        // refreshSecondCategories and showSecondCategories.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.anim_sort_item);
        secondCategoryList.setLayoutAnimation(controller);

    }

    @Override
    public void refreshData() {
        super.refreshData();
        refreshSecondCategories();
    }

    public void refreshSecondCategories() {
        // Redraws the current second-level items without changing which group is selected, then
        // replays the item animation.
        secondCategoryAdapter.notifyDataSetChanged();
        secondCategoryList.scheduleLayoutAnimation();
    }

    public void showFirstCategories(List<AggregationCategoriesPOJO> pojoArrayList) {
        // A null or empty list leaves both lists as they were. For a list of three groups, the
        // adapter ends up holding those three and the second list shows the categories of group 0.
        if (!CollectionUtil.isCollectionEmpty(pojoArrayList)) {
            AggregationCategoriesPOJO pojo = null;
            if (firstCategoryAdapter != null) {
                firstCategoryAdapter.clear();
                firstCategoryAdapter.addItems(pojoArrayList);
                firstCategoryAdapter.notifyDataSetChanged();
                // If the first adapter does not exist yet, pojo stays null and
                // showSecondCategories does nothing.
                pojo = firstCategoryAdapter.getItem(0);
            }
            showSecondCategories(pojo);
        }
    }

    private void showSecondCategories(AggregationCategoriesPOJO pojo) {
        if (pojo != null) {
            List<CategoryPOJO> categoryPOJOList = pojo.getCategories();
            if (secondCategoryAdapter != null) {
                secondCategoryAdapter.clear();
                secondCategoryAdapter.setCategories(categoryPOJOList);
                // Setting the same adapter again after setCategories makes the list drop its
                // current item views and lay out anew before the animation is scheduled.
                secondCategoryList.setAdapter(secondCategoryAdapter);
                secondCategoryList.scheduleLayoutAnimation();

            }
        }
    }

    @Override
    public void onClickItem(int poisition, View view) {
        // poisition indexes the second adapter; the item carries a childCategory or its own
        // maskKey, and which one is used depends on the tapped view's id.
        final SecondCategoryAdapter.CategoryItem item = secondCategoryAdapter.getItem(poisition);
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel("分类搜索页");
        pageDataModel.setPageRefer(GLPageReferEnum.REFER_HOT_CATEGORY.value);
        // Both branches open the same filter page with the same page data; any other view id is
        // ignored.
        switch (view.getId()) {
            case R.id.category_container:
                ChildCategoryPOJO childCategoryPOJO = item.childCategory;
                // A tap on category_container whose item has no child category opens nothing.
                if (childCategoryPOJO != null) {
                    String masKey = childCategoryPOJO.getMaskKey();
                    ActivityRouter.openMaskFiltrate(mContext, masKey, pageDataModel);
                }
                break;
            case R.id.category_layout:
                String masKey = item.maskKey;
                ActivityRouter.openMaskFiltrate(mContext, masKey, pageDataModel);
                break;
        }
    }

    private class FirstCategoryClickListener implements ItemClickCallback {

        @Override
        public void onClickItem(int position, View view) {
            // Marks the tapped group as current in the first adapter, then replaces the second
            // list with that group's categories.
            AggregationCategoriesPOJO item = firstCategoryAdapter.getItem(position);
            firstCategoryAdapter.setCurrentPosition(position);
            showSecondCategories(item);
        }
    }

    public boolean isEmpty() {
        // Counts attached child views, not adapter items, so a list that has data but has not been
        // laid out yet still reports empty; the result is true if either list is missing or shows
        // nothing.
        if (firstCategoryList == null || firstCategoryList.getChildCount() == 0) {
            return true;
        }

        if (secondCategoryList == null || secondCategoryList.getChildCount() == 0) {
            return true;
        }
        return false;
    }
}
