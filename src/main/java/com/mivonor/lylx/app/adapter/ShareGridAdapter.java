/*
 * Fills a grid of share targets, where each cell shows the icon and label of the ShareGridPOJO at
 * the same position.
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
import com.mivonor.lylx.app.pojo.ShareGridPOJO;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShareGridPOJO> shareItems;
    private LayoutInflater mInflater;

    public ShareGridAdapter(Context context, List<ShareGridPOJO> shareItems) {
        this.mContext = context;
        this.shareItems = shareItems;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The constructor's list is read directly on every call, so it must be non-null, and later
        // changes to it appear only after the grid redraws.
        return shareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated without a parent, and both child views are looked up again on
            // every call because no holder is kept.
            convertView = mInflater.inflate(R.layout.item_share_grid, null);
        }

        ImageView img   = (ImageView) convertView.findViewById(R.id.item_share_grid_img);
        TextView  name  = (TextView) convertView.findViewById(R.id.item_share_grid_name);
        ShareGridPOJO shareGridPOJO = shareItems.get(position);
        // The POJO supplies a drawable resource id rather than an image object.
        img.setImageResource(shareGridPOJO.getImgDrawable());
        name.setText(shareGridPOJO.getName());
        return convertView;
    }
}
