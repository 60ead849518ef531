/*
 * Shows a category list with sticky headers, with an "all" entry at position 0 placed before the
 * categories from the arguments or from setCategories. onCreateView builds the list and that
 * entry. initData then fills the list, so it must run after onCreateView, and initView gives the
 * list to a CategoryIndexAdapter. Tapping a real category stores its first and second ids and a
 * display name in the shared ScreenValues. It then calls the host FiltrateScreenAct's
 * initFetchData and logs an analytics event. Tapping position 0 clears the category instead.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.adapter.CategoryIndexAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeFragment extends GLParentFragment implements ItemClickCallback {


    private View view;
    private CategoryIndexAdapter adapter;
    private UltimateRecyclerView mRecyclerView;
    private List<ScreenCategoryPOJO> categoryList;

    private boolean viewCreated = false;

    private ScreenValues mScreenValues;
    /**
     * Synthetic first entry with first id -1, created in onCreateView and kept at index 0.
     */
    private ScreenCategoryPOJO allCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_brand_and_shop_layout, container, false);

        // A fresh list on every view creation, so any setCategories call made before this point is
        // discarded.
        categoryList = new ArrayList<>();

        allCategory = new ScreenCategoryPOJO();
        allCategory.setSecondCateName("全部");
        allCategory.setFirstCateId(-1);

        viewCreated = true;
        return view;
    }

    /**
     * Rebuilds the list as allCategory followed by cateList. allCategory is only null before
     * onCreateView, and then no leading entry is added. cateList must not be null, or addAll
     * throws.
     */
    public void setCategories(List<ScreenCategoryPOJO> cateList){
        if(categoryList == null){
            categoryList = new ArrayList<>();
        }
        categoryList.clear();
        if (allCategory != null) {
            categoryList.add(0, allCategory);
        }

        categoryList.addAll(cateList);
        if(viewCreated){
            adapter.replaceData(categoryList);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        mScreenValues = screenValues;
    }

    @Override
    protected void initData() {
        // The "list" argument must be present; a null list makes addAll throw
        // NullPointerException.
        ArrayList<ScreenCategoryPOJO> list = getArguments().getParcelableArrayList("list");
        categoryList.add(0,allCategory);
        categoryList.addAll(list);
    }

    @Override
    protected void initView() {
        adapter = new CategoryIndexAdapter(mContext,this);
        adapter.replaceData(categoryList);

        adapter.setScreenValues(mScreenValues);

        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickItem(int position, View v) {
        // Position 0 is allCategory, so it resets instead of storing a category.
        if(position > 0) {
            ScreenCategoryPOJO category = adapter.getItem(position);

            mScreenValues.setCateInfo(category.getFirstCateId(), category.getSecondCateId());

            // When the stored second id reads 0, the first-level name is reported. For example,
            // first 12 and second 0 report getFirstCateName(), while second 34 reports
            // getSecondCateName().
            String reportName = mScreenValues.getSecondId() == 0L ? category.getFirstCateName() : category.getSecondCateName();
            mScreenValues.setTypeName(reportName);
            ((FiltrateScreenAct) mContext).initFetchData();
            AnalyticsReporter.onEventWithParam(DeviceConfig.context, "Screen", "Category", reportName);

        } else {
            resetCategory();
        }

    }

    private void resetCategory() {
        // Clears the category ids and name, redraws the list, and starts a new fetch on the host.
        mScreenValues.removeCateInfo();
        mScreenValues.setTypeName("");

        adapter.notifyDataSetChanged();
        ((FiltrateScreenAct) mContext).initFetchData();

        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Category", "全部");
    }
}
