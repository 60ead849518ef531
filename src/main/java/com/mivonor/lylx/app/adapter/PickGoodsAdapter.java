/*
 * Shows a paged list of goods, with a check mark on each item whose share id is in the selected
 * set. The selection is a list of share ids kept apart from the displayed items, so it survives
 * appendItems and replaceItems and never holds duplicates. The page counter and the loading and
 * hasMore flags are only stored here for the caller's paging: nextPage advances, resetPage goes
 * back to 1, and replaceItems clears hasMore. Every change to the selection calls
 * notifyDataSetChanged so the check marks redraw.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择商品列表，负责页面展示
 */
public class PickGoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; appendItems adds to this same list, so it also grows the caller's list.
     */
    private List<MqPickItemPOJO> items;
    private boolean loading;
    private boolean hasMore; //是否加载更多
    private LayoutInflater layoutInflater;
    /**
     * Page number, starting at 1; changed only by nextPage and resetPage.
     */
    private int page = 1;
    /**
     * Selected share ids in the order they were selected, with no duplicates because both add
     * methods check first.
     */
    private List<Long> selectedIds = new ArrayList<Long>();

    private final DisplayImageOptions mOptions;

    public PickGoodsAdapter(Context mContext, List<MqPickItemPOJO> items) {
        this.mContext = mContext;
        this.items = items;
        mOptions = ImageOptionsUtils.createDisplayOptions();
    }

    //添加
    public void appendItems(List<MqPickItemPOJO> items) {
        // Skips a null batch, and also skips when the adapter holds no list, so nothing is
        // appended until replaceItems sets one.
        if (items == null || this.items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //重置页数
    public void resetPage() {
        this.page = 1;
    }

    public void replaceItems(List<MqPickItemPOJO> items) {
        if (items == null) {
            return;
        }
        // hasMore is cleared on every replace, so the caller must call setHasMore afterwards if
        // more pages exist.
        this.hasMore = false;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Matches on the item's share id and returns its index in selectedIds, or -1, including for a
     * null item.
     */
    public int findSelectedIndex(MqPickItemPOJO item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < selectedIds.size(); ++i) {
            if (selectedIds.get(i).longValue() == item.getShareId()) { //和商品id进行比较
                return i;
            }
        }
        return -1;
    }

    //itemid的下标
    public int indexOfId(long itemId) {
        // Linear scan, so each lookup costs one pass over the selection.
        for (int i = 0; i < selectedIds.size(); ++i) {
            if (selectedIds.get(i).longValue() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public void addSelectedId(long itemId) {
        int index = indexOfId(itemId);//获得商品下标
        if (index == -1) {
            selectedIds.add(itemId);//添加商品id
            notifyDataSetChanged();
        }
    }

    public void addSelected(MqPickItemPOJO item) {
        if (item == null) {
            return;
        }
        if (findSelectedIndex(item) == -1) {
            selectedIds.add(item.getShareId());//添加商品id
            notifyDataSetChanged();
        }
    }

    public void removeSelectedId(long itemId) {
        int index = indexOfId(itemId);
        if (index != -1) {
            // index is an int, so List.remove(int) drops that position instead of searching for a
            // Long value.
            selectedIds.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeSelected(MqPickItemPOJO item) {
        if (item == null) {
            return;
        }
        int index = findSelectedIndex(item);
        if (index != -1) {
            selectedIds.remove(index);
            notifyDataSetChanged();
        }
    }

    public int getPage() {
        return page;
    }

    //下一页
    public void nextPage() {
        this.page++;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        //items是否为空
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        //当前数据
        return (items == null || position < 0 || position >= items.size()) ? null
                : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickGoodsHolder holder = null;
        if (convertView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(mContext);
            }
            // Inflated with no parent, so the layout root's own params are not applied.
            convertView = layoutInflater.inflate(R.layout.choose_display_goods_item, null);

            holder = new PickGoodsHolder();
            holder.view = convertView;//得到主页面
            holder.mainImg = (ImageView) convertView.findViewById(R.id.main_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);//标题
            holder.priceView = (TextView) convertView.findViewById(R.id.item_price);//价格
            holder.checkImg = (ImageView) convertView.findViewById(R.id.item_check);//选中
            convertView.setTag(holder);
        } else {
            holder = (PickGoodsHolder) convertView.getTag();
        }

        //获得当前位置值 给holder赋值
        MqPickItemPOJO item = items.get(position);
        this.bindItem(holder, item);
        return convertView;
    }

    private void bindItem(PickGoodsHolder holder, MqPickItemPOJO item) {
        //显示主标题
        holder.titleView.setText(item.getItemTitle());
        // The price is appended as text after the yuan sign; e.g. a price of 12.5 shows as ¥12.5.
        holder.priceView.setText("¥" + item.getPrice());//显示商品的价钱
        ImageUtil.displayImage(item.getItemImg(), holder.mainImg, mOptions);
        //为-1 表示未选中
        int index = findSelectedIndex(item);//在已选集合中的下标
        // A match means selected and shows the red mark; otherwise the hollow circle is shown.
        if (index != -1) {
            holder.checkImg.setImageResource(R.drawable.xuan_ze_red);
        } else {
            holder.checkImg.setImageResource(R.drawable.xuan_ze_kong);//空心的圆
        }
    }

    static class PickGoodsHolder {
        ImageView mainImg;
        TextView titleView;//页面标题
        TextView priceView;
        ImageView checkImg;
        View view;//主页面
    }
}
