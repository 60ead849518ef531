/*
 * Shows a flat brand list, grouped by each item's key, with sticky section headers and a
 * horizontal letter bar, and opens a filtered search when a brand is tapped. newInstance stores
 * the grouped list in the arguments and initData reads it back. initView builds the list, links it
 * to the letter bar in both directions and calls populateList. populateList fills the adapter and
 * builds letterPositions, which both listeners read.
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
import com.mivonor.lylx.app.adapter.GLAllBrandAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BrandIndexInnerPOJO;
import com.mivonor.lylx.app.pojo.BrandIndexListPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.view.HorizontalEnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements ItemClickCallback so the adapter, which is built with this fragment as its callback,
 * reports taps back to onClickItem.
 */
public class GLAllBrandFragment extends GLParentFragment implements ItemClickCallback {

    private View mView = null;
    private UltimateRecyclerView mRecyclerView = null;
    private GLAllBrandAdapter brandAdapter = null;
    private HorizontalEnLetterView letterBar;
    /**
     * Maps each key to the adapter index of the first item with that key. It stays null until
     * populateList runs, and both listeners do nothing while it is null or empty. LinkedHashMap
     * keeps the keys in first-seen order, which becomes the letter bar's order.
     */
    private LinkedHashMap<String, Integer> letterPositions = null;
    private List<BrandIndexListPOJO> brandIndexList = null;

    /**
     * Takes an ArrayList because Bundle.putSerializable needs a Serializable value. The
     * "param-value" key must match the key read in initData.
     */
    public static GLAllBrandFragment newInstance(ArrayList<BrandIndexListPOJO> brandIndexList) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", brandIndexList);
        GLAllBrandFragment fragment = new GLAllBrandFragment();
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
            // Unchecked cast back to the list that newInstance stored. Without arguments it stays
            // null, and populateList then does nothing.
            brandIndexList = (List<BrandIndexListPOJO>) args.getSerializable("param-value");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (UltimateRecyclerView) findView(mView, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data, and populateList fills it once the letter bar and
        // listeners exist.
        brandAdapter = new GLAllBrandAdapter(mContext, null, this);
        mRecyclerView.setAdapter(brandAdapter);

        letterBar = (HorizontalEnLetterView) findView(mView, R.id.letter_bar);
        TextView dialog = (TextView) findView(mView, R.id.character);
        letterBar.setTextView(dialog);
        // Touching a letter scrolls to the first item with that key. Letters that are not in
        // letterPositions are ignored.
        letterBar.setOnTouchingLetterChangedListener(new LetterChangedListener() {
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

                // Scrolling drives the letter bar the other way: the key of the first visible item
                // is highlighted.
                int findPosition = com.marshalchen.ultimaterecyclerview.uiUtils.LayoutManagerUtil.getLinearLayoutManager(recyclerView).findFirstVisibleItemPosition();
                if (letterPositions != null && letterPositions.size() > 0) {
                    BrandIndexInnerPOJO shopInnerPOJO = brandAdapter.getItem(findPosition);
                    letterBar.setChoose(shopInnerPOJO.getKey());
                }

            }
        });

        populateList();
    }

    /**
     * populate Recycle List.
     */
    private void populateList() {
        // Also returns early when initData found no list, which leaves the adapter empty and
        // letterPositions null.
        if (brandAdapter == null || CollectionUtil.isCollectionEmpty(brandIndexList)) {
            return;
        }

        // put all inner list in one list.
        List<BrandIndexInnerPOJO> innerPOJOses = new ArrayList<>();
        for (BrandIndexListPOJO listPOJO : brandIndexList) {
            // Null groups and groups with no inner items are skipped. Group boundaries are not
            // kept, so sections are rebuilt from each item's key.
            if (listPOJO != null && !CollectionUtil.isCollectionEmpty(listPOJO.getInnerPOJOs())) {
                innerPOJOses.addAll(listPOJO.getInnerPOJOs());
            }
        }

        brandAdapter.clear();
        brandAdapter.setData(innerPOJOses);
        brandAdapter.notifyDataSetChanged();

        // stickyHeader(RecyclerView + Adapter 实现 StickyHeaders)
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(brandAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(brandAdapter);

        // 获取字母索引位置.
        if (letterPositions == null) {
            letterPositions = new LinkedHashMap<>();
        }
        letterPositions.clear();
        // Indices come from the adapter after setData, so each stored position matches the
        // position the letter listener scrolls to.
        int itemCount = brandAdapter.getAdapterItemCount();
        String lastKey = "";
        for (int i=0; i<itemCount; i++) {
            BrandIndexInnerPOJO shopInnerPOJO = brandAdapter.getItem(i);
            if (shopInnerPOJO != null) {
                String key = shopInnerPOJO.getKey();
                // An index is recorded only when the key changes. For keys A, A, B, C, C the map
                // becomes {A=0, B=2, C=3} and the bar shows A, B, C. A key that appears again
                // after a different key overwrites its index but keeps its first place in the
                // order.
                if (!key.equals(lastKey)) {
                    letterPositions.put(key, i);
                }
                lastKey = key;
            }
        }
        String[] letters = letterPositions.keySet().toArray(new String[0]);
        letterBar.setLetters(letters);
    }

    @Override
    public void onClickItem(int position, View view) {
        // position indexes the flattened list. The brand's mask key goes to the filter page
        // together with a page model marked with the brand referral value.
        BrandIndexInnerPOJO brandInnerPOJO = brandAdapter.getItem(position);
        GLViewPageDataModel dataModel = new GLViewPageDataModel("分类搜索页");
        dataModel.setPageRefer(GLPageReferEnum.REFER_BRAND.value);
        ActivityRouter.openMaskFiltrate(mContext, brandInnerPOJO.getMaskKey(), dataModel);
    }
}
