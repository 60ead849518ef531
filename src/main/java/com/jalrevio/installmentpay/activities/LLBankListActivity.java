/*
 * Shows the bank names from an LLInitInfo as a plain list under a title bar, or an empty-state
 * text when there are none. onCreate reads the info from the "initInfo" intent extra. If that is
 * absent, it falls back to JSON stored in preferences under "initInfoString". It then builds the
 * views in code and fills them. initViews must run before refreshBankList, which toggles emptyView
 * and bankListView. The adapter reads bankList directly, so each redraw shows whatever bankList
 * holds at that moment.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBankCardInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.utils.PreferenceUtils;

import java.util.ArrayList;

public class LLBankListActivity extends LLBaseActivity{

    private RelativeLayout rootLayout;
    private RelativeLayout titleBar;
    private ListView bankListView;
    private TextView emptyView;

    private LLInitInfo initInfo;
    private ArrayList<LLBankCardInfo> bankList;

    private LLBankListActivity.BankListAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInfo = (LLInitInfo) getIntent().getSerializableExtra("initInfo");
        // The fallback can still give null when nothing usable is stored; the next line then
        // leaves bankList null, and the empty text is shown.
        if(initInfo == null){
            String initInfoString = PreferenceUtils.getString(context, "initInfoString", "");
            Gson gson = new Gson();
            initInfo = gson.fromJson(initInfoString, LLInitInfo.class);
        }
        bankList = initInfo == null ? null : initInfo.getBankList();

        initViews();
        refreshBankList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshBankList(){
        // A null list and an empty list are both treated as empty, and the list view is hidden
        // rather than left blank.
        if(bankList == null || bankList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            bankListView.setVisibility(View.GONE);
            emptyView.setText("暂无记录");
            return;
        }

        emptyView.setVisibility(View.GONE);
        bankListView.setVisibility(View.VISIBLE);

        // The adapter is created once; later calls only tell it that the data changed.
        if(bankAdapter == null) {
            bankAdapter = new LLBankListActivity.BankListAdapter();
            bankListView.setAdapter(bankAdapter);
        } else {
            bankAdapter.notifyDataSetChanged();
        }
    }

    private void initViews(){
        rootLayout = createRootLayout();

        titleBar = createTitleBar(false);
        rootLayout.addView(titleBar);

        bankListView = new ListView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleBar.getId());
        bankListView.setLayoutParams(params);
        bankListView.setVerticalScrollBarEnabled(false);
        bankListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The empty text is added before the list, so the list is drawn above it; after
        // refreshBankList only one of the two is visible.
        emptyView = createTextView(14, titleBar.getId(), 20, hintTextColor, textBackground, "");
        rootLayout.addView(emptyView);
        emptyView.setVisibility(View.GONE);
        rootLayout.addView(bankListView);

        setContentView(rootLayout);

    }

    class BankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is only set in the non-empty branch of refreshBankList, so bankList is
            // non-null here.
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call, and convertView is not reused.
            RelativeLayout rootLayout = createRelativeLayout(50, RelativeLayout.LayoutParams.MATCH_PARENT);

            TextView bankNameTV = createItemTextView(true, itemTextSize, itemMargin, itemTextColor, textBackground, "", itemGravity);
            rootLayout.addView(bankNameTV);
            bankNameTV.setText(bankList.get(position).getBankName());

            return rootLayout;
        }
    }

}
