/*
 * Shows a category list with sticky headers inside a filter panel of HaitaoFiltrateNewAct, and
 * keeps the chosen category in a shared ScreenValues. onCreateView creates an empty list, initData
 * adds the categories from the fragment arguments, and initView gives them to a
 * CategoryIndexNewAdapter and wires the header buttons. Tapping any row stores that category and a
 * display name, redraws the list and calls the host's initFilter. The reset button clears the
 * category in the same way, and the back and confirm buttons only hide the host's llAll panel.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.adapter.CategoryIndexNewAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeNewFragment extends GLParentFragment implements ItemClickCallback {


    private View view;
    private CategoryIndexNewAdapter adapter;
    private UltimateRecyclerView mRecyclerView;
    private List<ScreenCategoryPOJO> categoryList;

    /**
     * Turned on in onCreateView; setCategories updates the adapter only after this is true.
     */
    private boolean viewCreated = false;

    private ScreenValues mScreenValues;

    /**
     * Host captured in onCreateView and used by the header buttons to hide its llAll panel.
     */
    private HaitaoFiltrateNewAct activity;

    private LinearLayout llTop;
    private ImageView imgBack;
    private TextView tv_title;
    private TextView tv_reset;
    private TextView tv_sure;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_brand_and_shop_layout_new, container, false);

        categoryList = new ArrayList<>();

        // The cast limits hosting to HaitaoFiltrateNewAct; any other activity throws here.
        activity = (HaitaoFiltrateNewAct) getActivity();

        viewCreated = true;
        return view;
    }

    /**
     * Replaces the list with cateList exactly, with no leading synthetic entry. A null cateList
     * makes addAll throw. A call before onCreateView is lost, because onCreateView assigns a new
     * list.
     */
    public void setCategories(List<ScreenCategoryPOJO> cateList) {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        categoryList.clear();

        categoryList.addAll(cateList);
        if (viewCreated) {
            adapter.replaceData(categoryList);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        mScreenValues = screenValues;
    }

    @Override
    protected void initData() {
        // initData must run after onCreateView, which creates categoryList, and the "list"
        // argument must not be null.
        ArrayList<ScreenCategoryPOJO> list = getArguments().getParcelableArrayList("list");
        categoryList.addAll(list);
    }

    @Override
    protected void initView() {
        adapter = new CategoryIndexNewAdapter(mContext, this);
        adapter.replaceData(categoryList);

        // The adapter receives the same ScreenValues that onClickItem and resetCategory update, so
        // mScreenValues must be set first.
        adapter.setScreenValues(mScreenValues);

        imgBack = (ImageView) findView(view, R.id.img_back);
        tv_title = (TextView) findView(view, R.id.tv_title);
        tv_reset = (TextView) findView(view, R.id.tv_reset);
        tv_sure = (TextView) findView(view, R.id.tv_sure);
        llTop = (LinearLayout) findView(view, R.id.ll_top);
        tv_title.setText("所有分类");

        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(adapter);


        // llTop and tv_title are routed here too, but onNoFastClick has no case for them.
        ClickUtil.setNoFastClickListener(imgBack, this);
        ClickUtil.setNoFastClickListener(tv_reset, this);
        ClickUtil.setNoFastClickListener(tv_sure, this);
        ClickUtil.setNoFastClickListener(llTop, this);
        ClickUtil.setNoFastClickListener(tv_title, this);
    }

    @Override
    public void onClickItem(int position, View v) {
        // Every position, including 0, is a real category here.
        ScreenCategoryPOJO category = adapter.getItem(position);

        mScreenValues.setCateInfo(category.getFirstCateId(), category.getSecondCateId());

        // A second id that reads 0 after storing means a first-level pick, so the first-level name
        // is used. For example, first 7 and second 0 report getFirstCateName().
        String reportName = mScreenValues.getSecondId() == 0L ? category.getFirstCateName() : category.getSecondCateName();
        mScreenValues.setTypeName(reportName);
        // Redraws the rows before the host rebuilds its filter, because the adapter holds the same
        // ScreenValues that was just changed.
        adapter.notifyDataSetChanged();
        ((HaitaoFiltrateNewAct) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(DeviceConfig.context, "Screen", "Category", reportName);


    }

    /**
     * Run only from the reset button; it clears the stored ids and name, redraws, and rebuilds the
     * host filter.
     */
    private void resetCategory() {
        mScreenValues.removeCateInfo();
        mScreenValues.setTypeName("");

        adapter.notifyDataSetChanged();
        ((HaitaoFiltrateNewAct) mContext).initFilter();

        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Category", "全部");
    }

    @Override
    public void onNoFastClick(View view) {

        switch (view.getId()) {
            // Back and confirm both only hide the panel; a category pick already took effect when
            // its row was tapped.
            case R.id.img_back:
                activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                resetCategory();
                break;
            case R.id.tv_sure:
                activity.llAll.setVisibility(View.GONE);
                break;
        }

    }
}
