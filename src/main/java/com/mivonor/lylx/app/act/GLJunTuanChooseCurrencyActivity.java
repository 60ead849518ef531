/*
 * Shows a list of currencies fetched from the server and returns the one the user taps to the
 * activity that started this screen. Setup in initView builds the list, the title bar and the
 * adapter, then starts the request; a successful response fills the adapter on the main thread.
 * The adapter reports row clicks back through onClickItem, which packs the chosen currency into
 * the result intent and closes the screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLJuntuanCurrencyAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.pojo.CurrencyPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

public class GLJunTuanChooseCurrencyActivity extends GLParentActivity implements ItemClickCallback {

    private UltimateRecyclerView mRecyclerView;
    private GLJuntuanCurrencyAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_choose_currency);

        mRecyclerView = (UltimateRecyclerView)findView(R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passing this activity as the callback is what routes row taps back into onClickItem
        // below.
        mAdapter = new GLJuntuanCurrencyAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view can be absent, so its message is set only when the list supplies one.
        View emptyView = mRecyclerView.getEmptyView();
        if(emptyView != null) {
            ((TextView)findView(emptyView, R.id.tvEmptyText)).setText("服务器有点不给力，请稍后重试");
        }

        initHeader();
        // Called after the adapter is attached, so the success handler always has an adapter to
        // fill.
        fetchData();
    }

    @Override
    protected void initData() {

    }

    private void initHeader(){
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("选择币种");
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewID) {
                switch (viewID){
                    case 10001: // back icon
                        onBackPressed();
                        break;
                }

            }
        });
    }

    private void fetchData(){
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        // Sends an empty parameter map after signing; the request runs on the io scheduler and
        // results are delivered on the main thread, where touching the adapter is allowed.
        addSubscription(ApiClient.createHttpsApi().getCurrencyList("/suggest/currency_suggest.html", ApiClient.signParams(mContext, paramMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<CurrencyPOJO>>(mContext){
                    @Override
                    public void success(GsonResult<List<CurrencyPOJO>> result) {
                        // The whole list is replaced by the response model and fully redrawn, not
                        // merged with earlier data.
                        super.success(result);
                        List<CurrencyPOJO> model = result.getModel();
                        mAdapter.setData(model);
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Key under which the caller reads the chosen currency from the returned intent.
     */
    public static final String INTENT_SELECTED_CURRENCY = "SelectedCurrency";

    @Override
    public void onClickItem(int position, View view) {
        // Only taps on the row layout select a currency; clicks reported for any other view id do
        // nothing.
        switch (view.getId()){
            case R.id.currency_layout:
                CurrencyPOJO model = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(INTENT_SELECTED_CURRENCY, model);
                // Hands back RESULT_OK with the selection and finishes, returning control to the
                // caller.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
