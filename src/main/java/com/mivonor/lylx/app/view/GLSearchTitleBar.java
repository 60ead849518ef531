/*
 * A title bar that stays hidden until setTitleText or setSearchText is called, then shows either a
 * title or a search field. The back icon, search field and search icon pass debounced taps to a
 * SearchTitleBarClick.
 */
package com.mivonor.lylx.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;

public class GLSearchTitleBar extends LinearLayout implements ClickUtil.NoFastClickListener {
	private Context mContext;
	private View mTitleBar;
	private TextView mTitleText, mSearchText;
	private ImageView mSearchImage;
	private SearchTitleBarClick mClickListener;
	/**
	 * Read only by setTitleText, so setShareVisible must be called before it to take effect.
	 */
	private boolean mIsShareVisible = false;

	public GLSearchTitleBar(Context context) {
		this(context, null);
	}

	public GLSearchTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLSearchTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public void setClickListener(SearchTitleBarClick mClickListener) {
		this.mClickListener = mClickListener;
	}

	private void initView() {
		mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar, this, false);
		// Hidden on creation so nothing shows until one of the text setters runs.
		mTitleBar.setVisibility(View.GONE);
		ImageView leftImage = UiHelper.findView(mTitleBar, R.id.ivLeft);
		mSearchText = UiHelper.findView(mTitleBar, R.id.search_content);
		mTitleText = UiHelper.findView(mTitleBar, R.id.filtrate_title);
		mSearchImage = UiHelper.findView(mTitleBar, R.id.filtrate_search);

		ClickUtil.setNoFastClickListener(leftImage, this);
		ClickUtil.setNoFastClickListener(mSearchText, this);
		ClickUtil.setNoFastClickListener(mSearchImage, this);

		addView(mTitleBar);
	}

	/**
	 * When the flag is false, the search icon keeps whatever visibility it already had, from the
	 * layout or from an earlier setSearchText, which hides it.
	 */
	public void setTitleText(String text) {
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleText.setText(text);
		mTitleText.setVisibility(View.VISIBLE);
		mSearchText.setVisibility(View.GONE);
		if (mIsShareVisible) {
			mSearchImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Search mode always hides both the title and the search icon.
	 */
	public void setSearchText(String text) {
		mTitleBar.setVisibility(View.VISIBLE);
		mSearchText.setText(text);
		mSearchText.setVisibility(View.VISIBLE);
		mTitleText.setVisibility(View.GONE);
		mSearchImage.setVisibility(View.GONE);
	}

	public void setShareVisible(boolean isShowShare) {
		mIsShareVisible = isShowShare;
	}

	@Override
	public void onNoFastClick(View v) {
		// With no listener set, taps are ignored; ivLeft maps to onBack, and the search field or
		// search icon maps to toSearch.
		switch (v.getId()) {
		case R.id.ivLeft:
		case R.id.rlLeftLayout:
			if (mClickListener != null) {
				mClickListener.onBack();
			}
			break;
		case R.id.search_content:
		case R.id.filtrate_search:
			if (mClickListener != null) {
				mClickListener.toSearch();
			}
			break;
		default:
			break;
		}
	}

	public interface SearchTitleBarClick {
		public void onBack();

		public void toSearch();

		public void toShare();

	}
}
