/*
 * Shows one group chat's detail screen (name, summary, image, operators, members and a
 * message-alert switch) and lets the user quit the group. The group id and first title come in as
 * intent extras, and fetchData posts op 1 to group_base.html and fills the views on success; it
 * runs once on open and again on each pull-to-refresh. The alert switch is mirrored in a
 * CommonVariables entry keyed "RongCloudNoNotify_" plus the group id, which holds true when alerts
 * are off. The cached value sets the switch at open, then server data and user toggles overwrite
 * it. Each overridden fetch callback calls stopRefresh, so the loading dialog and pull header
 * close whatever the outcome.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.common.CommonVariables;
import com.mivonor.lylx.app.helper.ChatDataCache;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.GroupBaseDetailPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.RongCloudUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLGroupChatUserHeaderView;
import com.mivonor.lylx.app.view.header.PullRefreshHeader;
import com.zcw.togglebutton.ToggleButton;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;

public class GLGroupDetailActivity extends GLParentActivity{

	private static final String TAG = GLGroupDetailActivity.class.getSimpleName();
	
	private PtrFrameLayout pflRefresh = null;
	private ScrollView svScroll = null;
	private ImageView ivBrandImg = null;
	private TextView tvBrandDesc = null;
	private GLGroupChatUserHeaderView flOperationsHeader;
	private GLGroupChatUserHeaderView flMembersHeader;
	private ToggleButton tbtnSwitch = null;
	private TextView tvQuitGroup = null;
	private SVProgressHUD svProgressHUD = null;
	
	/**
	 * Read from the "param-value" extra; if the intent has no extras it stays "", and that empty
	 * id is still sent in every request.
	 */
	private String mGroupId = "";
	/**
	 * Shown in the toolbar until a fetch succeeds, then replaced by the server's title.
	 */
	private String mTitle = ""; // 群名
	/**
	 * Last group detail from the server; stays null until a fetch succeeds with a model.
	 */
	private GroupBaseDetailPOJO mGroupBaseDetailPOJO = null;

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGroupId = bundle.getString("param-value");
			mTitle = bundle.getString("param-value1");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_detail);
		svProgressHUD = new SVProgressHUD(mContext);
		pflRefresh = (PtrFrameLayout) findView(R.id.pflRefresh);
		svScroll = (ScrollView) findView(R.id.svScroll);
		ivBrandImg = (ImageView) findView(R.id.ivBrandImg);
		tvBrandDesc = (TextView) findView(R.id.tvBrandDesc);
		flOperationsHeader = (GLGroupChatUserHeaderView) findView(R.id.flOperationsHeader);
		flMembersHeader = (GLGroupChatUserHeaderView) findView(R.id.flMembersHeader);
		tbtnSwitch = (ToggleButton) findView(R.id.tbtnSwitch);
		tvQuitGroup = (TextView) findView(R.id.tvQuitGroup);
		
		// The cache default is true (alerts off), so a group with no cached entry opens with the
		// switch off until the server answers.
		String key = "RongCloudNoNotify_" + this.mGroupId;
		Object obj =  CommonVariables.getInstance().getObjectOrDefault(key, true);
		boolean isNoNotify = (boolean) obj;
		if(!isNoNotify){
			tbtnSwitch.setToggleOn();
		} else{
			tbtnSwitch.setToggleOff();
		}
		
		initHeader();
		initRefresh();
		
		// The loading dialog opened here is closed by stopRefresh when the first fetch ends.
		ProgressDialogUtil.showLoading(mContext);

		fetchData();
	}

	private void initHeader() {
		mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
		mToolbarLogic.setViewClickListener(viewClickListener);
		setTitle(mTitle);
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
				// A pull is allowed only when the scroll view is at its top.
				return !svScroll.canScrollVertically(-1);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchData();
			}
			
		});

	}
	
	/**
	 * Shared end step for fetch outcomes: it hides the loading dialog and finishes the
	 * pull-to-refresh header, so a pull started by the user does not stay open.
	 */
	private void stopRefresh(){
		ProgressDialogUtil.hideProgress(mContext);
		if (pflRefresh != null) {
			pflRefresh.refreshComplete();// 结束刷新
		}
	}
	
	/**
	 * userId is sent with the group id, so the server can return per-user data such as msgAlter
	 * along with the group's own fields.
	 */
	private void fetchData() {
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("op", 1);
		paramMap.put("groupId",mGroupId);
		paramMap.put("userId", UserSessionManager.getUserId(mContext));
		
		addSubscription(ApiClient
				.createHttpsApi()
				.post("groupchat/group_base.html", ApiClient.signParams(mContext, paramMap))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<GroupBaseDetailPOJO>(mContext) {
					
					@Override
					public void success(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						// stopRefresh runs before the null check, so the header closes even when
						// the response has no model.
						super.success(gsonResult);
						stopRefresh();
						
						mGroupBaseDetailPOJO = gsonResult.getModel();
						if(mGroupBaseDetailPOJO != null){
							String title = mGroupBaseDetailPOJO.getTitle();
							setTitle(title);
							tvBrandDesc.setText(mGroupBaseDetailPOJO.getGroupSummary());
							ImageUtil.displayImage(mGroupBaseDetailPOJO.getImgUrl(), ivBrandImg, ImageOptionsUtils.buildOptions(Bitmap.Config.RGB_565));
							flOperationsHeader.setGroupOperators(mGroupBaseDetailPOJO.getOperators());
							flMembersHeader.setGroupMembers(mGroupBaseDetailPOJO.getMembers());
							// Scrolls back to the top after new content is set, so a refreshed
							// page starts at the image and summary.
							svScroll.smoothScrollTo(0, 0);
							
							// msgAlter 1 means alerts on: the switch goes on and false (not muted)
							// is cached. msgAlter 0 turns the switch off and caches true. Any
							// other value leaves the switch as it was but still caches true,
							// because b starts as true.
							int msgAlter = mGroupBaseDetailPOJO.getMsgAlter();
							boolean b = true;
							if(msgAlter == 0) {
								tbtnSwitch.setToggleOff();
								b = true;
							} else if(msgAlter == 1) {
								tbtnSwitch.setToggleOn();
								b = false;
							}
							// Same key format as initView and onToggle, so the next open of this
							// screen starts from the server's last answer.
							String key = "RongCloudNoNotify_" + mGroupId;
							CommonVariables.getInstance().putObject(key, b);
						}
					}
					
					@Override
					public void failure(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						// On failure the view keeps whatever it showed before; only the progress
						// UI is closed.
						stopRefresh();
						super.failure(gsonResult);
					}
					
					@Override
					public void connectFailed() {
						stopRefresh();
						super.connectFailed();
					}

					@Override
					public void tokenExpired() {
						stopRefresh();
						super.tokenExpired();
					}

					@Override
					public void requestTimeout() {
						stopRefresh();
						super.requestTimeout();
					}
					
				}));
	}
	
	
	/**
	 * Maps the switch to the server's type field: noNotify true sends 0 and false sends 1, the
	 * same values fetchData reads back as msgAlter. It uses op 3 on group_user.html as a form
	 * post, and the response is only passed to the base subscriber.
	 */
	private void setMsgNotify(boolean noNotify){
		int type = noNotify ? 0 : 1;
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("op", 3);
		paramMap.put("groupId",mGroupId);
		paramMap.put("userId", UserSessionManager.getUserId(mContext));
		paramMap.put("type", type);
		
		addSubscription(ApiClient
				.createHttpsApi()
				.postForm("groupchat/group_user.html", ApiClient.signParams(mContext, paramMap))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<GroupBaseDetailPOJO>(mContext) {
					
					@Override
					public void success(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						super.success(gsonResult);
					}
					
					@Override
					public void failure(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						super.failure(gsonResult);
					}
				}));
	}
	
	
	/**
	 * Sends op 3 to the same group_base.html path that fetchData calls with op 1; here the op
	 * value picks the quit action.
	 */
	private void quitGroup(){
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("op", 3);
		paramMap.put("groupId",mGroupId);
		paramMap.put("userId", UserSessionManager.getUserId(mContext));
		
		addSubscription(ApiClient
				.createHttpsApi()
				.post("groupchat/group_base.html", ApiClient.signParams(mContext, paramMap))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<GroupBaseDetailPOJO>(mContext) {
					
					@Override
					public void success(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						super.success(gsonResult);
						// On success the local group cache entry is removed and any open
						// ConversationAct is closed before this screen goes back, so the user does
						// not land in a chat for a group they left.
						svProgressHUD.showSuccessWithStatus(UiHelper.getString(R.string.quit_success));
						ChatDataCache.deleteGroup(mGroupId);
						ActivityNavigator.getInstance().closeActivity(ConversationAct.class);
						ActivityNavigator.getInstance().goBack(GLGroupDetailActivity.this);
					}
					
					// super.failure is not called here, so only the error HUD reports the failure.
					@Override
					public void failure(GsonResult<GroupBaseDetailPOJO> gsonResult) {
						svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.quit_failed));
					}
				}));
	}

	/**
	 * Toolbar click handler; view id 10001 goes back, and other ids are ignored.
	 */
	private TitleBar.OnViewClickListener viewClickListener = new TitleBar.OnViewClickListener() {
		
		@Override
		public void onViewClick(int viewId) {
			switch (viewId) {
			case 10001:
				ActivityNavigator.getInstance().goBack(GLGroupDetailActivity.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void setListener() {
		ClickUtil.setClickListener(this.tvQuitGroup, this);
		ClickUtil.setClickListener(this.flMembersHeader, this);
		// Tapping an operator's avatar opens that user's home page, passing the id from the header
		// view and a fixed page label.
		flOperationsHeader.setOnClickHeaderCallback(new GLGroupChatUserHeaderView.IOnClickHeaderCallback() {

			@Override
			public void onClickHeader(long id) {
				GLViewPageDataModel viewData = new GLViewPageDataModel("\u54c1\u724c\u7fa4\u8be6\u60c5\u9875");
				ActivityRouter.openHomePage(mContext, id, viewData);
			}
		});
		
		// User toggles write both to the server and to the local cache at once, without waiting
		// for the server's reply.
		tbtnSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// on is true when alerts are on, so noNotify is its inverse: switching on stores
				// false, and switching off stores true.
				boolean noNotify = !on ? true : false;
				setMsgNotify(noNotify);
				String key = "RongCloudNoNotify_" + mGroupId;
				CommonVariables.getInstance().putObject(key, noNotify);
			}
		});
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.tvQuitGroup:
			quitGroup();
			
			// The chat client's own quit runs at the same time as the server request in quitGroup,
			// and its callbacks take no action.
			RongCloudUtil.getInstance(mContext).quitGroup(mGroupId, new RongIMClient.OperationCallback() {
				
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
			break;
		case R.id.flMembersHeader:
			// The members list gets only the group id, through the same "param-value" extra key
			// this screen reads.
			Intent intent = new Intent(mContext, GLGroupUserListActivtiy.class);
			intent.putExtra("param-value", mGroupId);
			ActivityNavigator.getInstance().startActivity(mContext, intent, false);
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
