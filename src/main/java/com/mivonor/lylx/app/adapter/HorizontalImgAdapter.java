/*
 * Shows a horizontal strip of activity images, ending in a "no more" tile. setData appends one
 * image item per activity, then the tile, and notifies the list. Each image is 78.3% and the tile
 * 21.7% of the screen width minus 30dp, so one image and the tile together fill that width.
 * Tapping an image opens that activity's detail screen by its id.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.SearchActivityResultPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds one wrapper per row. An item's position here is its adapter position, and its mType
     * chooses the holder.
     */
    private List<ImageItem> items = new ArrayList<>();

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_NO_MORE = 2;

    public HorizontalImgAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).mType;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ViewGroup.LayoutParams layoutParams;
        // Stays null for any type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NO_MORE) {
            final View moreView = mInflater.inflate(R.layout.item_horizontal_img_no_more, viewGroup, false);
            layoutParams = moreView.getLayoutParams();
            // For example, a 1080px screen where 30dp is 90px gives 990px; 990 × 0.217 = 214.83,
            // truncated to 214px. The image row gets 990 × 0.783 = 775px.
            layoutParams.width = (int) ((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(30.0F)) * .217);
            moreView.setLayoutParams(layoutParams);
            holder = new NoMoreViewHolder(moreView);
        } else if (viewType == TYPE_IMAGE) {
            final ImageView imageView = new ImageView(mContext);
            layoutParams = new ViewGroup.LayoutParams((int) ((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(30.0F)) * .783), ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder = new ImageViewHolder(imageView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int viewType = getItemViewType(position);
        final ImageItem item = items.get(position);
        // Only image rows are bound; the "no more" tile shows its layout unchanged.
        if (viewType == TYPE_IMAGE) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            Log.e("tag","img="+item.activity.getActImg());
            Glide.with(mContext).load(item.activity.getActImg()).into(holder.mImageView);
            // A new listener is set on every bind, so a recycled view opens the activity it
            // currently shows. Each tap passes a fresh GLViewPageDataModel.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel();
                    ActivityRouter.openActiveDetail(mContext, item.activity.getActId(), glViewPageDataModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<SearchActivityResultPOJO> activityList) {
        // A null or empty list adds nothing and sends no notification. Each non-empty call appends
        // its own "no more" tile, so two calls leave two tiles.
        if (!CollectionUtil.isCollectionEmpty(activityList)) {
            for (int i = 0; i < activityList.size(); i++) {
                ImageItem item = new ImageItem(TYPE_IMAGE);
                item.activity = activityList.get(i);
                items.add(item);
            }

            ImageItem moreView = new ImageItem(TYPE_NO_MORE);
            items.add(moreView);
            notifyDataSetChanged();
        }
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView;
        }
    }

    static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageItem {
        public SearchActivityResultPOJO activity;
        public int mType;
        public ImageItem(int type) {
            mType = type;
        }
    }
}
