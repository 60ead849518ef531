/*
 * Shows the coupons handed in by the caller, lets the user pick one or clear the choice, and
 * reports the outcome through the activity result. initData reads the preselected coupon id and
 * the list from the intent extras. initView checks login, sizes the panel, and then shows either
 * the list or an empty-state text. The coupon view reports back through onCheckedCoupon or
 * onUnChooseCounpon, and both funnel into setChooseCoupon, which sets RESULT_CODE_CHOSE with id,
 * value and title extras and then closes the screen.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.CouponListPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.view.GLChooseCouponView;

import java.util.List;

/**
 * 优惠券列表，供选择
 */
public class GLChooseCouponActivity extends GLParentActivity implements GLChooseCouponView.IChooseCouponListener {

	private RelativeLayout rlTicketContainer = null;
	private LinearLayout llContainer = null;
	private ScrollView svScroll = null;
	private GLChooseCouponView llChooseCouponView = null;
	private TextView tvEmptyCoupon = null;
	/**
	 * Result codes: ERROR is set when the user is not logged in, DEFAULT as soon as the layout
	 * loads (so closing without picking reports 1), and CHOSE only together with the coupon
	 * extras.
	 */
	public static final int RESULT_CODE_DEFAULT = 1;
	public static final int RESULT_CODE_ERROR = 0;
	public static final int RESULT_CODE_CHOSE = 2;

	/**
	 * Stays 0 when the caller passes no id; it is handed to the coupon view together with the
	 * list.
	 */
	private long mChooseCouponId = 0;
	private List<CouponListPOJO> mCouponListPOJOs = null;

	@Override
	protected void initData() {
		Bundle paramBundle = getIntent().getExtras();
		if (paramBundle != null) {
			mChooseCouponId = paramBundle.getLong("param-value", 0);
			// Unchecked cast of whatever the caller put under this key; a missing key or a missing
			// bundle leaves the list null, which leads to the empty-state text.
			mCouponListPOJOs = (List<CouponListPOJO>) paramBundle.get("param-value1");
		}

	}

	@Override
	public boolean needUserLogin() {
		return true;
	}

	@Override
	protected void initView() {
		// When not logged in, the activity finishes with RESULT_CODE_ERROR and never sets its
		// content view.
		if (!UserSessionManager.ensureLoggedIn()) {
			setResult(RESULT_CODE_ERROR /** 未登录 */
			);
			ActivityNavigator.getInstance().finishActivity(this);
		} else {
			setContentView(R.layout.activity_choose_coupon_layout);
			// Set before any choice so that backing out or tapping outside still returns a defined
			// code.
			setResult(RESULT_CODE_DEFAULT /** 默认 */
			);
			rlTicketContainer = (RelativeLayout) findView(R.id.rlTicketContainer);
			llContainer = (LinearLayout) findView(R.id.llContainer);
			svScroll = (ScrollView) findView(R.id.svScroll);
			llChooseCouponView = (GLChooseCouponView) findView(R.id.llChooseCouponView);
			tvEmptyCoupon = (TextView) findView(R.id.tvEmptyCoupon);
			svScroll.smoothScrollTo(0, 0);
			// The panel takes the full screen width and 60% of the height, e.g. a 1080x1920 device
			// gives a 1080x1152 panel.
			int width = mDeviceSizePoint.x;
			int height = (int) (mDeviceSizePoint.y * 0.6f);
			RelativeLayout.LayoutParams ivBottomBgLP = (RelativeLayout.LayoutParams)
					llContainer.getLayoutParams();
			ivBottomBgLP.width = width;
			ivBottomBgLP.height = height;
			llContainer.setLayoutParams(ivBottomBgLP);

			// Both a null list and an empty list hide the scroller and show the empty text.
			if (CollectionUtil.isCollectionEmpty(mCouponListPOJOs)) {
				svScroll.setVisibility(View.GONE);
				tvEmptyCoupon.setVisibility(View.VISIBLE);
			} else {
				svScroll.setVisibility(View.VISIBLE);
				tvEmptyCoupon.setVisibility(View.GONE);
				llChooseCouponView.setSupportCouponList(mChooseCouponId, mCouponListPOJOs, this);
			}
		}
	}

	@Override
	protected boolean hasSwipeBackLayout() {
		return false;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected void setListener() {
		// Only rlTicketContainer has a case in onNoFastClick, so a tap on llContainer itself does
		// nothing while a tap on the outer area closes with the default result.
		ClickUtil.setNoFastClickListener(rlTicketContainer, this);
		ClickUtil.setNoFastClickListener(llContainer, this);
	}

	@Override
	public void onNoFastClick(View v) {
		switch (v.getId()) {
		case R.id.rlTicketContainer:
			ActivityNavigator.getInstance().finishActivity(this);
			break;
		}
	}

	@Override
	public void onCheckedCoupon(CouponListPOJO couponPOJO) {
		// A null coupon is ignored and the result stays DEFAULT.
		if (null != couponPOJO) {
			// The coupon's getCouponNum value goes into the couponTitle extra.
			setChooseCoupon(couponPOJO.getId(), couponPOJO.getCouponValue(), couponPOJO.getCouponNum());
		}
	}

	// 设置优惠券
	private void setChooseCoupon(long couponId, double price, String saleSpreadTitle) {
		Intent intent = new Intent();
		intent.putExtra("couponId", couponId);
		intent.putExtra("couponValue", price);
		intent.putExtra("couponTitle", saleSpreadTitle);
		setResult(RESULT_CODE_CHOSE, intent);
		ActivityNavigator.getInstance().finishActivity(GLChooseCouponActivity.this);
	}

	@Override
	public void onUnChooseCounpon() {
		// Clearing still reports RESULT_CODE_CHOSE, but with id 0, value 0 and an empty title, so
		// the caller tells "no coupon" apart by the zero id.
		setChooseCoupon(0, 0, "");
	}

	@Override
	public void finish() {
		super.finish();
		// Drops the default exit animation and slides the panel down.
		overridePendingTransition(0, R.anim.slide_out_from_bottom);

	}
}
