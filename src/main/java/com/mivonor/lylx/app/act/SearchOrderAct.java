/*
 * Runs an order search screen with a text field and two rows of tappable chips: shop names fetched
 * from the server and past keywords read from SearchHistory. initView finds the views, prefills
 * the field from an Intent extra, starts the shop request and draws the history chips, and
 * setListener then wires the buttons and the keyboard search action. Submitting a non-empty
 * keyword logs an analytics event, saves it to history and opens the order result screen with an
 * empty shop id. Tapping a shop chip opens the same screen with that shop's id and an empty
 * keyword. The clear and scan icons swap visibility as the input empties or fills, and the history
 * panel is hidden while any text is present.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.SearchItemAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.helper.SearchHistory;
import com.mivonor.lylx.app.pojo.OrderSearchPOJO;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.KeyboardUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.QrScanHelper;
import com.mivonor.lylx.app.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 订单号搜索
 */
public class SearchOrderAct extends GLParentActivity implements View.OnClickListener {
    private EditText editText; //搜索输入框
    private ImageView inputClear; //搜索输入框清除图标
    private ImageView delHistory; // 删除历史记录
    private TextView cancel; //取消搜索

    private TextView tvHotSearch = null; // 显示热门搜索
    private LinearLayout nearlyLayout; // 显示最近搜索展示的浮动布局
    /**
     * Hidden by the text watcher whenever the input holds text, and shown again when it empties.
     */
    private LinearLayout searchLayout;// 搜索页面UI(推荐搜索词、历史搜索词)

    private ImageView icon_scan ;

    private FlowLayout searchHot; // 热门搜索
    private FlowLayout searchNearly; //历史搜索


    /**
     * Only ever cleared, in the text watcher when the input becomes empty, which null-checks it
     * first.
     */
    private List<SearchItemPOJO> itemspojos;
    private SearchItemAdapter adapter;

    /**
     * Extra key that checkKeyword reads to prefill the input.
     */
    public static final String INTENT_KEYWORD = "keyword";
    /**
     * Set to true by checkKeyword when the keyword extra is present.
     */
    private boolean fromHaitaoFilt = false;

    @Override
    protected void initView() {
        setContentView( R.layout.search_order_hot);
        editText = (EditText) findViewById(R.id.key_word);
        cancel = (TextView) findViewById(R.id.search_cancel);

        searchHot = (FlowLayout) findViewById(R.id.search_hot); //热门搜索的容器
        delHistory = (ImageView) findViewById(R.id.delete_history); //删除历史
        searchNearly = (FlowLayout) findViewById(R.id.search_nearly); //历史搜索的容器

        tvHotSearch = (TextView) findView(R.id.tvHotSearch); // 热门搜索

        inputClear = (ImageView) findViewById(R.id.search_input_clear);
        nearlyLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_history);

        icon_scan   =  (ImageView)findViewById(R.id.icon_scan) ;
        // The scan icon starts visible; the checks below and the text watcher hide it whenever the
        // field has text.
        icon_scan.setVisibility(View.VISIBLE);

        KeyboardUtil.showKeyboard(editText, mContext);
        if (!TextUtils.isEmpty(editText.getText())) {
            inputClear.setVisibility(View.VISIBLE);
            icon_scan.setVisibility(View.GONE);
        }
        // Has to run after the views above are found, because it writes into editText and toggles
        // the icons.
        checkKeyword();
        //初始化热门搜索
        getHotSearchData();
        addSearchNearlyView();
    }

    @Override
    protected boolean hasToolbar() {
        // No toolbar is used; the cancel text does the back navigation instead.
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);
        delHistory.setOnClickListener(this);
        inputClear.setOnClickListener(this);
        icon_scan.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field brings back the scan icon and the history panel and empties the
                // fuzzy-match list.
                if (s.toString().length() == 0) {
                    inputClear.setVisibility(View.GONE);

                    icon_scan.setVisibility(View.VISIBLE);

                    searchLayout.setVisibility(View.VISIBLE);
                    //输入为空不显示模糊查询列表
                    if (itemspojos != null) {
                        itemspojos.clear();
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    inputClear.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);

                    icon_scan.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrders();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_input_clear:
                // Clearing the text fires the text watcher, which restores the scan icon and the
                // history panel.
                editText.setText("");
                break;
            case R.id.search_cancel:
                KeyboardUtil.hideKeyboard(this);
                onBackPressed();
                break;
            // History chip: copy its text into the field, then run the same order search as the
            // keyboard action, which reads the field.
            case R.id.tv_search_content_his:
                CharSequence con = ((TextView)v).getText();
                editText.setText(con);
                searchOrders();
                break;
            // This case only records the chip text in analytics and history and does not open a
            // result screen.
            case R.id.tv_search_content:
                CharSequence con1 = ((TextView) v).getText();
                editText.setText(con1);
                searchGoods();
                break;
            case R.id.icon_scan: {
                //扫描页面跳转
                QrScanHelper.startScanWithResult(mContext);
            }
                break;
            // Wipes the stored history, removes its chips and hides the panel, then sets the hot
            // title's top margin to 0, matching the no-history branch of addSearchNearlyView.
            case R.id.delete_history: {
                SearchHistory.clearSearchHistory(this);
                searchNearly.removeAllViews();
                nearlyLayout.setVisibility(View.GONE);

                searchNearly.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
                layoutParams.topMargin = 0;
                tvHotSearch.setLayoutParams(layoutParams);
            }
                break;
        }
    }

    private void checkKeyword() {
        Intent data = getIntent();
        // The extra's presence alone sets fromHaitaoFilt, whatever value it holds.
        if (data.hasExtra(INTENT_KEYWORD)) {
            fromHaitaoFilt = true;
            String keyword = data.getStringExtra(INTENT_KEYWORD);
            editText.setText(keyword);
            Editable edt = editText.getText();
            // Puts the cursor after the prefilled text so typing continues from its end.
            Selection.setSelection(edt, edt.length());
            if (!TextUtils.isEmpty(editText.getText())) {
                inputClear.setVisibility(View.VISIBLE);
                icon_scan.setVisibility(View.GONE);
            }
        }
    }

    private void getHotSearchData() {
        //获取热门搜索的api
        //添加progressdialog
        ProgressDialogUtil.showLoading(mContext);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The shop request is sent with no parameters of its own beyond what signParams adds, and
        // it runs on the io scheduler with results delivered on the main thread.
        addSubscription(ApiClient
                .createHttpsApi()
                .getOrderSearchShops("order/get_agg_buy_shop.html", ApiClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<OrderSearchPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<OrderSearchPOJO>> result) {
                        super.success(result);
                        ProgressDialogUtil.hideProgress(mContext);
                        List<OrderSearchPOJO> model = result.getModel();
                        // A null model and an empty list are handled alike: the hot title and the
                        // chip row are both hidden.
                        if (null != model) {
                            if (model.size() > 0) {
                                tvHotSearch.setVisibility(View.VISIBLE);
                                searchHot.setVisibility(View.VISIBLE);
                                addSearchHotView(result.getModel());
                            } else {
                                tvHotSearch.setVisibility(View.GONE);
                                searchHot.setVisibility(View.GONE);
                            }
                        } else {
                            tvHotSearch.setVisibility(View.GONE);
                            searchHot.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(GsonResult<List<OrderSearchPOJO>> result) {
                        tvHotSearch.setVisibility(View.GONE);
                        searchHot.setVisibility(View.GONE);
                        ProgressDialogUtil.hideProgress(mContext);
                    }
                }));
    }

    /**
     * Only sends a "Search" analytics event carrying the keyword; it performs no search itself.
     */
    private void makeSearch(String keyword) {
        //友盟统计搜索事件
        Map<String, String> analyticsInfo = new HashMap<>();
        analyticsInfo.put("keyword", keyword);
        MobclickAgent.onEvent(this, "Search", analyticsInfo);
    }

    /**
     * 统计并记录输入框中的搜索词
     */
    private void searchGoods() {
        // Empty input records nothing.
        String k = editText.getText().toString();
        if (!TextUtils.isEmpty(k)) {
            makeSearch(k);
            SearchHistory.addSearchHistory(this, k);
        }
    }

    /**
     * 根据输入框搜索订单
     */
    private void searchOrders() {
        // An empty field does nothing: no event, no history entry, no navigation.
        String k = editText.getText().toString();

        if (!TextUtils.isEmpty(k)) {
            makeSearch(k);

            SearchHistory.addSearchHistory(this, k);
            toOrderResult(k);
        }
    }

    private void toOrderResult(String keyword) {
        // The shop id is passed as an empty string, the reverse of the shop chips, which pass an
        // id and an empty keyword.
        ActivityRouter.openOrderResult(mContext, "", keyword);
    }

    //初始化历史搜索
    private void addSearchNearlyView() {
        searchNearly.removeAllViews();
        // The list is reversed in place, so chips appear in the opposite of stored order.
        List<String> keyList = SearchHistory.getSearchHistory(SearchOrderAct.this);
        if (!CollectionUtil.isCollectionEmpty(keyList)) {
            Collections.reverse(keyList);
            nearlyLayout.setVisibility(View.VISIBLE);
            searchNearly.setVisibility(View.VISIBLE);
            initAddFlowKey(searchNearly, keyList);
            // With history present, the hot title gets a 10dp top margin to separate it from the
            // history panel; otherwise the margin is 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            layoutParams.topMargin = DeviceUtil.dp2px(10.0F);
            tvHotSearch.setLayoutParams(layoutParams);
        } else {
            nearlyLayout.setVisibility(View.GONE);
            searchNearly.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            layoutParams.topMargin = 0;
            tvHotSearch.setLayoutParams(layoutParams);
        }
    }

    //初始化热门搜索
    private void addSearchHotView(List<OrderSearchPOJO> keyList) {
        // Old chips are removed first, so a repeated call does not duplicate them.
        searchHot.removeAllViews();
        initAddFlow(searchHot, keyList);
    }

    private void initAddFlow(FlowLayout searchHot, List<OrderSearchPOJO> keyList) {
        int size = keyList.size();
        for (int i = 0; i < size; i++) {
            final String key = keyList.get(i).getShopName();
            // Captured as final so the click listener below can use it after the loop.
            final long shopId = keyList.get(i).getShopId(); //商家id
            View view = mInflater.inflate(R.layout.search_nearly_flowlayout_item, searchHot, false);
            LinearLayout llSearchItem = (LinearLayout) UiHelper.findView(view, R.id.llSearchItem);
            TextView tvSearch = (TextView) UiHelper.findView(view, R.id.tv_search_content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();
            // The first chip has no left margin and each later chip is spaced 5dp from the one
            // before.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceUtil.dp2px(5.0F);
            }
            llSearchItem.setLayoutParams(layoutParams);
            tvSearch.setText(key);
            tvSearch.setOnClickListener(this);
            // Replaces the listener set on the previous line, so a tap opens results for "" +
            // shopId (e.g. shopId 42 gives "42") with an empty keyword.
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ActivityRouter.openOrderResult(mContext, "" + shopId, "");
                }
            });
            searchHot.addView(view);
        }
    }

    /**
     * History chips use this activity as their listener, which handles them in the
     * tv_search_content_his case of onClick.
     */
    private void initAddFlowKey(FlowLayout searchnearly, List<String> keyList) {
        int size = keyList.size();
        for (int i = 0; i < size; i++) {
            final String key = keyList.get(i);
            View view = mInflater.inflate(R.layout.search_nearly_flowlayout_his, searchnearly, false);
            LinearLayout llSearchItem = (LinearLayout) UiHelper.findView(view, R.id.llSearchItem);
            TextView tvSearch = (TextView) UiHelper.findView(view, R.id.tv_search_content_his);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceUtil.dp2px(5.0F);
            }
            llSearchItem.setLayoutParams(layoutParams);
            tvSearch.setText(key);
            tvSearch.setOnClickListener(this);
            searchnearly.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden on both pause and destroy so it does not stay open over the next
        // screen.
        KeyboardUtil.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this);
    }
}
