/*
 * Lists shops as one flat list with sticky headers taken from each shop's key, plus a letter bar
 * that jumps to a section. Tapping a shop opens a filtered search. The grouped list travels from
 * newInstance through the arguments to initData. initView then sets up the list, the letter bar
 * and the scroll listener, and calls populateList. populateList flattens the groups into the
 * adapter and records where each key first appears, for both the letter bar and the scroll
 * tracking.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLAllShopAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ShopIndexInnerPOJO;
import com.mivonor.lylx.app.pojo.ShopIndexListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.view.HorizontalEnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The adapter is given this fragment as its ItemClickCallback, so tapped rows arrive in
 * onClickItem.
 */
public class GLAllShopFragment extends GLParentFragment implements ItemClickCallback {

    private View mView = null;
    private UltimateRecyclerView mRecyclerView;
    private GLAllShopAdapter shopAdapter = null;
    private HorizontalEnLetterView shopLetterBar;
    /**
     * Holds the first adapter index of each key, in first-seen order, which also sets the order of
     * letters on the bar. It is null before populateList, and the listeners skip their work while
     * it is null or empty.
     */
    private LinkedHashMap<String, Integer> letterPositions = null;
    private List<ShopIndexListPOJO> shopIndexList = null;

    /**
     * An ArrayList is required because the Bundle stores it as a Serializable. initData reads it
     * back under the same "param-value" key.
     */
    public static GLAllShopFragment newInstance(ArrayList<ShopIndexListPOJO> shopIndexList) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", shopIndexList);
        GLAllShopFragment fragment = new GLAllShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screen_recycleview, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast of the stored list. It stays null when there are no arguments, and
            // populateList then returns early.
            shopIndexList = (List<ShopIndexListPOJO>) args.getSerializable("param-value");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (UltimateRecyclerView) findView(mView, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created empty here. populateList supplies the shops after the listeners are attached.
        shopAdapter = new GLAllShopAdapter(mContext, null, this);
        mRecyclerView.setAdapter(shopAdapter);

        shopLetterBar = (HorizontalEnLetterView) findView(mView, R.id.letter_bar);
        TextView dialog = (TextView) findView(mView, R.id.character);
        shopLetterBar.setTextView(dialog);
        // Jumps the list to the first shop of the touched letter. Letters with no recorded index
        // do nothing.
        shopLetterBar.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (letterPositions != null && letterPositions.size() > 0) {
                    Integer position = letterPositions.get(s);
                    if (position != null) {
                        mRecyclerView.scrollVerticallyToPosition(position);
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The key of the first visible row is highlighted on the letter bar, so the bar
                // follows manual scrolling.
                int findPosition = com.marshalchen.ultimaterecyclerview.uiUtils.LayoutManagerUtil.getLinearLayoutManager(recyclerView).findFirstVisibleItemPosition();
                if (letterPositions != null && letterPositions.size() > 0) {
                    ShopIndexInnerPOJO shopInnerPOJO = shopAdapter.getItem(findPosition);
                    shopLetterBar.setChoose(shopInnerPOJO.getKey());
                }

            }
        });

        populateList();
    }

    /**
     * populate Recycle List.
     */
    private void populateList() {
        // With no shop list the adapter stays empty and letterPositions remains null.
        if (shopAdapter == null || CollectionUtil.isCollectionEmpty(shopIndexList)) {
            return;
        }

        // put all inner list in one list.
        List<ShopIndexInnerPOJO> innerPOJOses = new ArrayList<>();
        for (ShopIndexListPOJO listPOJO : shopIndexList) {
            // Groups that are null or have no inner items are dropped. Only the inner items are
            // kept, and sections come back through their keys.
            if (listPOJO != null && !CollectionUtil.isCollectionEmpty(listPOJO.getInnerPOJOs())) {
                innerPOJOses.addAll(listPOJO.getInnerPOJOs());
            }
        }

        shopAdapter.clear();
        shopAdapter.setData(innerPOJOses);
        shopAdapter.notifyDataSetChanged();

        // stickyHeader(RecyclerView + Adapter 实现 StickyHeaders)
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(shopAdapter);

        // 获取字母索引位置.
        if (letterPositions == null) {
            letterPositions = new LinkedHashMap<>();
        }
        letterPositions.clear();
        // Positions are read from the adapter after setData, so they line up with the positions
        // the letter bar scrolls to.
        int itemCount = shopAdapter.getAdapterItemCount();
        String lastKey = "";
        for (int i=0; i<itemCount; i++) {
            ShopIndexInnerPOJO shopInnerPOJO = shopAdapter.getItem(i);
            if (shopInnerPOJO != null) {
                String key = shopInnerPOJO.getKey();
                // Only the first item of each run of equal keys is recorded. Keys A, B, B, D give
                // {A=0, B=1, D=3}. A key that returns after a different key overwrites its index
                // but keeps its first place.
                if (!key.equals(lastKey)) {
                    letterPositions.put(key, i);
                }
                lastKey = key;
            }
        }
        String[] letters = letterPositions.keySet().toArray(new String[0]);
        shopLetterBar.setLetters(letters);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Looks up the tapped shop in the flattened list and opens the filter page with its mask
        // key and a page model marked with the shop referral value.
        ShopIndexInnerPOJO shopInnerPOJO = shopAdapter.getItem(position);
        GLViewPageDataModel dataModel = new GLViewPageDataModel("分类搜索页");
        dataModel.setPageRefer(GLPageReferEnum.REFER_SHOP.value);
        ActivityRouter.openMaskFiltrate(mContext, shopInnerPOJO.getMaskKey(), dataModel);
    }
}
