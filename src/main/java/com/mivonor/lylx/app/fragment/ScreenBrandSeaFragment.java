/*
 * Shows the brand list as a letter-indexed panel inside GLActiveDetailNewActivity, with back,
 * reset and confirm in its header and no all-brands row. The "list" argument or updateBrands
 * supplies brand groups, which are flattened into brandChildren with each child stamped by its
 * group key. initMap turns those keys into first-row positions for the letter bar. A row click
 * toggles the brand on the child object and in the shared ScreenValues, refreshes the list and
 * calls the host's initFilter. setScreenValues must precede initView, since building rows reads
 * ScreenValues unchecked.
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
import com.mivonor.lylx.app.adapter.BrandRecommendSimpleNewAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenBrandChildPOJO;
import com.mivonor.lylx.app.pojo.ScreenBrandPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.view.EnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenBrandSeaFragment extends GLParentFragment implements ItemClickCallback {
    private UltimateRecyclerView mRecyclerView;
    private EnLetterView enLetterView;
    private BrandRecommendSimpleNewAdapter brandAdapter;
    private ScreenValues mScreenValues;
    /**
     * Group key to the index where that key's rows begin; the LinkedHashMap's order is list order
     * and becomes the letter bar's letters.
     */
    public Map<String, Integer> letterIndexMap = new LinkedHashMap<>();
    private List<ScreenBrandPOJO> brandPojos = new ArrayList<>();
    /**
     * Rows the adapter shows, one per brand, so a click position indexes straight into this list.
     */
    private List<ScreenBrandChildPOJO> brandChildren = new ArrayList<>();
    private View view;
    private ImageView imgBack;
    private TextView tv_title;
    private TextView tv_reset;
    private TextView tv_sure;
    private LinearLayout topLayout;
    /**
     * Cast from getActivity in onCreateView; a host of another type makes that cast throw
     * ClassCastException.
     */
    private GLActiveDetailNewActivity detailActivity;

    private boolean viewCreated = false;
    /**
     * Brand id to name, null until initData runs; selecting adds an entry, while deselecting and
     * reset leave entries untouched.
     */
    public HashMap<Long,String> selectedBrandNames;

    /**
     * Stores the new groups; once the view is inflated it rebuilds rows, the letter index and the
     * adapter contents in that order, since each depends on the one before.
     */
    public void updateBrands(List<ScreenBrandPOJO> brandPojos) {
        this.brandPojos.clear();
        this.brandPojos.addAll(brandPojos);
        if (viewCreated) {
            buildBrandChildren();
            initMap();
            brandAdapter.updateData(brandChildren);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.mScreenValues = screenValues;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_enletterview_new, container, false);
        detailActivity = (GLActiveDetailNewActivity) getActivity();
        viewCreated = true;
        return view;
    }


    @Override
    protected void initData() {
        // Appends the argument list after anything updateBrands may already have stored.
        ArrayList<ScreenBrandPOJO> brandList = getArguments().getParcelableArrayList("list");
        brandPojos.addAll(brandList);
        selectedBrandNames = new HashMap<>();
    }

    @Override
    protected void initView() {
        TextView mDialogLetter = (TextView) findView(view, R.id.character);
        enLetterView = (EnLetterView) findView(view, R.id.letter_bar);
        enLetterView.setTextView(mDialogLetter);
        enLetterView.setTextSize(10);
        imgBack = (ImageView) findView(view, R.id.img_back);
        tv_title = (TextView) findView(view, R.id.tv_title);
        tv_reset = (TextView) findView(view, R.id.tv_reset);
        tv_sure = (TextView) findView(view, R.id.tv_sure);
        topLayout = (LinearLayout) findView(view,R.id.ll_top);
        tv_title.setText("所有品牌");
        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row for the touched letter and scrolls there; unknown letters
                // are ignored.
                Integer position = letterIndexMap.get(s);
                if (position != null) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        // Rows must exist before initMap scans them and before the adapter receives them.
        buildBrandChildren();
        initMap();
        setupRecyclerView();

        ClickUtil.bindClick(imgBack,this);
        ClickUtil.bindClick(tv_reset,this);
        ClickUtil.bindClick(tv_sure,this);
        ClickUtil.bindClick(topLayout,this);
        ClickUtil.bindClick(tv_title,this);
    }

    /**
     * 列表呈现的名称
     */
    private void buildBrandChildren() {
        // Rebuilds from scratch, appending each group's brands in group order and stamping each
        // with the group's key and keyId so initMap can find key boundaries.
        brandChildren.clear();
        for (int i = 0; i < brandPojos.size(); i++) {
            ScreenBrandPOJO groupCategory = brandPojos.get(i);
            List<ScreenBrandChildPOJO> screenBrandChildPOJOList = groupCategory.getBrands();
            for (int j = 0; j < screenBrandChildPOJOList.size(); j++) {
                screenBrandChildPOJOList.get(j).setKey(groupCategory.getKey());
                screenBrandChildPOJOList.get(j).setKeyId(groupCategory.getKeyId());
            }
            brandChildren.addAll(screenBrandChildPOJOList);
        }
        // Saved ids mark their brands; with none, nothing is marked here.
        if (mScreenValues.getBrandIds().size() > 0){
            markSelectedBrands();
        }
    }

    /**
     * For each saved id, stops at the first row whose brand id matches; the saved name key is
     * unused. Example: saved id 5 with rows 3, 5, 5 marks only the first 5.
     */
    private void markSelectedBrands() {
        //默认选中用户已选的品牌
        Set<Map.Entry<String, Long>> map = mScreenValues.getBrandIds().entrySet();
        for (Map.Entry<String, Long> brand : map) {
            long id = brand.getValue();
            for (int i = 0; i < brandChildren.size(); i++) {
                ScreenBrandChildPOJO pojo = brandChildren.get(i);
                if (pojo.getBrandId() == id) {
                    pojo.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * 构建索引列表,快速定位
     */
    private void initMap() {
        // An entry is added only when a row's key changes from the previous row's, so rows of one
        // key are assumed adjacent, and a key that reappears later is overwritten by its later
        // index. Example: keys A, A, B, C, C give A→0, B→2, C→3.
        letterIndexMap.clear();
        String title = "";
        for (int i = 0; i < brandChildren.size(); i++) {
            ScreenBrandChildPOJO bean = brandChildren.get(i);
            if (!bean.getKey().equals(title)) {
                letterIndexMap.put(bean.getKey(), i);
            }
            title = bean.getKey();
        }
        String[] letters = letterIndexMap.keySet().toArray(new String[0]);
        enLetterView.setLetters(letters);
    }



    private void setupRecyclerView() {
        // Starts the adapter empty, fills it from brandChildren, and builds the sticky header
        // decoration over that same adapter.
        brandAdapter = new BrandRecommendSimpleNewAdapter(mContext, new ArrayList<ScreenBrandChildPOJO>(), this);
        brandAdapter.updateData(brandChildren);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(brandAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(brandAdapter);
    }



    /**
     * 选中|取消
     */
    @Override
    public void onClickItem(int position, View view) {
        // Toggles the tapped brand; selecting saves it in ScreenValues by name and id and records
        // it in selectedBrandNames, deselecting removes it from ScreenValues by name only.
        ScreenBrandChildPOJO brandChild = brandChildren.get(position);
        brandChild.setSelect(!brandChild.isSelect());
        String brand = brandChild.getBrandName();
        if (brandChild.isSelect()) {
            mScreenValues.setBrand(brand, brandChild.getBrandId());
            selectedBrandNames.put(brandChild.getBrandId(),brand);
        } else {
            mScreenValues.removeBrand(brand);
        }
        // The full list is refreshed, then the host recomputes its filter, and the brand name is
        // reported whichever way it toggled.
        brandAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity)mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Brand", brand);
    }

    /**
     * Unselects every row, leaving none marked, then empties the brand filter before the host
     * rebuilds it.
     */
    private void clearBrandSelection(){
        for (int i = 0; i < brandChildren.size(); i++) {
            ScreenBrandChildPOJO pojo = brandChildren.get(i);
            pojo.setSelect(false);
        }
        brandAdapter.notifyDataSetChanged();
        mScreenValues.clearBrand();
        ((GLActiveDetailNewActivity)mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Brand", "全部");
    }


    @Override
    public void onNoFastClick(View v) {
        // Only back, reset and confirm have cases; back and confirm both just hide the host's
        // llAll, and other bound views do nothing.
        switch (v.getId()){
            case R.id.img_back:
                detailActivity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                clearBrandSelection();
                break;
            case R.id.tv_sure:
                detailActivity.llAll.setVisibility(View.GONE);
                break;
        }
    }
}
