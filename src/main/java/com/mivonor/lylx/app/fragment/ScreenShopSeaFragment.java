/*
 * Displays shops grouped by index key as a flat list with sticky headers and a letter bar that
 * jumps to a key, and toggles shops in a filter held by a shared ScreenValues. Groups come from
 * the "list" argument and from setShops. buildChildList flattens them into shopChildren, and
 * initMap records where each key starts in that list. Row taps go to onClickItem, which updates
 * ScreenValues and selectedShops and asks the hosting GLActiveDetailNewActivity to rebuild its
 * filter. initView needs the view from onCreateView, and setScreenValues must be called before a
 * row tap or reset.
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
import com.mivonor.lylx.app.adapter.ShopIndexListNewAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenShopChildPOJO;
import com.mivonor.lylx.app.pojo.ScreenShopPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.view.EnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenShopSeaFragment extends GLParentFragment implements ItemClickCallback {


    /**
     * Captured in onCreateView; the host must be a GLActiveDetailNewActivity, or the cast there
     * throws. Back and confirm hide its llAll panel.
     */
    private GLActiveDetailNewActivity activeDetailAct;

    /**
     * Groups pile up here: the argument list and every setShops call both add to it.
     */
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * Shops of every group flattened in group order; row positions and letter positions index into
     * it.
     */
    private List<ScreenShopChildPOJO> shopChildren = new ArrayList<>();


    private UltimateRecyclerView mRecyclerView;
    private ShopIndexListNewAdapter shopAdapter;


    private EnLetterView enLetterView;

    private TextView tv_title, tv_reset, tv_sure;

    private LinearLayout llTop;

    private ImageView imgBack;

    private View view;

    /**
     * Becomes true in onCreateView; before that, setShops only stores groups and initView does the
     * building.
     */
    private boolean viewCreated = false;

    /**
     * Current picks keyed by shop id, with the shop name as value; changed only by row taps.
     */
    public HashMap<Long, String> selectedShops;

    /**
     * Insertion order is kept, so the letter bar lists keys in first-seen order.
     */
    public Map<String, Integer> letterPositions = new LinkedHashMap<>();

    private ScreenValues mScreenValues;

    public ScreenShopSeaFragment() {
    }



    /**
     * Adds to the groups already held rather than replacing them: two groups from arguments plus
     * three passed here give five. Once the view exists, it rebuilds the flat list and key
     * positions and pushes the list to the adapter.
     */
    public void setShops(List<ScreenShopPOJO> shops) {
        shopGroups.addAll(shops);
        if (viewCreated) {
            buildChildList();
            initMap();
            shopAdapter.updateItems(shopChildren);
        }
    }

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }


    @Override
    protected void initData() {
        // getArguments() and its "list" entry must both be present, because addAll on a null list
        // throws NullPointerException.
        ArrayList<ScreenShopPOJO> list = getArguments().getParcelableArrayList("list");
        shopGroups.addAll(list);
        selectedShops = new HashMap<>();
    }

    @Override
    protected void initView() {
        TextView dialogText = (TextView) findView(view, R.id.character);
        enLetterView = (EnLetterView) findView(view, R.id.letter_bar);
        imgBack = (ImageView) findView(view, R.id.img_back);
        tv_title = (TextView)findView(view, R.id.tv_title);
        tv_reset = (TextView)findView(view, R.id.tv_reset);
        tv_sure = (TextView)findView(view, R.id.tv_sure);
        llTop = (LinearLayout)findView(view, R.id.ll_top);
        enLetterView.setTextView(dialogText);
        enLetterView.setTextSize(10);
        tv_title.setText("所有官网");
        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String key) {
                // Keys without a recorded position are ignored.
                Integer position = letterPositions.get(key);
                if (null != position) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        // The flat list has to exist before initMap counts into it and before the adapter wraps
        // it, and initMap also uses enLetterView, found above.
        buildChildList();
        initMap();
        initAdapter();

        // The top bar and title have no case in onNoFastClick, so taps on them do nothing.
        ClickUtil.setOnNoFastClickListener(imgBack, this);
        ClickUtil.setOnNoFastClickListener(tv_reset, this);
        ClickUtil.setOnNoFastClickListener(tv_sure, this);
        ClickUtil.setOnNoFastClickListener(llTop, this);
        ClickUtil.setOnNoFastClickListener(tv_title, this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_enletterview_new, container, false);
        activeDetailAct = (GLActiveDetailNewActivity)getActivity();
        viewCreated = true;
        return view;
    }


    /**
     * Records, per key, the shopChildren index of the first shop of the first group in a run of
     * equal keys. Keys A (two shops), B, B give A→0, B→2. Group keys must be non-null.
     */
    private void initMap() {
        letterPositions.clear();
        String keyPre = "";
        int childIndex = 0;
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO pojo = shopGroups.get(i);
            if (!pojo.getKey().equals(keyPre)) {
                letterPositions.put(pojo.getKey(), childIndex);
            }
            keyPre = pojo.getKey();
            // Each group's shop count is added so that childIndex always holds the index in
            // shopChildren where the next group begins.
            childIndex += pojo.getShops().size();

        }
        enLetterView.setLetters(letterPositions.keySet().toArray(new String[]{}));
    }

    private void initAdapter() {
        shopAdapter = new ShopIndexListNewAdapter(mContext, shopChildren, this);
        StickyRecyclerHeadersDecoration dec = new StickyRecyclerHeadersDecoration(shopAdapter);
        mRecyclerView.addItemDecoration(dec);
        mRecyclerView.setAdapter(shopAdapter);
    }



    @Override
    public void onClickItem(int position, View view) {
        // position indexes shopChildren, as laid out by the adapter built on that list.
        ScreenShopChildPOJO child = shopChildren.get(position);
        String key = child.getShopName();
        // The toggle runs first and the branch reads the new state. ScreenValues is keyed by shop
        // name and selectedShops by id: picking shop X with id 7 stores X→7 and 7→X, and tapping
        // again removes both.
        child.setSelect(!child.isSelect());
        if (child.isSelect()) {
            mScreenValues.setShop(key, child.getShopId());
            selectedShops.put(child.getShopId(), key);
        } else {
            mScreenValues.removeShop(key);
            selectedShops.remove(child.getShopId());
        }

        // Redraws every row, then makes the host rebuild its filter, so mContext must be a
        // GLActiveDetailNewActivity. The event sends the shop name for a pick or a clear alike.
        shopAdapter.notifyDataSetChanged();
        ((GLActiveDetailNewActivity) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "OfficialName", key);
    }



    private void resetSelection() {
        // Unflags every row and clears the shop filter in ScreenValues, but leaves selectedShops
        // as it is. The event uses a fixed label instead of a shop name.
        for (int i = 0; i < shopChildren.size(); i++) {
            shopChildren.get(i).setSelect(false);
        }
        shopAdapter.notifyDataSetChanged();
        mScreenValues.clearShop();
        ((GLActiveDetailNewActivity) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "OfficialName", "全部");
    }


    private void buildChildList() {
        // Rebuilt from scratch each time; each shop is stamped with its group's key and keyId
        // before it is appended.
        shopChildren.clear();
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO parent = shopGroups.get(i);
            List<ScreenShopChildPOJO> childs = parent.getShops();
            for (int j = 0; j < childs.size(); j++) {
                childs.get(j).setKey(parent.getKey());
                childs.get(j).setKeyId(parent.getKeyId());
            }
            shopChildren.addAll(childs);
        }
        // Restores only when ScreenValues is set and holds at least one shop. Exceptions are
        // printed and swallowed, and flags already set stay set.
        if (null != mScreenValues && null != mScreenValues.getShops() && mScreenValues.getShops().size() > 0) {
            try {
                restoreSelection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Only back, reset and confirm are handled; back and confirm both just hide the host's
        // llAll panel, and every other view falls through.
        switch (v.getId()) {
            case R.id.img_back:
                activeDetailAct.llAll.setVisibility(View.GONE);
                break;

            case R.id.tv_reset:
                resetSelection();
                break;
            case R.id.tv_sure:
                activeDetailAct.llAll.setVisibility(View.GONE);
                break;
        }
    }

    private void restoreSelection() {
        // Matches by shop id alone and marks only the first row with that id; ids with no row are
        // skipped. It never clears flags or fills selectedShops, and a null id throws on unboxing,
        // which buildChildList catches.
        for (Map.Entry<String, Long> entry : mScreenValues.getShops().entrySet()) {
            long shopId = entry.getValue();
            for (int j = 0; j < shopChildren.size(); j++) {
                ScreenShopChildPOJO child = shopChildren.get(j);
                if (child.getShopId() == shopId) {
                    shopChildren.get(j).setSelect(true);
                    break;
                }
            }
        }
    }

}
