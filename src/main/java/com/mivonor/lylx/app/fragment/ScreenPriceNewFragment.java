/*
 * Shows a price-range filter made of a two-column grid of price choices from the "list" argument
 * and min/max text fields, bound to a shared ScreenValues object. setScreenValues has to be called
 * before the view is built, since initView and updateList prefill the fields from the stored
 * range. applyPriceFilter parses the fields and stores a valid range in ScreenValues, then asks
 * the host FiltrateScreenAct to refetch. An invalid range makes it restore the fields from the
 * stored values instead.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.FiltrateScreenAct;
import com.mivonor.lylx.app.adapter.ScreenPriceAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.manager.ScrollGridLayoutManager;
import com.mivonor.lylx.app.pojo.ScreenPricePOJO;
import com.mivonor.lylx.app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选价格
 */

public class ScreenPriceNewFragment extends GLParentFragment {

    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private View view;
    private ScreenValues mScreenValues;
    private ScreenPriceAdapter priceAdapter;

    /**
     * This list object is the one given to the adapter, so updateList edits it in place rather
     * than swapping it.
     */
    private List<ScreenPricePOJO> pricePojos = new ArrayList<>();
    /**
     * Becomes true in onCreateView; before that updateList only stores the data, because the edits
     * and adapter aren't created yet.
     */
    private boolean viewCreated = false;
    @Override
    protected void initData() {
        // Expects the arguments to hold a parcelable list under "list".
        ArrayList<ScreenPricePOJO> list = getArguments().getParcelableArrayList("list");
        pricePojos.addAll(list);
    }

    @Override
    protected void initView() {
        // Uses the view inflated in onCreateView, so it must run after that call.
        RecyclerView recyclerView = findView(view,R.id.id_recyclerview);
        LinearLayout priceLayout = findView(view,R.id.price_layout);
        minPriceEdit = findView(view,R.id.price_min);
        maxPriceEdit = findView(view,R.id.price_max);
        ViewUtil.applyAppTypeface(minPriceEdit);
        ViewUtil.applyAppTypeface(maxPriceEdit);
        EnterKeyListener enterKeyListener = new EnterKeyListener();
        minPriceEdit.setOnKeyListener(enterKeyListener);
        maxPriceEdit.setOnKeyListener(enterKeyListener);
        // A max of zero or below counts as no range, leaving both fields empty. The min is shown
        // only together with a max, and only when it isn't -1.
        if(mScreenValues.getMaxPrice() > 0){
            maxPriceEdit.setText(initPriceText(mScreenValues.getMaxPrice()));
            if(mScreenValues.getMinPrice() != -1){
                minPriceEdit.setText(initPriceText(mScreenValues.getMinPrice()));
            }
        }
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        priceAdapter = new ScreenPriceAdapter( mContext,pricePojos,minPriceEdit,maxPriceEdit);
        priceAdapter.setScreenValues(mScreenValues);
        recyclerView.setAdapter(priceAdapter);
        recyclerView.setFocusable(false);

        // Tapping the outer layout calls closeInput on the host, which must be a FiltrateScreenAct
        // for the cast to succeed.
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FiltrateScreenAct)getActivity()).closeInput();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_price_new,container,false);
        viewCreated = true;
        return view;
    }



    public void updateList(List<ScreenPricePOJO> list){
        pricePojos.clear();
        pricePojos.addAll(list);
        if(viewCreated){
            if(mScreenValues.getMaxPrice() > 0){
                maxPriceEdit.setText(initPriceText(mScreenValues.getMaxPrice()));
                if(mScreenValues.getMinPrice() != -1){
                    minPriceEdit.setText(initPriceText(mScreenValues.getMinPrice()));
                }
            }
            priceAdapter.notifyDataSetChanged();
        }
    }

    public void setScreenValues(ScreenValues mScreenValues) {
        this.mScreenValues = mScreenValues;
    }


    /**
     * Casting truncates toward zero: 99.9 gives "99", -1.0 gives "-1".
     */
    private String initPriceText(double d){
        return String.valueOf( ((int)d) );
    }

    private class EnterKeyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter is delivered as a down and an up event, so closeInput may run twice per press.
            // Returning false lets the EditText still handle the key.
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                ((FiltrateScreenAct)mContext).closeInput();
            }
            return false;
        }
    }

    public void applyPriceFilter(){//读取输入的价格区间，合法则保存并刷新筛选结果
        try{
            // Empty text maps to -1. The length test happens before trim, so text of only spaces
            // is parsed as "" and throws. Letters or values beyond int range throw too, and the
            // catch below then leaves everything unsaved.
            int minPrice = minPriceEdit.getText().toString().length() > 0?Integer.parseInt(minPriceEdit.getText().toString().trim()):-1;
            int maxPrice = maxPriceEdit.getText().toString().length() > 0?Integer.parseInt(maxPriceEdit.getText().toString().trim()):-1;
            // E.g. min "500" with max "" means 500 > -1, so the range is rejected. Min "" with max
            // "300" saves -1..300, and two empty fields save -1..-1.
            if(minPrice > maxPrice){
                minPriceEdit.setText(initPriceText(mScreenValues.getMinPrice()));
                maxPriceEdit.setText(initPriceText(mScreenValues.getMaxPrice()));
            }else {
                mScreenValues.setMinPrice(minPrice);
                mScreenValues.setMaxPrice(maxPrice);
                ((FiltrateScreenAct)mContext).initFetchData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
