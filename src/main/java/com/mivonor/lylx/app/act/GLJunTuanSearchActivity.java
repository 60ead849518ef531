/*
 * Lets the user pick or type a brand or shop name and hands the choice back to the launching
 * screen as a SearchItemPOJO. The search type from the intent (1 for brand, 4 for shop, 1 by
 * default) sets the hint and the add-new label, and it is sent with every query. Each edit of the
 * keyword box goes through the TextWatcher to searchData. searchData posts the text to the suggest
 * endpoint on an io thread and refills the adapter on the main thread. An empty box clears the
 * list instead. Tapping a suggestion or the add-new row reaches confirmSearch, which sets
 * RESULT_OK with the item under INTENT_SEARCH_RESULT and finishes.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLJunTuanSearchAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 君团添加品牌商家页面
 */

public class GLJunTuanSearchActivity extends GLParentActivity implements ItemClickCallback {

    /**
     * Extra key under which the chosen SearchItemPOJO is returned; GLJunTuanShowGoodsActivity
     * reads it in its onActivityResult.
     */
    public static final String INTENT_SEARCH_RESULT = "SearchResult";
    //搜索类型
    public static final String INTENT_SEARCH_TYPE = "SearchType";

    private EditText mKeyWordSerach;
    private View mClearView;
    private View mCancelView;
    private UltimateRecyclerView mRecyclerView;
    private GLJunTuanSearchAdapter mAdapter;

    /**
     * Search type taken from the intent. initView treats 1 as brand and 4 as shop, and searchData
     * sends the value as searchType.
     */
    private int mType;
    //搜索文本
    private String mSearchText;
    /**
     * Row that offers to use the typed text as a new entry. mNewText mirrors the current keyword
     * so the row shows what would be returned.
     */
    private View mAddNewLayout;
    private TextView mAddNewTitle;
    private TextView mNewText;

    @Override
    protected void initData() {
        // A missing extra falls back to 1, the brand search.
        mType = getIntent().getIntExtra(INTENT_SEARCH_TYPE, 1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_juntuan_search);
        mKeyWordSerach = (EditText) findView(R.id.key_word);
        mClearView = findView(R.id.search_input_clear);
        mCancelView = findView(R.id.search_cancel);
        mAddNewLayout = findView(R.id.add_new_layout);
        mAddNewTitle = (TextView) findView(R.id.add_new_text);
        mNewText = (TextView) findView(R.id.new_text);
        mRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
        // Types other than 1 and 4 keep whatever hint and label the layout defines.
        switch (mType) {
            case 1:
                mKeyWordSerach.setHint(UiHelper.getString(R.string.please_input_brand));
                mAddNewTitle.setText(UiHelper.getString(R.string.add_new_brand));
                break;
            case 4:
                mKeyWordSerach.setHint(UiHelper.getString(R.string.please_input_shop));
                mAddNewTitle.setText(UiHelper.getString(R.string.add_new_shop));
                break;
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity is passed as the item-click callback, so row taps arrive in onClickItem
        // with the adapter position.
        mAdapter = new GLJunTuanSearchAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        ClickUtil.setOnClickListener(mClearView, this);
        ClickUtil.setOnClickListener(mCancelView, this);
        ClickUtil.setOnClickListener(mAddNewLayout, this);
        mKeyWordSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change to the text, including each single keystroke, starts its own
                // request through searchData.
                mSearchText = editable.toString();
                mNewText.setText(mSearchText);
                // Empty text hides the clear button and empties the list without sending any
                // query.
                if (mSearchText.length() == 0) {
                    mClearView.setVisibility(View.GONE);
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mClearView.setVisibility(View.VISIBLE);
                    searchData();
                }
            }
        });
    }

    private void searchData() {
        // Ordered parameters are signed by ApiClient.signParams. For example, a shop search for
        // "ab" sends searchType=4 and text=ab.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("searchType", mType);
        map.put("text", mSearchText);
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the adapter can be updated directly in success.
        addSubscription(ApiClient.createHttpsApi()
                .getTextSearchTypeSuggest("/suggest/text_search_type_suggest.html", ApiClient.signParams(mContext, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<SearchItemPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<SearchItemPOJO>> s) {
                        super.success(s);
                        List<SearchItemPOJO> model = s.getModel();
                        // A null or empty result leaves the previous suggestions on screen; only a
                        // non-empty list replaces them.
                        if (!CollectionUtil.isCollectionEmpty(model)) {
                            mAdapter.clear();
                            mAdapter.addAll(model);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.search_input_clear:
                // Setting empty text fires afterTextChanged. That hides this button and clears the
                // list, so no extra work is needed here.
                mKeyWordSerach.setText("");
                break;
            case R.id.search_cancel:
                onBackPressed();
                break;
            case R.id.add_new_layout:
                addNewWord();
                break;
        }
    }

    private void addNewWord() {
        // A blank keyword does nothing. Otherwise the item is built with only its text set, and
        // the caller then keeps any id it already had because it skips id 0.
        if (!StringUtil.isBlank(mSearchText)) {
            SearchItemPOJO pojo = new SearchItemPOJO();
            pojo.setText(mSearchText);
            confirmSearch(pojo);
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                // The position indexes the adapter's current list, which holds the latest
                // non-empty suggestions.
                confirmSearch(mAdapter.getItem(position));
                break;
            default:
                break;
        }
    }

    /**
     * The result intent is read by the caller's onActivityResult under the request code it used to
     * open this screen.
     */
    private void confirmSearch(SearchItemPOJO pojo) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SEARCH_RESULT, pojo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
