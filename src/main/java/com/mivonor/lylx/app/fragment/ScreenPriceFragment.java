/*
 * Shows a price-range filter: a two-column grid of price choices from the "list" argument plus min
 * and max text fields, all tied to one shared ScreenValues object. setScreenValues must be called
 * before the view is built, because initView and updateList read the stored range to prefill the
 * fields. applyPriceFilter parses the fields, writes a valid range back into ScreenValues and asks
 * the host FiltrateScreenAct to refetch. An invalid range instead resets the fields from the
 * stored values.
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

public class ScreenPriceFragment extends GLParentFragment {

    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private View view;
    private ScreenValues mScreenValues;
    private ScreenPriceAdapter priceAdapter;

    /**
     * The same list object is handed to the adapter, so updateList refreshes it in place instead
     * of replacing it.
     */
    private List<ScreenPricePOJO> pricePojos = new ArrayList<>();
    /**
     * Set in onCreateView; until then updateList only stores the data, since the edits and adapter
     * don't exist yet.
     */
    private boolean viewCreated = false;
    @Override
    protected void initData() {
        // Expects the arguments to carry a parcelable list under the key "list".
        ArrayList<ScreenPricePOJO> list = getArguments().getParcelableArrayList("list");
        pricePojos.addAll(list);
    }

    @Override
    protected void initView() {
        // Reads the view inflated in onCreateView, so this must run after it.
        RecyclerView recyclerView = findView(view,R.id.id_recyclerview);
        LinearLayout priceLayout = findView(view,R.id.price_layout);
        minPriceEdit = findView(view,R.id.price_min);
        maxPriceEdit = findView(view,R.id.price_max);
        ViewUtil.applyAppTypeface(minPriceEdit);
        ViewUtil.applyAppTypeface(maxPriceEdit);
        EnterKeyListener enterKeyListener = new EnterKeyListener();
        minPriceEdit.setOnKeyListener(enterKeyListener);
        maxPriceEdit.setOnKeyListener(enterKeyListener);
        // A max of zero or less means no range is set, so both fields stay empty. The min is
        // prefilled only alongside a max, and only if it isn't -1.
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

        // Tapping the surrounding layout calls the host's closeInput; getActivity must be a
        // FiltrateScreenAct or the cast fails.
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
        view = inflater.inflate(R.layout.screen_price,container,false);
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
     * Truncates toward zero, e.g. 99.9 becomes "99" and -1.0 becomes "-1".
     */
    private String initPriceText(double d){
        return String.valueOf( ((int)d) );
    }

    private class EnterKeyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter arrives as both a down and an up event, so closeInput can run twice per press.
            // Returning false leaves the key unconsumed for the EditText.
            if(keyCode == KeyEvent.KEYCODE_ENTER){
                ((FiltrateScreenAct)mContext).closeInput();
            }
            return false;
        }
    }

    public void applyPriceFilter(){//读取输入的价格区间，合法则保存并刷新筛选结果
        try{
            // An empty field becomes -1. Length is checked before trim, so whitespace-only text
            // reaches parseInt as "" and throws. Non-numeric or int-overflowing text also throws,
            // and all of these are caught below with nothing saved.
            int minPrice = minPriceEdit.getText().toString().length() > 0?Integer.parseInt(minPriceEdit.getText().toString().trim()):-1;
            int maxPrice = maxPriceEdit.getText().toString().length() > 0?Integer.parseInt(maxPriceEdit.getText().toString().trim()):-1;
            // E.g. min "500" with max "" gives 500 > -1 and is rejected. Min "" with max "300"
            // gives -1..300 and is saved, and so is -1..-1 when both fields are empty.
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
