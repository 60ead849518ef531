/*
 * Shows a price-range filter: a two-column grid of price choices taken from the "list" argument
 * plus min and max text fields, sharing one ScreenValues object. setScreenValues must come before
 * the view is built, as initView and updateList prefill the fields from the stored range.
 * applyPriceFilter parses the fields, stores a valid range in ScreenValues and asks the host
 * FiltrateScreenAct to refetch. An invalid range instead resets the fields to the stored values.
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

public class ScreenPriceSeaFragment extends GLParentFragment {

    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private View view;
    private ScreenValues mScreenValues;
    private ScreenPriceAdapter priceAdapter;

    /**
     * Passed as-is to the adapter, so updateList refills this same list and then notifies.
     */
    private List<ScreenPricePOJO> pricePojos = new ArrayList<>();
    /**
     * Flipped in onCreateView; before it, updateList only keeps the data, as the edits and adapter
     * are still null.
     */
    private boolean viewCreated = false;
    @Override
    protected void initData() {
        // Expects a parcelable list under the argument key "list".
        ArrayList<ScreenPricePOJO> list = getArguments().getParcelableArrayList("list");
        pricePojos.addAll(list);
    }

    @Override
    protected void initView() {
        // Depends on the view from onCreateView, so this has to run after it.
        RecyclerView recyclerView = findView(view,R.id.id_recyclerview);
        LinearLayout priceLayout = findView(view,R.id.price_layout);
        minPriceEdit = findView(view,R.id.price_min);
        maxPriceEdit = findView(view,R.id.price_max);
        ViewUtil.applyAppTypeface(minPriceEdit);
        ViewUtil.applyAppTypeface(maxPriceEdit);
        EnterKeyListener enterKeyListener = new EnterKeyListener();
        minPriceEdit.setOnKeyListener(enterKeyListener);
        maxPriceEdit.setOnKeyListener(enterKeyListener);
        // A stored max of zero or less means no range, so both fields are left blank. The min is
        // filled only when a max is, and only if it differs from -1.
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

        // Tapping the enclosing layout calls closeInput on the host activity, which must be a
        // FiltrateScreenAct.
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
     * The int cast truncates toward zero, so 99.9 shows as "99" and -1.0 as "-1".
     */
    private String initPriceText(double d){
        return String.valueOf( ((int)d) );
    }

    private class EnterKeyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter triggers this once for the down and once for the up event, so closeInput can
            // run twice. Returning false keeps the key available to the EditText.
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                ((FiltrateScreenAct)mContext).closeInput();
            }
            return false;
        }
    }

    public void applyPriceFilter(){//读取输入的价格区间，合法则保存并刷新筛选结果
        try{
            // An empty field stands for -1. Trimming comes after the length check, so
            // whitespace-only input is parsed as "" and throws. So does non-numeric or over-large
            // input, and the catch below skips saving in every such case.
            int minPrice = minPriceEdit.getText().toString().length() > 0?Integer.parseInt(minPriceEdit.getText().toString().trim()):-1;
            int maxPrice = maxPriceEdit.getText().toString().length() > 0?Integer.parseInt(maxPriceEdit.getText().toString().trim()):-1;
            // E.g. min "500" and max "" give 500 > -1, so the range is rejected. Min "" and max
            // "300" store -1..300, and both fields empty store -1..-1.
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
