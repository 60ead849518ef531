/*
 * Shows shops grouped under index keys as one flat list with sticky headers and a letter bar, and
 * lets the user toggle shops in and out of a filter. Groups arrive from the "list" argument or
 * from setShops. buildChildList flattens them into shopChildren, initMap works out where each key
 * starts in that flat list, and the adapter renders shopChildren. Row taps go through onClickItem,
 * which keeps the shared ScreenValues and selectedShops in step and asks the hosting
 * HaitaoFiltrateNewAct to refresh its filter. initView reads the view inflated in onCreateView,
 * and setScreenValues must be called before any row tap or reset, since both use it without a null
 * check.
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

/**
 * 筛选页面：所有官网
 */

public class ScreenShopNewFragment extends GLParentFragment implements ItemClickCallback {


    /**
     * Host activity captured in onCreateView; the back and confirm buttons hide its llAll panel.
     */
    private HaitaoFiltrateNewAct filterAct;

    /**
     * Source groups, each with a key and its shops; setShops replaces them all.
     */
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * Shops of all groups flattened in group order; row positions and letter positions both index
     * into this list.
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
     * Set in onCreateView; until then setShops only stores the groups and leaves the building to
     * initView.
     */
    private boolean viewCreated = false;

    /**
     * Current picks keyed by shop id, with the shop name as value; created in initData and changed
     * only in onClickItem.
     */
    public HashMap<Long, String> selectedShops;

    /**
     * LinkedHashMap keeps keys in the order they first appear, which is the order the letter bar
     * shows them.
     */
    public Map<String, Integer> letterPositions = new LinkedHashMap<>();

    private ScreenValues mScreenValues;

    public ScreenShopNewFragment() {
    }


    /**
     * Once the view exists, this flattens the groups again, recomputes key positions and pushes
     * shopChildren to the adapter.
     */
    public void setShops(List<ScreenShopPOJO> shops) {
        shopGroups.clear();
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
        // getArguments() must be non-null; a missing "list" entry just leaves the groups empty.
        ArrayList<ScreenShopPOJO> list = getArguments().getParcelableArrayList("list");
        if (null != list) {
            shopGroups.addAll(list);
        }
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
        enLetterView.setTextView(dialogText);
        enLetterView.setTextSize(10);
        llTop = (LinearLayout)findView(view, R.id.ll_top);
        tv_title.setText("所有官网");
        mRecyclerView = (UltimateRecyclerView) findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String key) {
                // A key with no recorded position is ignored instead of scrolling.
                Integer position = letterPositions.get(key);
                if (null != position) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        // Order matters: the flat list must exist before initMap counts positions into it and
        // before the adapter is built on it, and initMap also needs enLetterView, found above.
        buildChildList();
        initMap();
        initAdapter();

        // The top bar and title are registered too, but onNoFastClick has no case for them, so
        // taps on them do nothing.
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
        // The host must be a HaitaoFiltrateNewAct, or this cast throws ClassCastException.
        filterAct = (HaitaoFiltrateNewAct)getActivity();

        viewCreated = true;
        return view;
    }


    /**
     * Maps each key to the position in shopChildren of the first shop of the first group carrying
     * it, then passes the keys to the letter bar. Groups sharing a key are collapsed only when
     * adjacent, e.g. keys A, A, B map B to the position after the shops of both A groups. A key
     * that returns after another key is put again with the later position but keeps its first
     * place in the order. Every group key must be non-null.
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
            // Adding each group's shop count keeps childIndex at the start of the next group in
            // shopChildren, because buildChildList flattens in the same order; groups of 3 and 2
            // shops start at 0 and 3.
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
        // position indexes shopChildren, so it has to come from the adapter built on that list.
        ScreenShopChildPOJO child = shopChildren.get(position);
        String key = child.getShopName();
        // The toggle happens first and the branch reads the new state. ScreenValues is keyed by
        // shop name and selectedShops by id: selecting shop X with id 7 stores X→7 and 7→X, and a
        // second tap removes both.
        child.setSelect(!child.isSelect());
        if (child.isSelect()) {
            mScreenValues.setShop(key, child.getShopId());
            selectedShops.put(child.getShopId(), key);
        } else {
            mScreenValues.removeShop(key);
            selectedShops.remove(child.getShopId());
        }

        // Redraws the whole list, then makes the host recompute its filter, so mContext must be a
        // HaitaoFiltrateNewAct. The event carries the shop name whether the shop was picked or
        // cleared.
        shopAdapter.notifyDataSetChanged();
        ((HaitaoFiltrateNewAct) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "OfficialName", key);
    }



    private void resetSelection() {
        // Clears the flag on every row and the shop filter in ScreenValues. selectedShops is left
        // as it is, and the event is sent with a fixed label in place of a shop name.
        for (int i = 0; i < shopChildren.size(); i++) {
            shopChildren.get(i).setSelect(false);
        }
        shopAdapter.notifyDataSetChanged();
        mScreenValues.clearShop();
        ((HaitaoFiltrateNewAct) mContext).initFilter();
        AnalyticsReporter.onEventWithParam(mContext, "Screen", "OfficialName", "全部");
    }


    private void buildChildList() {
        // Rebuilt from scratch on each call; each shop is stamped with its group's key and keyId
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
        // Saved picks are reapplied only when ScreenValues is set and holds at least one shop. Any
        // exception while restoring is printed and swallowed, and flags set before the failure
        // stay set.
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
        // Back and confirm both only hide the host's llAll panel, and reset clears the picks; the
        // other registered views fall to default.
        switch (v.getId()) {
            case R.id.img_back:
                filterAct.llAll.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                resetSelection();
                break;
            case R.id.tv_sure:
                filterAct.llAll.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void restoreSelection() {
        // Matches on shop id only, ignoring the stored name, and marks just the first row with
        // that id; an id with no row is skipped. It sets flags but never clears them, and it
        // leaves selectedShops untouched. A null id throws on unboxing, which buildChildList
        // catches.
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
