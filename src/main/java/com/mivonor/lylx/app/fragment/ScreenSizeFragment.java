/*
 * Lists EU and US sizes in a grid under sticky type headers, and shows and edits the size picks
 * kept in a shared ScreenValues. initData reads both size lists from the arguments into sizeMap
 * under their display labels. initView fits the grid columns to the screen and fills the adapter
 * through buildSizePojos, which marks every size already checked in ScreenValues. initResetButton
 * colours the "all" label by whether any size is checked; tapping it clears both lists and has the
 * hosting FiltrateScreenAct fetch again. setScreenValues must come before initView or setSizes,
 * since both read it without a null check.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.adapter.FiltrateSizeAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenSizePOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenSizeFragment extends GLParentFragment {

    //尺码类型名称和列表的map
    private Map<String, List<String>> sizeMap;
    /**
     * Holds the list last built by setSizes; the adapter is given a separately built list.
     */
    private List<ScreenSizePOJO> sizePojos = new ArrayList<>();

    private View mView;

    private FiltrateSizeAdapter sizeAdapter;

    private TextView allTypeView;

    /**
     * Set in onCreateView; setSizes touches the adapter and label only after this.
     */
    private boolean viewCreated;

    private ScreenValues mScreenValues;

    public ScreenSizeFragment() {

    }

    /**
     * Before the view exists, this only stores the rebuilt items. After that, the adapter gets a
     * second build from the same map, and the "all" label is recoloured and its listener bound
     * again.
     */
    public void setSizes(Map<String, List<String>> sizes) {
        List<ScreenSizePOJO> pojos = buildSizePojos(sizes);
        sizePojos.clear();
        sizePojos.addAll(pojos);
        if (viewCreated) {
            sizeAdapter.setItems(buildSizePojos(sizes));
            initResetButton();
        }
    }


    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }


    private void initResetButton() {
        // "All" counts as selected only when both checked lists are empty: with EU [S] and US
        // empty it is black, and with both empty it is red.
        boolean selected = CollectionUtil.isCollectionEmpty(mScreenValues.getEuSizeList())
                && CollectionUtil.isCollectionEmpty(mScreenValues.getUsSizeList());
        int color = selected ? R.color.standard_red : R.color.standard_text_black;
        allTypeView.setTextColor(UiHelper.getColor(color));
        // A tap always turns the label red, clears both size filters, redraws the grid and has the
        // host fetch again; mContext must be a FiltrateScreenAct.
        allTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTypeView.setTextColor(UiHelper.getColor(R.color.standard_red));
                mScreenValues.clearEuSize();
                mScreenValues.clearUsSize();
                sizeAdapter.notifyDataSetChanged();
                ((FiltrateScreenAct) mContext).initFetchData();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.screen_griview, container, false);
        viewCreated = true;
        return mView;
    }


    @Override
    protected void initData() {
        // Only non-empty lists get an entry, so a size type with no sizes produces no items. The
        // labels are also the keys that buildSizePojos looks up.
        sizeMap = new HashMap<>();
        List<String> eusizeList = getArguments().getStringArrayList("euSizeList");
        List<String> ussizeList = getArguments().getStringArrayList("usSizeList");
        if (!CollectionUtil.isCollectionEmpty(eusizeList)) {
            sizeMap.put("欧码（中国码)", eusizeList);
        }
        if (!CollectionUtil.isCollectionEmpty(ussizeList)) {
            sizeMap.put("美码", ussizeList);
        }
    }

    @Override
    protected void initView() {

        allTypeView = (TextView) findView(mView, R.id.screen_type_all);
        StickyGridHeadersGridView stickyGridHeadersGridView = (StickyGridHeadersGridView) findView(mView, R.id.sticky_list);

        stickyGridHeadersGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts empty and gets its items below; it also receives allTypeView and the
        // shared ScreenValues.
        sizeAdapter = new FiltrateSizeAdapter(mContext, new ArrayList<ScreenSizePOJO>(), allTypeView);
        sizeAdapter.setScreenValues(mScreenValues);
        // Columns fill the screen width minus 80dp, and integer division drops the remainder: on a
        // 1080px screen where 80dp is 240px, a column width of 200 gives 840 / 200 = 4. A column
        // width of zero would throw ArithmeticException.
        int col = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F)) / sizeAdapter.getColumnWidth();
        stickyGridHeadersGridView.setNumColumns(col);
        sizeAdapter.setItems(buildSizePojos(sizeMap));

        stickyGridHeadersGridView.setAdapter(sizeAdapter);
        initResetButton();
    }


    private List<ScreenSizePOJO> buildSizePojos(Map<String, List<String>> sizesMap) {
        List<ScreenSizePOJO> pojos = new ArrayList<>();
        // A null checked list is treated as empty, so every size of that type starts unselected.
        List<String> euCheckedSizes = mScreenValues.getEuSizeList();
        List<String> eusizeList = sizesMap.get("欧码（中国码)");

        if (null == euCheckedSizes) {
            euCheckedSizes = new ArrayList<>();
        }

        // EU sizes always come before US sizes, whatever order the HashMap gives, and each one is
        // flagged when its name is in its own checked list: EU [S, M] with [M] checked gives S off
        // and M on.
        if (!CollectionUtil.isCollectionEmpty(eusizeList)) {
            for (String name : eusizeList) {
                boolean selected = euCheckedSizes.contains(name);
                pojos.add(new ScreenSizePOJO("欧码（中国码)", name, selected));
            }
        }

        List<String> usCheckedSizes = mScreenValues.getUsSizeList();
        List<String> ussizeList = sizesMap.get("美码");
        if (null == usCheckedSizes) {
            usCheckedSizes = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(ussizeList)) {

            for(String name : ussizeList) {
                boolean selected = usCheckedSizes.contains(name);
                pojos.add(new ScreenSizePOJO("美码", name, selected));
            }

        }

        return pojos;
    }

}
