/*
 * Runs a search-entry screen with a keyword box, live text suggestions, hot-keyword chips and a
 * recent-search history. Hot keywords come from a HotSearchPOJO cached in CommonVariables under
 * "hotSearch", and history is a list of HotSearchItemPOJO kept there under "nearlySearch".
 * Submitting through the keyboard's search action, a suggestion row or a chip without a jump
 * target funnels into searchGoods, which records history, logs a Umeng event and then either
 * returns the keyword to the caller or opens the keyword filter screen. When the screen is opened
 * with a keyword extra it acts as a picker and finishes with a result instead of navigating on.
 * The keyboard is shown on start and hidden again in onPause and onDestroy.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.SearchItemAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.HotSearchItemPOJO;
import com.mivonor.lylx.app.pojo.HotSearchPOJO;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.KeyboardUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.AnalyticsReporter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.QrScanHelper;
import com.mivonor.lylx.app.view.GLNoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

public class SearchNearlyOrHotAct extends GLParentActivity implements View.OnClickListener {

    /** 跳转参数key ： 关键字 */
    public final static String INTENT_KEYWORD = "keyword";
    /** 跳转参数key ： 首页搜索框关键字 */
    public final static String INTENT_HOME_KEYWORD = "home_keyword";

    private EditText editText;
    private TextView cancel;
    private TextView tvHotSearch = null;
    private FlowLayout searchNearly;
    private FlowLayout searchHot;
    private ImageView delHistory;
    private ImageView inputClear;
    private GLNoScrollListView listview;
    /**
     * Suggestion rows from the last successful response; null until then, and always set together
     * with adapter, so adapter exists whenever this is non-null.
     */
    private List<SearchItemPOJO> itemspojos;
    private SearchItemAdapter adapter;
    private LinearLayout nearlyLayout;
    private LinearLayout searchLayout;
    private ImageView icon_scan;
    /**
     * Set only when the launching intent carries INTENT_KEYWORD; it makes toSearch hand the
     * keyword back via setResult instead of opening a new screen.
     */
    private boolean fromHaitaoFilt;

    private String mPageName = "关键字搜索视图";
    private GLViewPageDataModel mViewPageDataModel = null;
    /** 默认展示 */
    private String mDefaultText;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The page-tracking model arrives under the bundle key "param-value-viewpage" and is
            // passed to SensorsDataUtil.trackPage.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            mDefaultText = bundle.getString(INTENT_HOME_KEYWORD);
        }
        AnalyticsReporter.onEvent(mContext, "SearchPageOpen");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.search_nearly_or_hot);

        //初始化出现过的View
        editText = (EditText) this.findViewById(R.id.key_word);
        cancel = (TextView) this.findViewById(R.id.search_cancel);
        searchHot = (FlowLayout) this.findViewById(R.id.search_hot);
        delHistory = (ImageView) this.findViewById(R.id.delete_history);
        searchNearly = (FlowLayout) this.findViewById(R.id.search_nearly);
        tvHotSearch = (TextView) this.findView(R.id.tvHotSearch);
        inputClear = (ImageView) this.findViewById(R.id.search_input_clear);
        nearlyLayout = (LinearLayout) this.findViewById(R.id.search_layout);
        searchLayout = (LinearLayout) this.findViewById(R.id.search_history);
        listview = (GLNoScrollListView) this.findViewById(R.id.search_nearly_listview);
        icon_scan = (ImageView) this.findViewById(R.id.icon_scan);
        icon_scan.setVisibility(View.VISIBLE);

        //打开输入法
        KeyboardUtil.showKeyboard(editText, mContext);
        // With text already present, the clear button replaces the scan icon; checkKeyword applies
        // the same swap after filling in a passed keyword.
        if (!TextUtils.isEmpty(editText.getText())) {
            inputClear.setVisibility(View.VISIBLE);
            icon_scan.setVisibility(View.GONE);
        }

        // 如果搜索跳转过来，自动填入关键字
        checkKeyword();

        //获取最上方的热搜select
        getHotSearchData();

        //设置recently搜索
        addSearchNearlyView();

        setSenDataProperties();

    }

    /** 设置神策数据统计参数 */
    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);
        delHistory.setOnClickListener(this);
        inputClear.setOnClickListener(this);
        icon_scan.setOnClickListener(this);
        //输入框change监听
        editText.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty input restores the scan icon and history section and empties the
                // suggestion list; the adapter call is safe here because adapter is created in the
                // same callback that sets itemspojos.
                if (str.length() == 0) {
                    inputClear.setVisibility(View.GONE);
                    icon_scan.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    if (itemspojos != null) {

                        itemspojos.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    inputClear.setVisibility(View.VISIBLE);
                    icon_scan.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    // Every non-empty edit sends a new suggestion request, including edits made by
                    // setText from a suggestion tap.
                    searchData(s.toString());
                }
            }
        });

        //输入框点击监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box searches the hint instead, which is the home keyword or a randomly
                // picked hot keyword; returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keyword = editText.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchGoods(keyword);
                    } else {
                        searchGoods(editText.getHint().toString());
                    }
                }
                return false;
            }
        });

        //关键字item点击监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // position indexes itemspojos directly because the adapter was built on that same
                // list; setting the text also fires afterTextChanged and another suggestion
                // request.
                String value = itemspojos.get(position).getText();
                editText.setText(value);
                searchGoods(value);
            }
        });

    }

    //检查是否传入了关键字
    private void checkKeyword() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_KEYWORD)) {
            fromHaitaoFilt = true;
            String keyword = intent.getStringExtra(INTENT_KEYWORD);
            editText.setText(keyword);
            Editable etext = editText.getText();
            // Moves the cursor to the end of the prefilled keyword so typing appends to it.
            Selection.setSelection(etext, etext.length());
            if (!TextUtils.isEmpty(editText.getText())) {
                inputClear.setVisibility(View.VISIBLE);
                icon_scan.setVisibility(View.GONE);
            }
        }
    }

    //listView search
    private void searchData(String keyword) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        long userid;
        userid = UserSessionManager.getUserId(this);
        params.put("userId", userid);
        params.put("text", keyword);

        addSubscription(ApiClient.createHttpsApi()
                .loadSearchItems("suggest/text_suggest.html", ApiClient.signParams(mContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())// 耗时的异步操作工作在后台线程中
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 回调在ui线程中
                .subscribe(new ResultSubscriber<List<SearchItemPOJO>>(mContext) {

                    @Override public void success(GsonResult<List<SearchItemPOJO>> result) {
                        super.success(result);

                        // Each success replaces the list and builds a fresh adapter over it, so no
                        // merging with earlier suggestions takes place.
                        itemspojos = result.getModel();
                        adapter = new SearchItemAdapter(mContext, itemspojos);
                        listview.setAdapter(adapter);
                    }

                    // The failure override neither calls super nor changes the view, so a failed
                    // request leaves the current suggestions on screen.
                    @Override public void failure(GsonResult<List<SearchItemPOJO>> result) {
                    }
                }));
    }

    //搜索热词
    private void getHotSearchData() {
        HotSearchPOJO carts = (HotSearchPOJO) CommonVariables.getInstance().getObject("hotSearch");
        // With no cached hot-search data the hint is left as is and no hot chips are built.
        if (carts != null) {
            if (TextUtils.isEmpty(mDefaultText)) {
                List<HotSearchItemPOJO> hotKeywords = carts.getHotKeywords();
                if (!CollectionUtil.isCollectionEmpty(hotKeywords)) {
                    Random rand = new Random();
                    // nextInt(size) yields an index from 0 to size - 1; with 5 hot keywords any of
                    // indexes 0 to 4 becomes the hint.
                    int index = rand.nextInt(hotKeywords.size());
                    editText.setHint(hotKeywords.get(index).getText());
                }
            } else {
                editText.setHint(mDefaultText);
            }

            List<HotSearchItemPOJO> hotSearchItemPOJOs = carts.getHotKeywords();
            if (!CollectionUtil.isCollectionEmpty(hotSearchItemPOJOs)) {
                addSearchHotView(hotSearchItemPOJOs);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清空输入框
            case R.id.search_input_clear:
                editText.setText("");
                break;
            // 取消搜索
            case R.id.search_cancel:
                KeyboardUtil.hideKeyboard(this);
                this.onBackPressed();
                break;
            // 扫一扫
            case R.id.icon_scan:
                QrScanHelper.startScanWithResult(mContext);
                break;
            // 清除搜索历史
            case R.id.delete_history:
                // Hides the history section and resets the hot-search title margin to 0, matching
                // the empty branch of addSearchNearlyView.
                CommonVariables.getInstance().putString("nearlySearch", null);
                searchNearly.removeAllViews();
                nearlyLayout.setVisibility(View.GONE);
                searchNearly.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
                layoutParams.topMargin = 0;
                tvHotSearch.setLayoutParams(layoutParams);
                break;

            default:
                break;
        }

    }

    //搜索 方法
    private void searchGoods(String keyword) {
        // Empty keywords do nothing; otherwise history is saved and the event logged before
        // toSearch, which may finish this activity.
        if (!TextUtils.isEmpty(keyword)) {
            HotSearchItemPOJO hotSearch = new HotSearchItemPOJO();
            hotSearch.setText(keyword);
            saveKeyWords(hotSearch);
            makeSearch(keyword);
            toSearch(keyword);
        }
    }

    //保存搜索历史
    public void saveKeyWords(HotSearchItemPOJO searchs) {
        List<HotSearchItemPOJO> carts = (List<HotSearchItemPOJO>) CommonVariables.getInstance().getObject("nearlySearch");
        if (carts != null) {
            // Removes the first entry with the same text so a repeated keyword is not duplicated;
            // the break stops the for-each right after the removal, which would otherwise throw
            // ConcurrentModificationException on the next step.
            for (HotSearchItemPOJO cart : carts) {
                if(cart.getText().equals(searchs.getText())){
                    carts.remove(cart);
                    break;
                }
            }
        }else{
            carts = new ArrayList<HotSearchItemPOJO>();
        }
        // Appending puts the newest keyword last: saving "b" into [a, b, c] gives [a, c, b].
        carts.add(searchs);
        CommonVariables.getInstance().putObject("nearlySearch", carts);
    }

    //umeng 统计
    private void makeSearch(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        MobclickAgent.onEvent(this, "Search", params);
    }

    //执行搜索
    private void toSearch(String keyword) {
        // In picker mode the keyword and the search refer value go back to the caller with
        // RESULT_OK; otherwise the filter screen opens with a page model naming this page as the
        // source.
        if (fromHaitaoFilt) {
            Intent data = new Intent();
            data.putExtra("keyword", keyword);
            data.putExtra("param-value", GLPageReferEnum.REFER_SEARCH.value);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SEARCH.value);

            ActivityRouter.openKeywordFiltrate(mContext, keyword, viewPageDataModel);
        }
    }

    //添加最近搜索视图
    private void addSearchNearlyView() {
        searchNearly.removeAllViews();

        List<HotSearchItemPOJO> carts = (List<HotSearchItemPOJO>) CommonVariables.getInstance().getObject("nearlySearch");
        if (!CollectionUtil.isCollectionEmpty(carts)) {
            // History is stored oldest first, since saveKeyWords appends, so reversing lists the
            // most recent search first.
            Collections.reverse(carts);
            nearlyLayout.setVisibility(View.VISIBLE);
            searchNearly.setVisibility(View.VISIBLE);

            initAddFlow(searchNearly, carts);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHotSearch.getLayoutParams();
            // The hot-search title gets a 10 dp top gap only when history chips sit above it; with
            // no history the gap is 0.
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

    private void addSearchHotView(List<HotSearchItemPOJO> keywords) {
        searchHot.removeAllViews();
        initAddFlow(searchHot, keywords);
    }

    private void initAddFlow(FlowLayout parentLayout, List<HotSearchItemPOJO> flowItems) {
        int flowItemsSize = flowItems.size();
        for (int i = 0; i < flowItemsSize; i++) {
            final HotSearchItemPOJO item = flowItems.get(i);
            View view = mInflater.inflate(R.layout.search_nearly_flowlayout_item, parentLayout, false);
            LinearLayout llSearchItem = UiHelper.findView(view, R.id.llSearchItem);
            TextView text = UiHelper.findView(view, R.id.tv_search_content);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSearchItem.getLayoutParams();
            // The first chip gets no left margin and every later chip 5 dp, so spacing appears
            // only between chips.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceUtil.dp2px(5.0F);
            }
            llSearchItem.setLayoutParams(layoutParams);
            text.setText(item.getText());
            text.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Chips without a jump run a full search; chips with a jump are saved to
                    // history and handed to AdvertClickActionUtil, skipping the Umeng event and
                    // toSearch.
                    BasePageJumpPOJO jump = item.getJump();
                    if (null == jump) {
                        searchGoods(item.getText());
                        return;
                    }

                    saveKeyWords(item);
                    AdvertClickActionUtil.handleAdvertClick(mContext, jump);
                }
            });
            parentLayout.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard opened in initView so it does not stay up once the screen is gone;
        // onPause does the same when leaving the screen.
        KeyboardUtil.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this);
    }
}
