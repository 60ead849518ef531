/*
 * Shows a letter-indexed brand list for a filter screen, led by a "全部" row that stands for no
 * brand filter. Brand groups from the "list" argument or from updateBrands are flattened into
 * brandChildren, and initMap records where each group key first appears so the letter bar can jump
 * there. Selection lives on the child objects and is mirrored into the shared ScreenValues by
 * brand name and id. Each change refreshes the adapter and asks the hosting FiltrateScreenAct to
 * fetch again. setScreenValues must be called before initView, because building the rows reads
 * ScreenValues without a null check.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.adapter.BrandRecommendSimpleAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenBrandChildPOJO;
import com.mivonor.lylx.app.pojo.ScreenBrandPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.view.EnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScreenBrandFragment extends GLParentFragment implements ItemClickCallback {
    private UltimateRecyclerView mRecyclerView;
    private EnLetterView enLetterView;
    private BrandRecommendSimpleAdapter brandAdapter;
    private ScreenValues mScreenValues;
    /**
     * Maps each group key to the index of its first row in brandChildren; the LinkedHashMap keeps
     * keys in list order, and that order becomes the letter bar's letters.
     */
    public Map<String, Integer> letterIndexMap = new LinkedHashMap<>();
    private List<ScreenBrandPOJO> brandPojos = new ArrayList<>();
    /**
     * Flat rows handed to the adapter; index 0 is always the 全部 row, so click positions index
     * straight into this list.
     */
    private List<ScreenBrandChildPOJO> brandChildren = new ArrayList<>();
    private View view;

    /**
     * Set once onCreateView has inflated the layout; until then updateBrands only stores data and
     * leaves building to initView.
     */
    private boolean viewCreated = false;

    /**
     * Replaces the grouped data, and once the view exists rebuilds rows, then the index, then the
     * adapter contents, in that order, since each step reads the previous one's result.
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
        view = inflater.inflate(R.layout.screen_enletterview, container, false);
        viewCreated = true;
        return view;
    }


    @Override
    protected void initData() {
        // Appends rather than replaces, so anything already stored by updateBrands stays ahead of
        // the argument list.
        ArrayList<ScreenBrandPOJO> brandList = getArguments().getParcelableArrayList("list");
        brandPojos.addAll(brandList);
    }

    @Override
    protected void initView() {
        TextView mDialogLetter = (TextView) findView(view, R.id.character);
        enLetterView = (EnLetterView) findView(view, R.id.letter_bar);
        enLetterView.setTextView(mDialogLetter);
        enLetterView.setTextSize(10);
        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Touching a letter scrolls to the first row recorded for it; a letter with no entry in
        // letterIndexMap does nothing.
        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Integer position = letterIndexMap.get(s);
                if (position != null) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        buildBrandChildren();
        initMap();
        setupRecyclerView();
    }

    /**
     * 列表呈现的名称
     */
    private void buildBrandChildren() {
        // Rebuilds from scratch: the 全部 row first, then each group's brands in group order, each
        // stamped with its group's key and keyId so initMap can find where a key starts.
        brandChildren.clear();
        ScreenBrandChildPOJO screenBrandChildPOJO = new ScreenBrandChildPOJO("", "全部", "", -1, -1, false);
        brandChildren.add(screenBrandChildPOJO);
        for (int i = 0; i < brandPojos.size(); i++) {
            ScreenBrandPOJO groupCategory = brandPojos.get(i);
            List<ScreenBrandChildPOJO> screenBrandChildPOJOList = groupCategory.getBrands();
            for (int j = 0; j < screenBrandChildPOJOList.size(); j++) {
                screenBrandChildPOJOList.get(j).setKey(groupCategory.getKey());
                screenBrandChildPOJOList.get(j).setKeyId(groupCategory.getKeyId());
            }
            brandChildren.addAll(screenBrandChildPOJOList);
        }
        // With saved brand ids only those brands are marked; with none, the 全部 row is marked
        // instead.
        if (mScreenValues.getBrandIds().size() > 0){
            markSelectedBrands();
        } else {
            brandChildren.get(0).setSelect(true);
        }
    }

    /**
     * For each saved id, marks only the first row with that brand id; the saved name is not used.
     * Example: saved id 5 with brand rows holding ids 3, 5, 5 marks only the first 5.
     */
    private void markSelectedBrands() {
        //默认添加用户选中的功能项,需要注意全部的选中状态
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
        // Adds an entry only where a row's key differs from the previous row's, so rows sharing a
        // key are assumed contiguous, and a key that reappears later is overwritten with its later
        // index. Example: keys A, A, B, C, C give A→0, B→2, C→3. A leading row with an empty key
        // gets no entry, since the comparison starts from "".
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
        brandAdapter = new BrandRecommendSimpleAdapter(mContext, new ArrayList<ScreenBrandChildPOJO>(), this);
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
        // Position 0 is the 全部 row and resets every brand; any other position toggles that brand,
        // saving it by name and id or removing it by name.
        if (position > 0){
            ScreenBrandChildPOJO brandChild = brandChildren.get(position);
            brandChild.setSelect(!brandChild.isSelect());
            String brand = brandChild.getBrandName();
            if (brandChild.isSelect()) {
                mScreenValues.setBrand(brand, brandChild.getBrandId());
            } else {
                mScreenValues.removeBrand(brand);
            }
            // Any brand click clears the 全部 mark, whether it selected or deselected the brand.
            brandChildren.get(0).setSelect(false);
            // The whole list is refreshed because row 0 may change along with the clicked row.
            brandAdapter.notifyDataSetChanged();
            ((FiltrateScreenAct)mContext).initFetchData();
            AnalyticsReporter.onEventWithParam(mContext, "Screen", "Brand", brand);
        }else{
            //点击了全部
            clearBrandSelection();
        }

    }

    /**
     * Unselects every row, then marks 全部 and empties the brand filter in ScreenValues before the
     * host refetches.
     */
    private void clearBrandSelection(){
        for (int i = 0; i < brandChildren.size(); i++) {
            ScreenBrandChildPOJO pojo = brandChildren.get(i);
            pojo.setSelect(false);
        }
        brandChildren.get(0).setSelect(true);
        brandAdapter.notifyDataSetChanged();
        mScreenValues.clearBrand();
        ((FiltrateScreenAct)mContext).initFetchData();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "Brand", "全部");
    }
}
