/*
 * Lists photo albums as rows, each showing the album's first image as a 50dp square thumbnail and
 * its name followed by the picture count in parentheses. The list given to the constructor is kept
 * by reference and shown as is. getView reuses rows through AlbumNameHolder, and bindItem fills
 * them.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AlbumNameAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
     */
    private List<AlbumNameItem> items;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private int width;

    private final DisplayImageOptions mOptions;

    public AlbumNameAdapter(Context mContext, List<AlbumNameItem> imgFiles) {
        this.mContext = mContext;
        this.items = imgFiles;
        // Thumbnail edge in pixels, used for both width and height.
        this.width = DeviceUtil.dp2px(50f);

        mOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.album_default, R.drawable.album_default, R.drawable.album_default);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null || position < 0 || position >= items.size()) ? null
                : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumNameHolder holder = null;
        if (convertView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(mContext);
            }
            // Inflated with no parent, so the layout root's own params are dropped; the explicit
            // list params below supply full width and a 65dp row height instead.
            convertView = layoutInflater.inflate(R.layout.album_name_item, null);

            holder = new AlbumNameHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtil.dp2px(65f)
            ));
            convertView.setTag(holder);
        } else {
            holder = (AlbumNameHolder) convertView.getTag();
        }

        AlbumNameItem item = items.get(position);
        this.bindItem(holder, item, width, width);
        return convertView;
    }

    private void bindItem(final AlbumNameHolder holder, final AlbumNameItem item,
                          final int width, final int height) {

        ImageUtil.displayCachedImage(item.path, holder.imageView, mOptions);//显示图片

        // The cast assumes the image sits in a RelativeLayout in album_name_item.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = width;   //将图片的宽
        layoutParams.height = height;
        holder.imageView.setLayoutParams(layoutParams);
        // E.g. name "Camera" and count 12 show as "Camera(12)"; a null name shows as "null(12)".
        holder.textView.setText(item.name + "(" + item.count + ")");

    }


    static class AlbumNameHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * Album entry: the path of its first image, its display name and its number of pictures.
     */
    public static class AlbumNameItem {
        String path;  //第一张图片
        String name;  //名称
        int count;//张数

        public AlbumNameItem(String path, String name, int count) {
            this.path = path;
            this.name = name;
            this.count = count;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount2() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
