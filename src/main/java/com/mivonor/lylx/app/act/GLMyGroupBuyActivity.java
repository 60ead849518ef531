/*
 * Shows the signed-in user's group-buy entries as a paged list with pull-to-refresh, load-more and
 * a retry view. initData reads the page-tracking model from the extras, and initView builds the
 * list and requests page 1. Every load goes through fetchData, whose subscriber replaces the
 * adapter contents for page 1 or appends for later pages. mPage and isFirstLoading are shared by
 * the scroll listener, the reload view and the callbacks: the listener resets or bumps mPage
 * before a request, and fetchDataFailure steps it back so a failed load-more retries the same
 * page. Item clicks are routed by view id to the common jump handler or to the rules web page.
 */
package com.mivonor.lylx.app.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLMyGroupBuyAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.model.GLGroupBuyListDataItem;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.BasePageJumpPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyInfoListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.AdvertClickActionUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.TimeUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLPosterAutoView;
import com.mivonor.lylx.app.view.GLReloadView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面描述：我的团购
 */
public class GLMyGroupBuyActivity extends GLParentActivity implements ItemClickCallback,
        GLPosterAutoView.OnPosterItemClickListener
{

    private PtrFrameLayout pflRefresh = null; // 刷新控件
    private UltimateRecyclerView urvList = null; // 列表控件
    private GLMyGroupBuyAdapter mAdapter = null; // 适配器
    private GLReloadView llReloadView = null; // 重载入视图
    private RecyclerViewScrollListener mScrollListener = null; // 滚动监听器
    /**
     * Page requested last, starting at 1. doRequestData sets or increments it before calling
     * fetchData, and fetchDataFailure decrements it when a later page fails.
     */
    private int mPage = 1; // 页码
    /**
     * Set only for the initial load or a retry from the reload view, and cleared by the first
     * success, so only that request changes the reload view's state.
     */
    private boolean isFirstLoading = false;
    private View mFooterView = null; // 底部视图
    private String mPageName = "我的团购页"; // 页面名称
    private GLViewPageDataModel mViewPageDataModel = null; // 页面统计Model
    private String mTabName = null; // tab栏名称
    private String mModuleName = null; // 模块名称

    @Override
    protected void initData()
    {
        // When the extras or this entry are missing, the tracking model stays null and so do the
        // tab and module names.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null)
        {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
        }
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_my_group_purchasing_layout);

        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        // Status 1000 is set before the first request. Success moves it to 1001, and a failed
        // first load moves it to 1002.
        llReloadView.setViewByStatus(1000);
        pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);

        initHeaderBar();
        setSenDataProperties();

        initRefresh();

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        View emptyView = urvList.getEmptyView();
        // The empty view can be absent, so its text is only set when one exists.
        if ((null != emptyView))
        {
            TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText("还没有参加团购");
        }
        mAdapter = new GLMyGroupBuyAdapter(mContext, this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        // Hidden while loading. It is shown only when page 1 comes back with no items.
        urvList.hideEmptyView();

        // 滚动监听
        mScrollListener = new RecyclerViewScrollListener(pflRefresh);
        mScrollListener.setPauseOnScrollLoading(false);
        urvList.addOnScrollListener(mScrollListener);

        // 初始化底部加载视图
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);

        // 显示加载提示
        ProgressDialogUtil.showLoading(mContext);
        // Same start sequence as the reload view's retry: spinner, first-load flag, page 1.
        isFirstLoading = true;
        mPage = 1;
        fetchData(mPage);
    }

    /**
     * 初始化Header
     */
    private void initHeaderBar()
    {
        // 初始化头部导航
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.my_group_purchasing));

        // 设置点击事件监听器
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener()
        {

            @Override
            public void onViewClick(int id)
            {
                switch (id)
                {
                // Title-bar id 10001 closes this screen; any other id is ignored.
                case 10001:
                    ActivityNavigator.getInstance().finishActivity(GLMyGroupBuyActivity.this);
                    break;
                }
            }
        });
    }

    /**
     * 设置神策数据埋点属性
     */
    private void setSenDataProperties()
    {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh()
    {
        PullRefreshHeader header = new PullRefreshHeader(mContext);

        // The pull header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header)
            {
                // A pull is accepted wherever the list is scrolled.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
            {
                // onRefresh drops the pull when the listener already has a refresh in progress.
                GLMyGroupBuyActivity.this.onRefresh();
            }
        });
    }

    @Override
    protected void setListener()
    {
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener()
        {
            @Override
            public void onClickView()
            {
                // A retry resets the view to 1000 and repeats the initial-load sequence, so its
                // outcome again sets 1001 or 1002.
                llReloadView.setViewByStatus(1000);

                // 显示加载提示
                ProgressDialogUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * 请求数据
     *
     * @param page 页码
     */
    private void fetchData(int page)
    {

        Map<String, Object> cMap = new LinkedHashMap<>();
        // Only the page number is sent, and it goes through ApiClient.signParams before the
        // request is built.
        cMap.put("page", page);

        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // adapter and views can be changed directly in them.
        addSubscription(ApiClient
                .createHttpsApi()
                .requestGroupBuyList("groupbuy/my_group_buy.html", ApiClient.signParams(mContext, cMap))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(
                        rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GroupBuyListPOJO>(mContext)
                {
                    @Override
                    public void success(GsonResult<GroupBuyListPOJO> result)
                    {
                        super.success(result);
                        GroupBuyListPOJO mGroupBuyListPOJO = result.getModel();

                        // Tests the field mPage, not the page argument, so the branch follows
                        // whatever page the listener last set.
                        if (mPage == 1)
                        {
                            // Server time is taken only from first-page responses, including
                            // pull-to-refresh.
                            TimeUtil.setServerTime(mGroupBuyListPOJO.getSystemTime());

                            // 请求第一页数据和下拉刷新的时候需要先清空数据
                            mAdapter.clear();
                            if (!CollectionUtil.isCollectionEmpty(mGroupBuyListPOJO.getGroupBuyInfoList()))
                            {
                                urvList.hideEmptyView();
                                // The footer is added only when there are rows to show beneath it.
                                mAdapter.addFooterView(mFooterView);
                                mAdapter.addListData(mGroupBuyListPOJO);
                            } else
                            {
                                urvList.showEmptyView();
                                // An empty first page shows the empty view and the no-group-buy
                                // dialog, then stops any further load-more.
                                showNoInfo();
                                setNotMore();
                            }

                            mAdapter.notifyDataSetChanged();
                        } else
                        {
                            // A later page with no items means the end of the list.
                            boolean mIsEmpty = CollectionUtil.isCollectionEmpty(mGroupBuyListPOJO.getGroupBuyInfoList());
                            // 上拉加载更多时，返回数据为空
                            if (mIsEmpty)
                            {
                                setNotMore();
                                // Removing the footer here changes the item count read just below.
                                mAdapter.removeFooterView();
                            }

                            // Taken before the new items are added. For example, 10 rows plus the
                            // footer gives 11, so the new rows are reported from position 10.
                            int insertPosition = mAdapter.getItemCount();
                            if (mIsEmpty)
                            {
                                insertPosition--;
                            }
                            if (!mIsEmpty)
                            {
                                // The new items are appended before the change is reported.
                                mAdapter.addGroupBuyInfoItems(mGroupBuyListPOJO);
                                // The count is the total after adding minus the total before. For
                                // example, 11 before and 21 after reports 10 rows.
                                mAdapter.notifyItemRangeInserted(insertPosition - 1, mAdapter.getItemCount() - insertPosition);
                            } else
                            {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Only the first successful load switches the reload view to 1001, and
                        // clearing the flag keeps later loads from touching it.
                        if (isFirstLoading)
                        {
                            isFirstLoading = false;
                            llReloadView.setViewByStatus(1001);
                        }

                        // Runs on every success path, so the listener accepts the next request,
                        // the spinner hides and the pull header closes.
                        stopRefresh();
                    }

                    @Override
                    public void tokenExpired()
                    {
                        // Each failure callback runs fetchDataFailure before the base class
                        // handling.
                        fetchDataFailure();
                        super.tokenExpired();
                    }

                    @Override
                    public void failure(GsonResult<GroupBuyListPOJO> result)
                    {
                        fetchDataFailure();
                        super.failure(result);
                    }

                    @Override
                    public void requestTimeout()
                    {
                        fetchDataFailure();
                        super.requestTimeout();
                    }

                    @Override
                    public void connectFailed()
                    {
                        fetchDataFailure();
                        super.connectFailed();
                    }
                }));
    }

    /**
     * 加载失败
     */
    private void fetchDataFailure()
    {
        // Status 1002 is shown only when the initial load or a retry fails. A failed refresh or
        // load-more keeps the current list.
        if (isFirstLoading)
            llReloadView.setViewByStatus(1002);

        stopRefresh();
        // Page 1 needs no redraw here; for later pages the page is stepped back and the list is
        // redrawn after the failed load-more.
        if (mPage != 1)
        {
            // Steps back the increment done by doRequestData, so the next load-more asks for the
            // same page again. For example, a failed page 3 leaves mPage at 2.
            mPage--;
            if (mAdapter == null)
            {
                return;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表
     */
    private void onRefresh()
    {
        // Ignored while a refresh is flagged, so repeated pulls do not stack requests.
        if (!mScrollListener.isRefresh())
        {
            // 下拉刷新请求重置为1
            mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
            mScrollListener.setRefresh(true);
            // With LOAD_TYPE_REFRESH, doRequestData resets mPage to 1 and fetches page 1.
            mScrollListener.doRequestData();
        }
    }


    /**
     * 处理刷新完成
     */
    private void stopRefresh()
    {
        if (mScrollListener != null)
        {
            // Clears the listener's refresh flag so onRefresh and load-more are accepted again.
            mScrollListener.setRefresh(false);
        }
        ProgressDialogUtil.hideProgress(mContext);
        if (pflRefresh != null)
        {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 显示提示暂无团购订单Dialog
     */
    private void showNoInfo()
    {
        // The first button opens the group-buy list with a tracking copy tagged with this page
        // name. The second button closes this screen.
        DialogHelper.showEmptyGroupbuyDialog(mContext, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // 跳转到团购列表
                        GLViewPageDataModel copy = mViewPageDataModel.copy(mPageName);
                        ActivityRouter.openGroupBuyList(mContext, copy);
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // 返回上一页
                        ActivityNavigator.getInstance().finishActivity(GLMyGroupBuyActivity.this);
                    }
                }
        );
    }

    /**
     * 不再加载更多
     */
    private void setNotMore()
    {
        if (mScrollListener != null)
        {
            // Marks the listener as having no more pages after an empty first page or an empty
            // later page.
            mScrollListener.setNotMore(true);
        }
    }

    @Override
    public void onPosterItemClick(BasePageJumpPOJO obj)
    {
        // Poster clicks carry no group-buy id, so -1 is passed to the shared jump handler.
        setBaseJumpData(-1L, obj);
    }

    @Override
    public void onClickItem(int position, View view)
    {
        // The row is cast to GLGroupBuyListDataItem. The clicked view's id picks the action, and
        // unlisted ids do nothing.
        GLGroupBuyListDataItem groupBuyListDataItem = (GLGroupBuyListDataItem) mAdapter
                .getItem(position);
        switch (view.getId())
        {
            case R.id.flGroupBuyImg:
            case R.id.ivGroupBuyImg:
            case R.id.ivStatusImage:
                // 团购跳转
                toGroupBuyJump(groupBuyListDataItem.mGroupBuyInfoList);
                break;
            case R.id.finish_layout:
                toRuleDetail(groupBuyListDataItem.mGroupBuyInfoList);
                break;
        }
    }

    /**
     * 团购列表项 及 团购图片 跳转
     *
     * @param groupInfo 团购信息
     */
    private void toGroupBuyJump(GroupBuyInfoListPOJO groupInfo)
    {
        // A row without group-buy info gets no jump.
        if (groupInfo != null)
        {
            setBaseJumpData(groupInfo.getId(), groupInfo.getTransitionInfo());
        }
    }

    /**
     * 统一设置统一跳转参数,并处理统一跳转
     *
     * @param obj 跳转对象
     */
    private void setBaseJumpData(long id, BasePageJumpPOJO obj)
    {
        // A null jump object is replaced by an empty one, so the tracking copy and id can still be
        // attached before handleAdvertClick runs.
        if (obj == null)
        {
            obj = new BasePageJumpPOJO();
        }
        GLViewPageDataModel copy = null;
        // The tracking copy is tagged with this page's name.
        copy = mViewPageDataModel.copy(mPageName);
        obj.setViewPageDataModel(copy);
        obj.setGroupBuyId(id);
        AdvertClickActionUtil.handleAdvertClick(mContext, obj);
    }

    /**
     * 组装团购分享统计参数
     *
     * @param groupInfo 团购信息
     */
    private void showShareBoard(GroupBuyInfoListPOJO groupInfo)
    {
        if (groupInfo != null)
        {
            // The group-buy id is always put in the map. tabName and fromModuleName are added only
            // when they are non-empty.
            Map<String, Object> uMap = new LinkedHashMap<>();
            uMap.put("groupBuyId", groupInfo.getId());
            if (!TextUtils.isEmpty(mTabName))
            {
                uMap.put("tabName", mTabName);
            }
            if (!TextUtils.isEmpty(mModuleName))
            {
                uMap.put("fromModuleName", mModuleName);
            }
        }
    }

    /**
     * 跳转H5团购规则
     *
     * @param groupInfo 团购数据
     */
    private void toRuleDetail(GroupBuyInfoListPOJO groupInfo)
    {
        // Opens the web page only when the detail URL is not blank. It goes out with the rules
        // title and a fresh tracking model named for this screen.
        if (!StringUtil.isBlank(groupInfo.getDetailUrl()))
        {
            // 跳转h5规则页面
            GLViewPageDataModel GLViewPageDataModel = new GLViewPageDataModel("我的团购");
            ActivityRouter.openWebPage(mContext, groupInfo.getDetailUrl(), "团购规则", true, GLViewPageDataModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // 页面销毁时，发送停止轮播广播
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.cn.on_stopPoster_action");
        intent.putExtra("param-value", 2);
        // The broadcast is sent with param-value 2 before the adapter is released and before
        // super.onDestroy runs.
        sendBroadcast(intent);

        if (mAdapter != null)
        {
            // The adapter is released before the base activity is destroyed.
            mAdapter.release();
        }
        super.onDestroy();
        // 释放友盟资源

        UMShareAPI.get(this).release();
    }

    @Override
    public boolean needUserLogin()
    {
        // This screen requires a logged-in user.
        return true;
    }

    /**
     * 页面描述：页面滚动监听器
     *
     */
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener
    {

        public RecyclerViewScrollListener(ViewGroup viewGroup)
        {
            super(viewGroup);
        }

        @Override
        public void doRequestData()
        {
            // A refresh restarts at page 1 and a load-more asks for the next page. Other load
            // types send no request.
            if (mLoadType == AppConstants.LOAD_TYPE_REFRESH)
            {
                mPage = 1;
                fetchData(mPage);
            } else if (mLoadType == AppConstants.LOAD_TYPE_MORE)
            {
                mPage++;
                fetchData(mPage);
            }
        }
    }
}
