/*
 * Shows a sectioned category list in which the selected second-level row is drawn red and shows a
 * check mark. The item and header holders are built in the onCreate methods and filled in the
 * onBind methods. generateHeaderId groups rows into sections by their first-level category id.
 * Highlighting compares each row with the ScreenValues set through setScreenValues. When no
 * ScreenValues is set, no row is highlighted.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.helper.ScreenValues;
import com.mivonor.lylx.app.pojo.ScreenCategoryPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ViewUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class CategoryIndexNewAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ScreenCategoryPOJO> {

	/**
	 * Current selection used to highlight a row; it may stay null, in which case every row is
	 * drawn unselected.
	 */
	private ScreenValues mScreenValues;

	private class CategoryNewIndexHolder extends UltimateRecyclerviewViewHolder {

		TextView indexView;

		CategoryNewIndexHolder(View itemView) {
			super(itemView);
			this.indexView = (TextView) UiHelper.findView(itemView, R.id.item_index);
		}

		void bind(int position, ScreenCategoryPOJO item) {
			this.mPosition = position;

			indexView.setText(item.getFirstCateName());
		}
	}
	private class CategoryNewItemHolder extends UltimateRecyclerviewViewHolder {

		TextView nameView;

		private final ImageView checkView;

		public CategoryNewItemHolder(View itemView, ItemClickCallback callback) {
			super(itemView, callback);
			this.nameView = (TextView) UiHelper.findView(itemView, R.id.itemName);
			checkView = (ImageView)UiHelper.findView(itemView,R.id.itemChecks);
			// Routes row clicks through the guard against fast clicks to the item callback given
			// to the constructor.
			ClickUtil.setNoFastClickListener(itemView, this);
		}

		void bind(int position, ScreenCategoryPOJO item) {
			this.mPosition = position;

			ViewUtil.applyAppTypeface(nameView);
			nameView.setText(item.getSecondCateName());

			boolean isNeedRed;
			// Without a selection there is nothing to match, so the row is black and its check
			// mark is hidden.
			if (mScreenValues == null) {
				isNeedRed = false;
			}  else {
				// A row counts as selected only when both its first and second category ids equal
				// the selection. For example, a selection of (3, 7) highlights only the row whose
				// ids are 3 and 7, and no row gets special treatment by position.
				if (mScreenValues.getFirstId() == item.getFirstCateId() &&
						mScreenValues.getSecondId() == item.getSecondCateId()) {
					isNeedRed = true;
				}else{
					isNeedRed = false;
				}
			}

			int textColor = UiHelper.getColor(isNeedRed?R.color.standard_red:R.color.standard_text_black);
			// The check mark follows the same flag as the text colour, so a selected row shows
			// both the red text and the icon.
			if (isNeedRed) {
				checkView.setVisibility(View.VISIBLE);

			}else {
				checkView.setVisibility(View.GONE);
			}
			nameView.setTextColor(textColor);
		}
	}

	public CategoryIndexNewAdapter(Context context, ItemClickCallback itemClickCallback) {
		super(context, itemClickCallback);
	}

	/**
	 * 更新数据
	 *
	 * @param datas
	 */
	public void replaceData(List<ScreenCategoryPOJO> datas) {
		// Returns early when either list is null; otherwise it replaces the reference with the
		// given list and redraws all rows.
		if (mData == null || datas == null) {
			return;
		}
		mData = datas;
		notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	public void setScreenValues(ScreenValues screenValues){
		this.mScreenValues = screenValues;
	}

	// 默认holder
	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View rootView, int viewType) {
		// Plain holder with no bound views; category rows are created in onCreateViewHolder.
		return new UltimateRecyclerviewViewHolder(rootView);
	}

	/**
	 * @return holder
	 * @description 分类条目holder
	 */
	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.screen_item, parent, false);
		return new CategoryNewItemHolder(view, this.mItemClickCallback);
	}

	@Override
	public int getAdapterItemCount() {
		return mData.size();
	}

	// 以一级分类id作为section header id
	@Override
	public long generateHeaderId(int i) {
		// Uses the first-level id as the section key, so consecutive rows sharing it appear under
		// one title.
		ScreenCategoryPOJO screenCategoryPOJO = mData.get(i);

		return screenCategoryPOJO.getFirstCateId();
	}

	/**
	 * 绑定分类条目数据
	 */
	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		ScreenCategoryPOJO brandCateItemPOJO = mData.get(position);
		final CategoryNewItemHolder itemHolder = (CategoryNewItemHolder) holder;

		itemHolder.bind(position,brandCateItemPOJO);
	}

	/**
	 * @return holder
	 * @description 每个section对应的section标题
	 */
	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
		return new CategoryNewIndexHolder(view);
	}

	/**
	 * 往headerView中绑定数据
	 */
	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		final CategoryNewIndexHolder indexHolder = (CategoryNewIndexHolder) holder;
		ScreenCategoryPOJO item = mData.get(position);
		// An id of -1 hides the title text instead of binding a name.
		if (-1 == item.getFirstCateId()) {
			indexHolder.indexView.setVisibility(View.GONE);
		} else {
			indexHolder.indexView.setVisibility(View.VISIBLE);
			indexHolder.bind(position, item);
		}
	}


}
