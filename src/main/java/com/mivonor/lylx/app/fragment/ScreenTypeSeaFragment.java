/*
 * Shows a side panel that lists screen categories under sticky headers and lets the user pick one
 * as a filter stored in a shared ScreenValues object, clear that filter, or close the panel. The
 * list comes from the "list" parcelable argument or from setCategoryList. A pick writes the first
 * and second category ids and a display name into ScreenValues, redraws the adapter, asks the
 * hosting GLActiveDetailNewActivity to rebuild its filter, and reports an analytics event.
 * setScreenValues must run before initView, because that is the only place the adapter receives
 * the ScreenValues reference.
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
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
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

/**
 * Description： (侧滑 所有分类)
 */

public class ScreenTypeSeaFragment extends GLParentFragment implements ItemClickCallback{

    private List<ScreenCategoryPOJO> categoryList;
    private CategoryIndexNewAdapter categoryAdapter;
    private View view;
    private TextView tv_title;
    private TextView tv_reset;
    private TextView tv_sure;
    private ImageView imgBack;
    private LinearLayout llTop;
    private UltimateRecyclerView mRecyclerView;
    private ScreenValues mScreenValues;
    /**
     * Set in onCreateView. setCategoryList checks it to decide whether to push data into the
     * adapter right away or leave it for initView.
     */
    private boolean isViewCreated =false;
    private GLActiveDetailNewActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_brand_and_shop_layout_new, container, false);
        categoryList=new ArrayList<>();
        // The cast requires the host to be a GLActiveDetailNewActivity. onNoFastClick uses this
        // reference to hide its llAll panel.
        activity = (GLActiveDetailNewActivity)getActivity();
        isViewCreated=true;
        return view;
    }

    /**
     * Copies the given items into the fragment's own list rather than keeping the caller's list.
     * The clear before addAll means repeated calls replace the contents instead of piling up.
     */
    public void setCategoryList(List<ScreenCategoryPOJO> categoryList) {
        if (this.categoryList == null) {
            this.categoryList = new ArrayList<>();
        }
        this.categoryList.clear();
        this.categoryList.addAll(categoryList);
        // Before the view exists, the data only waits in categoryList for initView to hand it to
        // the adapter.
        if (isViewCreated) {
            categoryAdapter.replaceData(this.categoryList);
        }
    }
    public void setScreenValues(ScreenValues screenValues){
        this.mScreenValues=screenValues;
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        // Appends to the list that onCreateView created, so onCreateView has to run first.
        ArrayList<ScreenCategoryPOJO> plist = arguments.getParcelableArrayList("list");
        categoryList.addAll(plist);
    }

    @Override
    protected void initView() {
        categoryAdapter = new CategoryIndexNewAdapter(mContext,this);
        categoryAdapter.replaceData(categoryList);
        // The adapter keeps whatever mScreenValues holds at this moment.
        categoryAdapter.setScreenValues(mScreenValues);

        imgBack = findView(view, R.id.img_back);
        tv_title = findView(view, R.id.tv_title);
        tv_reset = findView(view, R.id.tv_reset);
        tv_sure = findView(view, R.id.tv_sure);
        llTop = findView(view, R.id.ll_top);
        tv_title.setText("所有分类");
        mRecyclerView = findView(view, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The decoration is built on the same adapter, so its headers follow the adapter's items.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(categoryAdapter);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(categoryAdapter);

        // Each view routes through ClickUtil with this fragment as the listener, so taps arrive in
        // onNoFastClick.
        ClickUtil.bindNoFastClick(imgBack,this);
        ClickUtil.bindNoFastClick(tv_reset,this);
        ClickUtil.bindNoFastClick(tv_sure,this);
        ClickUtil.bindNoFastClick(llTop,this);
        ClickUtil.bindNoFastClick(tv_title,this);


    }


    @Override
    public void onClickItem(int position, View view) {
        ScreenCategoryPOJO categoryPOJO = categoryAdapter.getItem(position);
        // The level is chosen from the stored second id. For example, first id 5 with second id 0
        // counts as a first-level pick and takes the first category name.
        mScreenValues.setCateInfo(categoryPOJO.getFirstCateId(), categoryPOJO.getSecondCateId());
        String typeName = "";
        if (mScreenValues.getSecondId() == 0) {
            typeName = categoryPOJO.getFirstCateName();
        } else {
            typeName = categoryPOJO.getSecondCateName();
        }
        mScreenValues.setTypeName(typeName);
        // Redraws every row after ScreenValues changes.
        categoryAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(DeviceConfig.context, "Screen", "Category",typeName);
    }

    private void clearCategoryFilter() {
        String cateName = "";
        // Removes both ids and blanks the type name. The analytics value "全部" then records the
        // choice of all categories.
        mScreenValues.removeCateInfo();
        mScreenValues.setTypeName(cateName);
        categoryAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Category", "全部");
    }

    @Override
    public void onNoFastClick(View v) {
        // Back and confirm both only hide the panel, and reset clears the filter. llTop and
        // tv_title are bound too, but they match no case, so tapping them does nothing.
        switch (v.getId()){
            case R.id.img_back:
                activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                clearCategoryFilter();
                break;
            case R.id.tv_sure:
                activity.llAll.setVisibility(View.GONE);
                break;
        }
    }
}
