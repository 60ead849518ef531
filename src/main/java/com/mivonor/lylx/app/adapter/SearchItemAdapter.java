/*
 * Lists search suggestions, each row showing the entry text and a label for its numeric type.
 * getView inflates or reuses a row holding a SearchItemViewHolder, and bindData maps the type code
 * to its label. setItems replaces the whole list and resets paging, while appendItems adds a
 * further page. The page, loading, hasMore, refreshing and footer view values are stored for the
 * caller to drive.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter{

	private List<SearchItemPOJO> items;
	private final Context mContext;
	
	private LayoutInflater layoutInflater;

    
    private boolean loading;
    private boolean hasMore;
    private boolean refreshing;
    /**
     * One-based page counter; resetPage and setItems set it back to 1.
     */
    private int page = 1;
    private View footerView;
    
    public SearchItemAdapter(Context context, List<SearchItemPOJO> items) {
    	this.mContext = context;
    	this.items = items;
	}
    
	
    public int getPage() {
		return page;
	}

	public void nextPage() {
		page++;
	}

	public void resetPage() {
		page = 1;
	}

    public boolean getLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
    public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	} 
	
    public boolean getRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemViewHolder holder = null;
		if (convertView == null) {
			if (layoutInflater == null) {
				layoutInflater = LayoutInflater.from(mContext);
			}
			// Inflating against the parent without attaching keeps the row's XML layout params.
			convertView = layoutInflater.inflate(R.layout.search_nearl_item,
					parent, false);
			holder = new SearchItemViewHolder();			
			holder.content = (TextView) convertView
					.findViewById(R.id.search_nearly_content);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.search_nearly_type);			
			convertView.setTag(holder);
		} else {
			holder = (SearchItemViewHolder) convertView.getTag();
		}

		// Indexes the list directly, so position must lie within it.
		bindData(holder, items.get(position));
		return convertView;
	}
	
	private void bindData(SearchItemViewHolder holder,
			final SearchItemPOJO searchItem) {
    	// Type 1 maps to "品牌" and type 4 to "官网"; any other code, for example 2, keeps the default
    	// "未知".
    	String typeText = "未知";
    	switch (searchItem.getType()) {
		case 1:
			typeText = "品牌";
			break;
		case 4:
			typeText = "官网";
			break;
		default:
			break;				
		}
    	
		holder.typeView.setText(typeText);
		holder.content.setText(searchItem.getText());	
	}
	
	
	/**
	 * 追加搜索条目列表
	 * 
	 * @param items
	 */
	public void appendItems(List<SearchItemPOJO> items) {
		// Adds to the current list in place; null input or a null list is ignored.
		if (null != items && null != this.items) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
    
	public void setItems(List<SearchItemPOJO> items) {
		// A null list is ignored. Otherwise the new list replaces the old one, page returns to 1
		// and hasMore is cleared, so the caller must set hasMore again if more pages exist.
		if (null != items) {
			this.page = 1;			
			this.hasMore = false;
			this.items = items;
			notifyDataSetChanged();
		}
	}
 
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list, or a null list, yield null.
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class SearchItemViewHolder {

		TextView content;

		TextView typeView;

	}
	
}
