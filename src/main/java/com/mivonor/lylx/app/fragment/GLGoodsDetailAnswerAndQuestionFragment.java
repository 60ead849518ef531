/*
 * Shows the product's questions and answers as one list that loads once, when its page is first
 * selected. initData copies the tracking model passed in arguments and keeps its fields for the
 * request, and initView sets up the reload view and the list. loadingData, called by the parent
 * pager, starts loadAnswers only once. Every result path hides the loading dialog, and the first
 * or retried load moves the reload view to a success or failure status. Tapping the reload view
 * runs the same request again.
 */
package com.mivonor.lylx.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLAnswerAndQuestionAdapter;
import com.mivonor.lylx.app.base.GLParentFragment;
import com.mivonor.lylx.app.common.GLPageReferEnum;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.AnswerAndQuestionPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.RecyclerViewUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.view.GLReloadView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：商品详情-问答模块
 */

public class GLGoodsDetailAnswerAndQuestionFragment extends GLParentFragment {

    /**
     * 浏览页面的公共模型，用于数据收集和显示
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Tracking values copied from the page model and sent as optional request fields; null, empty
     * or -1 means the field is left out.
     */
    private String mTabName = null;
    private String mModuleName = null;
    private int mPageRefer = -1;
    private String mPushId = null;
    private long mReferId = -1;

    /**
     * needsLoad makes loadingData run only once. isFirstLoading marks a first or retried load, the
     * only kind that changes the reload view's status.
     */
    private boolean needsLoad = false;//是否需要加载数据
    private boolean isFirstLoading = false;//是否第一次加载数据

    private View mView = null;

    private UltimateRecyclerView urvList = null;
    private GLReloadView llReloadView = null;

    private GLAnswerAndQuestionAdapter answerAdapter = null;

    public static GLGoodsDetailAnswerAndQuestionFragment newInstance(GLViewPageDataModel pageDataModel) {
        GLGoodsDetailAnswerAndQuestionFragment fragment = new GLGoodsDetailAnswerAndQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("param-value-viewpage", pageDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail_answer_and_question, container, false);
        return mView;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            // From here on, the fragment works on the object that copy returns, with this page's
            // name and detail-page refer set on it. The fields below are read back from it.
            mViewPageDataModel = mViewPageDataModel.copy("商品详情页");
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_HAITAO_DETAIL.value);
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPageRefer = mViewPageDataModel.getPageRefer();
            mPushId = mViewPageDataModel.getPushId();
            mReferId = mViewPageDataModel.getReferId();
        }
        // Set only here, so a loadingData call that comes before initData does nothing.
        needsLoad = true;
    }

    @Override
    protected void initView() {
        llReloadView = (GLReloadView) findView(mView, R.id.llReloadView);
        // Starts at status 1000, the same status the reload click sets before a retry.
        llReloadView.setViewByStatus(1000);
        urvList = (UltimateRecyclerView) findView(mView, R.id.urvList);
        initList();
    }

    /**
     * 加载数据
     */
    public void loadingData() {
        // Cleared before the request is sent, so a failed load is not repeated by reselecting the
        // page; only the reload view retries it.
        if (needsLoad) {
            needsLoad = false;
            ProgressDialogUtil.showLoading(mContext);
            isFirstLoading = true;
            loadAnswers();
        }
    }

    /**
     * 回到顶部
     */
    public void backTop() {
        if (urvList != null) {
            // Needs initView to have run; before that it does nothing.
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 是否可以返回到顶部
     */
    public boolean isBackTop() {
        // True when the first visible row is not row 0. This is false before initView.
        return (urvList != null && (RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0));
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 初始化
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化 问答list
     */
    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        answerAdapter = new GLAnswerAndQuestionAdapter(mContext);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(llManager);
        urvList.setAdapter(answerAdapter);
        urvList.hideEmptyView();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // 页面事件相关
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * 下载问答数据
     */
    private void loadAnswers() {
        Map<String, Object> param = new LinkedHashMap<>();
        // pageType is always 1. The other fields are added only when they hold a value, as tracked
        // in initData.
        param.put("pageType", 1);
        if (!TextUtils.isEmpty(mTabName)) {
            param.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            param.put("fromModuleName", mModuleName);
        }
        if (mPageRefer != GLPageReferEnum.UNKNOWN.value) {
            param.put("pageRefer", mPageRefer);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            param.put("pushId", mPushId);
        }
        if (mReferId != -1) {
            param.put("referId", mReferId);
        }

        addSubscription(ApiClient.createHttpsApi()
                .loadAnswerAndQuestion("item/answer_and_question.html", ApiClient.signParams(mContext, param))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AnswerAndQuestionPOJO>>(mContext) {
                    @Override
                    public void success(GsonResult<List<AnswerAndQuestionPOJO>> result) {
                        // A successful load replaces the whole list with the returned model rather
                        // than appending to it.
                        answerAdapter.clear();
                        answerAdapter.buildItems(result.getModel());
                        answerAdapter.notifyDataSetChanged();
                        if (isFirstLoading) {
                            isFirstLoading = false;
                            // Status 1001 is set only on a first or retried load, and the flag is
                            // cleared so later successes leave the reload view alone.
                            llReloadView.setViewByStatus(1001);
                        }
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired() {
                        // Token expiry, failure, timeout and connection failure all share these
                        // steps: redraw the list, set status 1002 on a first or retried load, hide
                        // the dialog, then pass to the base subscriber.
                        if (answerAdapter != null) answerAdapter.notifyDataSetChanged();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<List<AnswerAndQuestionPOJO>> result) {
                        if (answerAdapter != null) answerAdapter.notifyDataSetChanged();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout() {
                        if (answerAdapter != null) answerAdapter.notifyDataSetChanged();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed() {
                        if (answerAdapter != null) answerAdapter.notifyDataSetChanged();
                        if (isFirstLoading) {
                            llReloadView.setViewByStatus(1002);
                        }
                        stopRefresh();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 数据加载完毕或无数据时调用
     */
    private void stopRefresh() {
        // Every result path ends here, so the dialog shown by loadingData or a retry is always
        // hidden.
        ProgressDialogUtil.hideProgress(mContext);
    }

    @Override
    protected void setListener() {
        // Needs llReloadView, so it depends on initView having run. A tap resets the status, shows
        // the dialog, marks the load as a retry, and sends the same request again.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogUtil.showLoading(GLGoodsDetailAnswerAndQuestionFragment.this.mContext);
                isFirstLoading = true;
                loadAnswers();
            }
        });
    }
}
