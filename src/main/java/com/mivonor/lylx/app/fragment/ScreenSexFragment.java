/*
 * Shows a single-column list of sex options from the "list" argument and marks the one matching
 * the sex type stored in a shared ScreenValues. setScreenValues must come before initView, since
 * marking reads it. updateList swaps in new options and marks them again once the view exists.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.ScreenSexAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenSexPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选性别
 */

public class ScreenSexFragment extends GLParentFragment {
    private View view;
    private ScreenValues mScreenValues;
    private List<ScreenSexPOJO> sexList = new ArrayList<>();
    private ScreenSexAdapter sexAdapter;
    /**
     * Set in onCreateView; before that, updateList only stores the options.
     */
    private boolean viewCreated = false;

    @Override
    protected void initData() {
        ArrayList<ScreenSexPOJO> list = getArguments().getParcelableArrayList("list");
        sexList.addAll(list);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findView(view,R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Marking runs before the adapter is built, so the first bind already shows the selection.
        markSelectedSex();
        sexAdapter = new ScreenSexAdapter(mContext,sexList);
        sexAdapter.setScreenValues(mScreenValues);
        recyclerView.setAdapter(sexAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_sex,container,false);
        viewCreated = true;
        return view;
    }

    public void updateList(List<ScreenSexPOJO> list){
        sexList.clear();
        sexList.addAll(list);
        if(viewCreated){
            markSelectedSex();
            sexAdapter.notifyDataSetChanged();
        }
    }

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }

    /**
     * Only ever sets flags to true. An option that doesn't match keeps whatever select flag it
     * arrived with, and every matching option is marked.
     */
    private void markSelectedSex(){
        for(int i=0;i<sexList.size();i++){
            if(sexList.get(i).getValue() == mScreenValues.getSexType()){
                sexList.get(i).setSelect(true);
            }
        }
    }

}
