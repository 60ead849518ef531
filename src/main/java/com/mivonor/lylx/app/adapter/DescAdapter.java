/*
 * Feeds a list with a product description made of image and text entries taken from a list of
 * DescPOJO. Each entry's row type depends only on whether it carries an image. getView inflates a
 * new layout for that type on every call and does not reuse convertView. Image rows span the
 * screen width minus 20dp, and their height comes from the entry's proportion.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.DescPOJO;
import com.mivonor.lylx.app.util.DensityUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DescAdapter extends BaseAdapter {

    private Context mContext;
    private List<DescPOJO> descApp;
    private final DisplayImageOptions mOptions;
    private int itemWidth;

    public DescAdapter(Context context, List<DescPOJO> descApp) {
        mContext = context;
        this.descApp = descApp;
        mOptions = ImageOptionsUtils.getDefaultOptions();
        // Computed once for every row: a 1080px-wide screen at density 3 gives 1080 - 60 = 1020px.
        itemWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(context, 20.0F);
    }


    @Override
    public int getCount() {
        return descApp.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 (image) and 1 (text) values returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a null image always gets the text layout, even if its text is null too.
        return descApp.get(position).getImage() != null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == 0) {
            view = View.inflate(parent.getContext(), R.layout.item_desc_img, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_desc);
            Double proportion = descApp.get(position).getProportion();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Height is width divided by the proportion: with itemWidth 1020 and proportion 1.5
            // the image is 680px tall, and the int cast drops any fraction. proportion is a boxed
            // Double, so a null value throws on unboxing.
            layoutParams.height = (int) (itemWidth / proportion);
            imageView.setLayoutParams(layoutParams);
            ImageUtil.displayImage(descApp.get(position).getImage(), imageView, mOptions);
        } else if (getItemViewType(position) == 1) {
            view = View.inflate(parent.getContext(), R.layout.item_desc_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_desc_content);
            textView.setText(descApp.get(position).getText());
        }

        return view;
    }
}
