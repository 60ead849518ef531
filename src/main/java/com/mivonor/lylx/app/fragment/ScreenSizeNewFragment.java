/*
 * Shows the available sizes in a sticky-header grid for a filter panel in HaitaoFiltrateNewAct,
 * and marks each size as selected or not from a shared ScreenValues. initData copies the two size
 * lists from the fragment arguments into sizeMap. initView then builds the grid and gives the
 * adapter the items that buildSizePojos derives from that map. setScreenValues has to be called
 * before initView and before any setSizeData call, because both read mScreenValues. The header
 * buttons either hide the host's llAll panel or clear both size selections and make the host
 * rebuild its filter.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.HaitaoFiltrateNewAct;
import com.mivonor.lylx.app.adapter.HaitaoFiltrateSizeAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenSizePOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenSizeNewFragment extends GLParentFragment {

    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    private View mView;
    /**
     * Becomes true in onCreateView; until then setSizeData only updates sizePojoList and leaves
     * the adapter alone.
     */
    private boolean viewCreated;
    private HaitaoFiltrateNewAct activity;

    /**
     * Latest items built by setSizeData, replaced in full on each call rather than merged.
     */
    private List<ScreenSizePOJO> sizePojoList = new ArrayList<ScreenSizePOJO>();

    //尺码分组名 -> 尺码列表
    private Map<String, List<String>> sizeMap;


    private HaitaoFiltrateSizeAdapter adapter;

    private LinearLayout llTop;
    private ImageView imgBack;
    private TextView tv_title;
    private TextView tv_reset;
    private TextView tv_sure;

    /**
     * Shared filter state that supplies the selected size lists and is cleared by the reset
     * button.
     */
    private ScreenValues mScreenValues;

    /**
     * Turns the group map into items flagged against the current selections. For example, a map
     * holding "38" and "39" under the euSizeList key, with "39" selected, gives two items and only
     * "39" is flagged. Before the view exists, the grid later gets its items from sizeMap in
     * initView, not from this map.
     */
    public void setSizeData(Map<String, List<String>> sizeData) {
        List<ScreenSizePOJO> _sizePojoList = buildSizePojos(sizeData);
        sizePojoList.clear();
        sizePojoList.addAll(_sizePojoList);
        if (viewCreated) {
            adapter.setItems(buildSizePojos(sizeData));
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        mScreenValues = screenValues;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screen_griview_new, container, false);
        // The cast ties this fragment to HaitaoFiltrateNewAct; any other host activity throws
        // ClassCastException here.
        activity = (HaitaoFiltrateNewAct) getActivity();
        viewCreated = true;
        return mView;
    }

    @Override
    protected void initData() {
        // A group is put in the map only when its list has entries, so buildSizePojos adds nothing
        // for that group.
        sizeMap = new HashMap<>();
        // Needs an arguments Bundle; a missing key makes Bundle return null for that list.
        ArrayList<String> euSizeList = getArguments().getStringArrayList("euSizeList" );
        ArrayList<String> usSizeList = getArguments().getStringArrayList("usSizeList" );
        if (!CollectionUtil.isCollectionEmpty(euSizeList)) {
            sizeMap.put("欧码（中国码)", euSizeList);
        }
        if (!CollectionUtil.isCollectionEmpty(usSizeList)) {
            sizeMap.put("美码", usSizeList);
        }
    }

    @Override
    protected void initView() {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) findView(mView, R.id.sticky_list);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HaitaoFiltrateSizeAdapter(mContext, new ArrayList<ScreenSizePOJO>());

        // Passes the shared selection state to the adapter, so mScreenValues must already be set
        // here.
        adapter.setScreenValues(mScreenValues);
        llTop= (LinearLayout) findView(mView, R.id.ll_top);
        imgBack= (ImageView) findView(mView, R.id.img_back);
        tv_title= (TextView) findView(mView, R.id.tv_title);
        tv_reset= (TextView) findView(mView, R.id.tv_reset);
        tv_sure= (TextView) findView(mView, R.id.tv_sure);
        tv_title.setText("所有尺码");

        // Usable width is the screen width minus 80dp, divided by the adapter's column width with
        // integer division. For example, 1080px minus 240px (80dp at 3x density) is 840, and with
        // 200px columns that gives 4 columns; the leftover 40px is dropped.
        int scrWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F);
        int columnNum = scrWidth / adapter.getColumnWidth();

        gridView.setNumColumns(columnNum);
        // The first items come from the sizeMap filled in initData.
        adapter.setItems(buildSizePojos(sizeMap));
        gridView.setAdapter(adapter);
        // All five views route their clicks to onNoFastClick; llTop and tv_title match no case
        // there, so a tap on them does nothing.
        ClickUtil.setNoFastClickListener(imgBack,this);
        ClickUtil.setNoFastClickListener(tv_sure,this);
        ClickUtil.setNoFastClickListener(tv_reset,this);
        ClickUtil.setNoFastClickListener(llTop,this);
        ClickUtil.setNoFastClickListener(tv_title,this);
    }


    /**
     * Builds every size of the euSizeList group first and then the usSizeList group, keeping each
     * input list's order. An item is flagged when its size is in the matching selected list. A
     * null selected list counts as empty. A missing or empty group adds no items, and repeated
     * sizes in the input give repeated items.
     */
    private List<ScreenSizePOJO> buildSizePojos(Map<String, List<String>> sizeData) {
        List<ScreenSizePOJO> list = new ArrayList<>();

        List<String> oumaSelect = mScreenValues.getEuSizeList();
        List<String> oumaSizeList = sizeData.get("欧码（中国码)");
        if (oumaSelect == null) {
            oumaSelect = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(oumaSizeList)) {
            for (String size : oumaSizeList) {
                // String equality, so a match must be exact, including case and spaces.
                boolean isSelect = oumaSelect.contains(size);
                ScreenSizePOJO screenSizePOJO = new ScreenSizePOJO("欧码（中国码)", size, isSelect);
                list.add(screenSizePOJO);
            }
        }

        List<String> usSelect = mScreenValues.getUsSizeList();
        List<String> usSizeList = sizeData.get("美码");
        if (usSelect == null) {
            usSelect = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(usSizeList)) {
            for (String size : usSizeList) {
                boolean isSelect = usSelect.contains(size);
                ScreenSizePOJO screenSizePOJO = new ScreenSizePOJO("美码", size, isSelect);
                list.add(screenSizePOJO);
            }
        }
        return list;
    }

    @Override
    public void onNoFastClick(View view) {

        switch (view.getId()){
            case R.id.img_back:
                // Back and confirm only hide the panel, because every selection already lives in
                // mScreenValues.
                activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Clears both size groups, redraws the grid, then asks the host to rebuild its
                // filter.
                mScreenValues.clearEuSize();
                mScreenValues.clearUsSize();
                adapter.notifyDataSetChanged();
                activity.initFilter();
                break;
            case R.id.tv_sure:
                activity.llAll.setVisibility(View.GONE);
                break;
        }

    }
}
