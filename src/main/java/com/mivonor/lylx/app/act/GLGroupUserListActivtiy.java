/*
 * Lists the members of one group page by page. Pull-to-refresh reloads page 1, and scrolling to
 * the end loads the next page. Both paths go through the inner RecyclerViewScrollListener's
 * doRequestData, which sets mPage and calls fetchData. The response replaces the list for page 1
 * and appends to it otherwise. mPage is shared state: it goes up before a load-more request and
 * comes back down if that request fails, so it names the last page that loaded. Tapping a member
 * row opens that user's home page.
 */
package com.mivonor.lylx.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.GLGroupUserListAdapter;
import com.mivonor.lylx.app.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.AppConstants;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ChatUserInfoPOJO;
import com.mivonor.lylx.app.pojo.GroupUserListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedHashMap;

public class GLGroupUserListActivtiy extends GLParentActivity implements ItemClickCallback{
	
	
	private PtrFrameLayout pflRefresh = null;
	/**
	 * Built with no data and this activity as the item callback; items arrive only through
	 * fetchData.
	 */
	private GLGroupUserListAdapter mAdapter = null;
	/**
	 * The bottom progress footer is added once here and added again on each page-1 success.
	 */
	private View mFooterView = null;
	
	private String mGroupId = "";
	private RecyclerViewScrollListener mScrollListener = null;
	/**
	 * Current page number, starting at 1; fetchData's callbacks read it to tell a refresh (1) from
	 * a load-more.
	 */
	private int mPage = 1;

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mGroupId = bundle.getString("param-value");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_user_list);
		pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
		
		UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) findView(R.id.urvList);
		ultimateRecyclerView.setHasFixedSize(true);
		ultimateRecyclerView.setSaveEnabled(true);
		ultimateRecyclerView.setClipToPadding(false);
		mAdapter = new GLGroupUserListAdapter(mContext, null, this);
		ultimateRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		ultimateRecyclerView.setAdapter(mAdapter);

		mScrollListener = new RecyclerViewScrollListener(pflRefresh);
		// Load-more is on from the start and turned off through setNotMore once a page comes back
		// empty.
		mScrollListener.setCanLoadMore(true);
		mScrollListener.setPauseOnScrollLoading(false);
		ultimateRecyclerView.addOnScrollListener(mScrollListener);
		
		mFooterView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, ultimateRecyclerView, false);
		mAdapter.addFooterView(mFooterView);

		initHeader();
		initRefresh();
		
		ProgressDialogUtil.showLoading(mContext);
		mPage = 1;
		fetchData(mPage);
		
	}
	
	private void initHeader() {
		mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
		mToolbarLogic.setViewClickListener(viewClickListener);
		setTitle(UiHelper.getString(R.string.group_members));
	}
	
	private void setTitle(String title){
		this.mToolbarLogic.setNavTitle(title);
	}
	
	private void initRefresh() {
		PullRefreshHeader header = new PullRefreshHeader(mContext);

		// 设置Header view
		pflRefresh.setDurationToCloseHeader(500); // 延迟关闭Header的时间。单位：毫秒。
		pflRefresh.setHeaderView(header);
		pflRefresh.addPtrUIHandler(header);

		// 设置刷新事件回调
		pflRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The pull header is allowed at any scroll position, unlike the group detail
				// screen, which checks its scroll view first.
				return true;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 防止下拉和上拉更新同时触发
				if (!mScrollListener.isRefresh()) {
					// Setting the load type before doRequestData makes it reset mPage to 1 instead
					// of moving on to the next page.
					mScrollListener.mLoadType = AppConstants.LOAD_TYPE_REFRESH;
                    mScrollListener.setRefresh(true);
					mScrollListener.doRequestData();
				}
			}
		});

	}
	
	/**
	 * Clearing the refresh flag here, on every outcome, lets the next pull through the isRefresh
	 * guard in onRefreshBegin.
	 */
	private void stopRefresh(){
		ProgressDialogUtil.hideProgress(mContext);
		if (pflRefresh != null) {
			pflRefresh.refreshComplete();// 结束刷新
		}
		if(mScrollListener != null){
			mScrollListener.setRefresh(false);
		}
	}
	
	private void setNotMore(){
		if (mScrollListener != null) {
		    mScrollListener.setNotMore(true); // 设置没有更多数据了
		}
	}
	
	/**
	 * 拉取数据
	 */
	private void fetchData(int page){
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("op", 1);
		paramMap.put("groupId",mGroupId);
		paramMap.put("page", page);
		
		addSubscription(ApiClient
				.createHttpsApi()
				.get("groupchat/group_user.html", ApiClient.signParams(mContext, paramMap))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<GroupUserListPOJO>(mContext) {

					@Override
					public void success(GsonResult<GroupUserListPOJO> gsonResult) {
						super.success(gsonResult);
						stopRefresh();
						
						// Page 1 means a fresh load, so old rows are cleared before the new page
						// is added; later pages append.
						if (mPage == 1) {// 是更新
							mAdapter.addFooterView(mFooterView);
							mAdapter.clear();// 移除列表所有对象
						}
						
						GroupUserListPOJO userListPOJO = gsonResult.getModel();
						if(userListPOJO != null){
							// The total from the server goes in the title, for example 37 members
							// gives the member string followed by "(37)".
							String title = UiHelper.getString(R.string.group_members)+"("+userListPOJO.getTotal()+")";
							setTitle(title);
							// An empty page marks the end for both the scroll listener and the
							// adapter, but addItems is still called with that list.
							if (CollectionUtil.isCollectionEmpty(userListPOJO.getList())) {// 没数据了
								setNotMore();
								mAdapter.setNoMoreData();
							} 
							mAdapter.addItems(userListPOJO.getList());
							mAdapter.notifyDataSetChanged();
						} else {
							// A response with no model also stops further load-more.
							setNotMore();
						}
					}
					
					@Override
					public void failure(GsonResult<GroupUserListPOJO> gsonResult) {
						stopRefresh();
						// For pages after the first, the list is redrawn after a failed load-more.
						// mPage goes back to the page before the failed one.
						if (mPage != 1 && mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						if (mPage != 1) {
							mPage--;
						}
						super.failure(gsonResult);
					}
					
					@Override
					public void connectFailed() {
						// Same recovery as failure: the list is redrawn and mPage is stepped back
						// for pages after the first.
						stopRefresh();
						if (mPage != 1 && mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						if (mPage != 1) {
							mPage--;
						}
						super.connectFailed();
					}

					@Override
					public void tokenExpired() {
						// Same recovery before the base token handling runs.
						stopRefresh();
						if (mPage != 1 && mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						if (mPage != 1) {
							mPage--;
						}
						super.tokenExpired();
					}

					@Override
					public void requestTimeout() {
						// Same recovery for a timeout. For example, if loading page 3 times out,
						// mPage drops back to 2 and the next load-more asks for page 3 again.
						stopRefresh();
						if (mPage != 1 && mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						if (mPage != 1) {
							mPage--;
						}
						super.requestTimeout();
					}
				}));
	}
	
	private TitleBar.OnViewClickListener viewClickListener = new TitleBar.OnViewClickListener() {

		@Override
		public void onViewClick(int viewId) {
			switch (viewId) {
			// View id 10001 from the toolbar goes back; other ids do nothing.
			case 10001:
				ActivityNavigator.getInstance().goBack(GLGroupUserListActivtiy.this);
				break;

			default:
				break;
			}

		}
	};
	
    private class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener{

        public RecyclerViewScrollListener(ViewGroup container) {
			super(container);
		}

		@Override
		public void doRequestData() {
			// Refresh restarts at page 1, and load-more raises mPage before the request. Any other
			// load type sends nothing.
			if(mLoadType == AppConstants.LOAD_TYPE_REFRESH){
				mPage = 1;
				fetchData(mPage);
			} else if(mLoadType == AppConstants.LOAD_TYPE_MORE){
				mPage ++;
				fetchData(mPage);
			}
		}
    }

	@Override
	public void onClickItem(int position, View convertView) {
		switch (convertView.getId()) {
		case R.id.llGroupUserItem:
			// The row's item is cast to ChatUserInfoPOJO, and its user id picks the home page to
			// open, with a fixed page label.
			ChatUserInfoPOJO pojo = (ChatUserInfoPOJO) mAdapter.getItem(position);
			GLViewPageDataModel viewData = new GLViewPageDataModel("\u54c1\u724c\u7fa4\u7528\u6237\u5217\u8868\u9875");
			ActivityRouter.openHomePage(mContext, pojo.getUserId(), viewData);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean needUserLogin() {
		return true;
	}
}
