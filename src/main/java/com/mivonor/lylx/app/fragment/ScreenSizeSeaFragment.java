/*
 * Lists sizes in a sticky-header grid for a filter panel in GLActiveDetailNewActivity, with each
 * size's selected state taken from a shared ScreenValues. The fragment arguments supply two size
 * lists, which initData stores by group in sizeMap. initView creates a ScreenSizeAdapter and fills
 * it from that map through buildSizePojos. mScreenValues has to be set through setScreenValues
 * before the view is built, since adapter setup and item building both read it. Header clicks hide
 * the host's llAll panel, or clear every size selection and call the host's initFilter.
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
import com.mivonor.lylx.app.act.GLActiveDetailNewActivity;
import com.mivonor.lylx.app.adapter.ScreenSizeAdapter;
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

public class ScreenSizeSeaFragment extends GLParentFragment {

    private View mView;
    /**
     * Set in onCreateView; it decides whether setSizeData also pushes new items to the adapter.
     */
    private boolean viewCreated;
    private GLActiveDetailNewActivity activity;

    /**
     * Items from the most recent setSizeData call; cleared and refilled each time.
     */
    private List<ScreenSizePOJO> sizePojoList = new ArrayList<ScreenSizePOJO>();

    //尺码分组名 -> 尺码列表
    private Map<String, List<String>> sizeMap;


    private ScreenSizeAdapter adapter;

    private LinearLayout llTop;
    private ImageView imgBack;
    private TextView tv_title;
    private TextView tv_reset;
    private TextView tv_sure;

    private ScreenValues mScreenValues;

    /**
     * Rebuilds items from sizeData against the current EU and US selections. When the view exists,
     * it also replaces the adapter's items and then runs onSizesChanged. Before that point, only
     * sizePojoList changes.
     */
    public void setSizeData(Map<String, List<String>> sizeData) {
        List<ScreenSizePOJO> _sizePojoList = buildSizePojos(sizeData);
        sizePojoList.clear();
        sizePojoList.addAll(_sizePojoList);
        if (viewCreated) {
            adapter.setItems(buildSizePojos(sizeData));
            onSizesChanged();
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        mScreenValues = screenValues;
    }

    private void onSizesChanged() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screen_griview_new, container, false);
        // Only GLActiveDetailNewActivity can host this fragment; another host makes this cast
        // throw.
        activity = (GLActiveDetailNewActivity) getActivity();
        viewCreated = true;
        return mView;
    }

    @Override
    protected void initData() {
        // Only groups with entries go in, keyed by the same group names that buildSizePojos looks
        // up.
        sizeMap = new HashMap<>();
        // getArguments must not be null; an absent key gives a null list, which is then kept out
        // of the map.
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
        adapter = new ScreenSizeAdapter(mContext, new ArrayList<ScreenSizePOJO>());

        // mScreenValues must be set before this line so the adapter gets the shared selections.
        adapter.setScreenValues(mScreenValues);
        imgBack= (ImageView) findView(mView, R.id.img_back);
        tv_title= (TextView) findView(mView, R.id.tv_title);
        tv_reset= (TextView) findView(mView, R.id.tv_reset);
        tv_sure= (TextView) findView(mView, R.id.tv_sure);
        llTop= (LinearLayout) findView(mView, R.id.ll_top);
        tv_title.setText("所有尺码");

        // Columns are the screen width less 80dp, divided by the adapter column width and rounded
        // down. For example, 720px minus 160px (80dp at 2x) is 560, and with 150px columns that
        // gives 3 columns. A column wider than the space gives 0.
        int scrWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F);
        int columnNum = scrWidth / adapter.getColumnWidth();

        gridView.setNumColumns(columnNum);
        // The grid's starting items are built from sizeMap, not from sizePojoList.
        adapter.setItems(buildSizePojos(sizeMap));
        gridView.setAdapter(adapter);
        // Every view here reports to onNoFastClick, which only handles img_back, tv_reset and
        // tv_sure.
        ClickUtil.setNoFastClickListener(imgBack,this);
        ClickUtil.setNoFastClickListener(tv_sure,this);
        ClickUtil.setNoFastClickListener(tv_reset,this);
        ClickUtil.setNoFastClickListener(llTop,this);
        ClickUtil.setNoFastClickListener(tv_title,this);
    }


    /**
     * Output order is the euSizeList group, then the usSizeList group, each in input order. A size
     * is flagged when its group's selected list from mScreenValues contains it, and a null
     * selected list is treated as empty. For example, selected US ["9"] with US sizes ["8","9"]
     * gives 8 unflagged and 9 flagged.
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
                activity.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Reset clears both size groups in ScreenValues before redrawing the grid and
                // rebuilding the host filter.
                mScreenValues.clearEuSize();
                mScreenValues.clearUsSize();
                adapter.notifyDataSetChanged();
                activity.initFilter();
                break;
            case R.id.tv_sure:
                // Confirm, like back, only hides the panel; the selections were already written to
                // mScreenValues.
                activity.llAll.setVisibility(View.GONE);
                break;
        }

    }
}
