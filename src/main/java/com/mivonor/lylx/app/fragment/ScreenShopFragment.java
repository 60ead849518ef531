/*
 * Shows shops grouped by index letter in a sticky-header list with a letter bar for quick
 * scrolling, and keeps the shop filter in a shared ScreenValues. Groups from the "list" argument
 * are flattened into shopChildren behind a leading "全部" (all) row, and keyIndexMap maps each
 * letter to a row so the bar can jump there. Clicking a shop toggles it in the filter, while
 * clicking row 0 clears the filter. Either click asks the host FiltrateScreenAct to refetch and
 * logs an analytics event. setScreenValues must be called before initView, and the rows initMap
 * computes assume the layout rebuildShopChildren produces.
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
import com.mivonor.lylx.app.adapter.ShopIndexListAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.callback.LetterChangedListener;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenShopChildPOJO;
import com.mivonor.lylx.app.pojo.ScreenShopPOJO;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.view.EnLetterView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选店铺
 */

public class ScreenShopFragment extends GLParentFragment implements ItemClickCallback {
    private EnLetterView enLetterView;
    private UltimateRecyclerView mRecyclerView;
    private View view;
    private ScreenValues mScreenValues;
    private ShopIndexListAdapter shopAdapter;
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * Flat rows shown by the adapter: index 0 is the "全部" row, followed by every group's shops in
     * group order.
     */
    private List<ScreenShopChildPOJO> shopChildren = new ArrayList<>();
    private boolean viewCreated = false;

    /**
     * Maps each letter to the row in shopChildren of the first shop in the first group with that key. LinkedHashMap
     * keeps group order for the letter bar.
     */
    public Map<String,Integer> keyIndexMap = new LinkedHashMap<>();


    @Override
    protected void initData() {
        ArrayList<ScreenShopPOJO> list = getArguments().getParcelableArrayList("list");
        shopGroups.addAll(list);
    }

    @Override
    protected void initView() {
        TextView topText = findView(view,R.id.character);
        enLetterView =  findView(view,R.id.letter_bar);
        enLetterView.setTextView(topText);
        enLetterView.setTextSize(10);
        mRecyclerView = findView(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        enLetterView.setOnTouchingLetterChangedListener(new LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {

                // A letter with no group has no entry and is ignored.
                Integer position = keyIndexMap.get(letter);
                if (position != null) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        // Order matters: the adapter is built on the rebuilt rows, and initMap needs enLetterView
        // already found.
        rebuildShopChildren();
        initMap();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_enletterview,container,false);
        viewCreated = true;
        return view;
    }

    public void updateList(List<ScreenShopPOJO> list){
        shopGroups.clear();
        shopGroups.addAll(list);
        if(viewCreated){
            rebuildShopChildren();
            initMap();
            // The same shopChildren list, rebuilt in place, is passed again.
            shopAdapter.updateItems(shopChildren);
        }
    }

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }

    private void initMap(){
        keyIndexMap.clear();
        String tempKey = "";
        // Starts at 1 to skip the "全部" row; e.g. groups A with 3 shops and B with 2 give A→1 and
        // B→4.
        int row = 1;
        for(int i=0;i<shopGroups.size();i++){
            ScreenShopPOJO pojo = shopGroups.get(i);
            // A row is recorded only when the key changes, so only the first group of a run of equal
            // keys counts. A key that returns later overwrites its earlier row.
            if(!pojo.getKey().equals(tempKey)){
                keyIndexMap.put(pojo.getKey(),row);
            }
            tempKey = pojo.getKey();
            row += pojo.getShops().size();
        }
        // Letters appear in the order their keys were first inserted.
        enLetterView.setLetters(keyIndexMap.keySet().toArray(new String[0]));
    }

    private void initAdapter() {
        shopAdapter = new ShopIndexListAdapter(mContext,shopChildren,this);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(shopAdapter);
    }

    @Override
    public void onClickItem(int position, View view) {
        if(position > 0){//不是全部
            ScreenShopChildPOJO pojo = shopChildren.get(position);
            String shopName = pojo.getShopName();
            // Toggles the row. The filter is keyed by shop name and stores the id when the shop is
            // selected.
            pojo.setSelect(!pojo.isSelect());
            if(pojo.isSelect()){
                mScreenValues.setShop(shopName,pojo.getShopId());
            }else {
                mScreenValues.removeShop(shopName);
            }
            // Any shop click clears the "全部" mark.
            shopChildren.get(0).setSelect(false);
            shopAdapter.notifyDataSetChanged();
            ((FiltrateScreenAct)mContext).initFetchData();
            // Each click logs the shop name under the "Screen" event.
            AnalyticsReporter.onEventWithParam(mContext,"Screen","OfficialName",shopName);
        }else{
            selectAllShops();
        }

    }

    /**
     * Clears every row's mark and marks only row 0. It then empties the shop filter, refetches and
     * logs "全部".
     */
    private void selectAllShops(){
        for(int i=0;i<shopChildren.size();i++){
            shopChildren.get(i).setSelect(false);
        }
        shopChildren.get(0).setSelect(true);
        shopAdapter.notifyDataSetChanged();
        mScreenValues.clearShop();
        ((FiltrateScreenAct)mContext).initFetchData();
        AnalyticsReporter.onEventWithParam(mContext,"Screen","OfficialName","全部");
    }

    private void rebuildShopChildren(){
        shopChildren.clear();
        // Synthetic first row, recreated on each rebuild so index 0 is always the "全部" entry.
        ScreenShopChildPOJO all = new ScreenShopChildPOJO("全部","",-1,-1,false);
        shopChildren.add(all);
        for(int i=0;i<shopGroups.size();i++){
            ScreenShopPOJO pojo = shopGroups.get(i);
            List<ScreenShopChildPOJO> list = pojo.getShops();
            for(int j=0;j<list.size();j++){
                // Copies the group's key and keyId onto each shop object itself; these are the
                // same objects held in shopGroups.
                list.get(j).setKey(pojo.getKey());
                list.get(j).setKeyId(pojo.getKeyId());
            }
            shopChildren.addAll(list);
        }
        // With stored shops, those rows are marked and "全部" stays unmarked; with none, only "全部"
        // is marked. Any exception while marking is printed, and the remaining marks are skipped.
        if(mScreenValues.getShops().size() > 0 ){
            try{
                markSelectedShops();
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            shopChildren.get(0).setSelect(true);
        }
    }


    /**
     * For each stored shop id, marks the first row with that id; an id with no matching row is
     * skipped. Runs in O(stored × rows).
     */
    private void markSelectedShops(){
        Iterator<Map.Entry<String,Long>> it = mScreenValues.getShops().entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String,Long> entry = it.next();
            long shopId = entry.getValue();
            for(int i=0;i<shopChildren.size();i++){
                if(shopChildren.get(i).getShopId() == shopId){
                    shopChildren.get(i).setSelect(true);
                    break;
                }
            }
        }
    }
}
