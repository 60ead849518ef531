/*
 * Lets the user pick a topic for a post and returns it to the calling screen as an activity
 * result. The hot-topic list is requested once on start, and again for each non-blank change of
 * the search box. Each response is checked against the current search text before it is shown. The
 * unfiltered list is kept in mAllTopicList, so clearing the search restores it locally without a
 * request. Tapping a topic name returns that topic with RESULT_OK and closes the screen.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.HotTopicChooseAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发贴选择话题页
 */
public class PostDisplayChooseTopicAct extends GLParentActivity implements ItemClickCallback {

    /**
     * Extra key under which confirmSelect puts the chosen topic in the result Intent.
     */
    public static final String INTENT_SELECTED_TOPIC = "SelectTopic";


    /**
     * Latest text of the search box, updated in afterTextChanged; fetchData sends it as the query
     * and uses it to detect stale responses.
     */
    private String mSearchContent;
    private EditText mSearchText;
    private View mClearView;
    private View mCancelView;

    private HotTopicChooseAdapter mAdapter;
    /**
     * Last response that was requested with a blank query; it is reused when the search box is
     * cleared.
     */
    private List<JunTuanTopicInfoPOJO> mAllTopicList;
    private GLViewPageDataModel mViewPageDataModel=null;
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData() {
        Bundle intent = getIntent().getExtras();
        if(intent!=null){
            // Page-tracking model supplied by the caller under "param-value-viewpage"; it stays
            // null when no extras are present and is then passed to trackPage as null.
            mViewPageDataModel=  (GLViewPageDataModel) intent.get("param-value-viewpage");


        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.juntuan_hot_topic_layout);
        mSearchText = (EditText) findView(R.id.search_text);
        mClearView = findView(R.id.search_clear);
        mCancelView = findView(R.id.search_cancel);
        UltimateRecyclerView mUltimateRecyclerView =(UltimateRecyclerView) findView(R.id.recycler_view);
        mUltimateRecyclerView.setHasFixedSize(true);
        mUltimateRecyclerView.setSaveEnabled(true);
        mUltimateRecyclerView.setClipToPadding(false);
        mAdapter = new HotTopicChooseAdapter(mContext,this);
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mUltimateRecyclerView.setAdapter(mAdapter);

        // The first request goes out before any text is typed, so its response is the one cached
        // as the full topic list.
        fetchData();
        setSenDataProperties();

    }
    private void setSenDataProperties() {

        SensorsDataUtil.trackPage(mContext, "参与话题页", mViewPageDataModel);
    }
    @Override
    protected void setListener() {
        ClickUtil.setNoFastClickListener(mClearView,this);
        ClickUtil.setNoFastClickListener(mCancelView,this);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSearchContent = editable.toString();
                // When the box becomes blank, the cached full list is put back in the adapter and
                // no request is made.
                if (StringUtil.isBlank(mSearchContent)){
                    mClearView.setVisibility(View.GONE);
                    mAdapter.clear();
                    mAdapter.addTopics(mAllTopicList);
                }else {
                    mClearView.setVisibility(View.VISIBLE);
                    // Every non-blank edit sends its own request, so several can be in flight at
                    // once; the stale check in success discards the outdated ones.
                    fetchData();
                }
            }
        });
    }

    private void fetchData() {
        // Captures the text the request was made with, because mSearchContent may change before
        // the asynchronous response arrives.
        final String query = mSearchContent;
        Map<String,Object> parameters = new LinkedHashMap<>();
        parameters.put("text",mSearchContent);

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the adapter is only touched from the UI thread.
        addSubscription(ApiClient.createHttpsApi().fetchHotTopics("/meiquan/get_hot_topic.html", ApiClient.signParams(mContext, parameters))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<JunTuanTopicInfoPOJO>>(mContext){
                    @Override
                    public void success(GsonResult<List<JunTuanTopicInfoPOJO>> result) {
                        super.success(result);
                        List<JunTuanTopicInfoPOJO> model = result.getModel();
                        // The full list is cached only when the request was sent with a blank
                        // search box. Clearing the search later restores this cache
                        // without a new request.
                        if (StringUtil.isBlank(query)){
                            mAllTopicList =model;
                        }
                        // A blank query is stale once the box is non-blank; otherwise the query
                        // must equal the current text. For example, a response for "ab" that
                        // arrives after the user has typed "abc" is dropped. The cache is filled
                        // above before this check, so a stale full list is still kept.
                        boolean stale = StringUtil.isBlank(query) ? !StringUtil.isBlank(mSearchContent) : !query.equals(mSearchContent);
                        if (stale){
                            return;
                        }
                        mAdapter.clear();
                        mAdapter.addTopics(model);
                        mAdapter.notifyDataSetChanged();

                    }
                }));

    }



    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()){
            case R.id.search_cancel:
                hideInput(mSearchText);
                onBackPressed();
                break;
            case R.id.search_clear:
                // Emptying the text fires afterTextChanged, which hides this button and restores
                // the full list.
                mSearchText.setText("");
                break;
        }
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()){
            case R.id.topic_name:
                JunTuanTopicInfoPOJO item = (JunTuanTopicInfoPOJO) mAdapter.getItem(position);
                // Only taps on the topic name view select a topic; other views in the row are
                // ignored.
                confirmSelect(item);
                break;

        }
    }

    private void confirmSelect(JunTuanTopicInfoPOJO infoPOJO){
        Intent intent = new Intent();
        intent.putExtra(INTENT_SELECTED_TOPIC,infoPOJO);
        setResult(Activity.RESULT_OK,intent);
        // The keyboard is hidden before finish so it does not stay open over the calling screen.
        hideInput(mSearchText);
        finish();
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }




}
