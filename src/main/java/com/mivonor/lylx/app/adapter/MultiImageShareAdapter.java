/*
 * Shows a list of share images and reports taps through an optional listener. Each image comes
 * from a drawable resource, a local path or a URL. The adapter reads the caller's list directly,
 * so changes to that list appear in the rows only once the adapter is notified.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.ShareImagePOJO;
import com.mivonor.lylx.app.util.ClickUtil;

import java.util.List;

public class MultiImageShareAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Held by reference; it may be null, which getItemCount treats as zero rows.
     */
    private List<ShareImagePOJO> mImagePOJOS;
    private LayoutInflater mInflater;

    public MultiImageShareAdapter(Context context, List<ShareImagePOJO> list){
        mContext = context;
        mImagePOJOS = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    public ShareImageHolder createImageHolder(ViewGroup parent, int viewType){
        View convertView = mInflater.inflate(R.layout.item_muli_image_share, parent, false);
        return new ShareImageHolder(convertView);
    }

    /**
     * Type 0 shows a resource centered inside the view; type 1 crops to fill and prefers
     * imagePath, using imageUrl only when the path is empty.
     */
    public void bindImage(final ShareImageHolder holder, int position){
        ShareImagePOJO shareImagePOJO = mImagePOJOS.get(position);
        // 0表示资源图片 1表示本地或者网络图片
        if(shareImagePOJO.getImageType()==0){
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mImageView.setImageResource(shareImagePOJO.getDrawableRes());
        }else if(shareImagePOJO.getImageType()==1){
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imagePath = shareImagePOJO.getImagePath();
            if(!TextUtils.isEmpty(imagePath)){
                // 本地图片进行加载到ImageView
                Glide.with(mContext).load(imagePath).into(holder.mImageView);
            }else{
                // 网络图片进行加载到ImageView
                Glide.with(mContext).load(shareImagePOJO.getImageUrl()).into(holder.mImageView);
            }
        }
        // The listener is set again on each bind and reads getAdapterPosition at tap time, so a
        // reused holder reports its current row.
        ClickUtil.setNoFastClick(holder.mImageView, new ClickUtil.NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onItemClicked(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ShareImageHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return mImagePOJOS == null ? 0 : mImagePOJOS.size();
    }

    static class ShareImageHolder extends RecyclerView.ViewHolder{
        private ImageView mImageView;
        public ShareImageHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.item_multi_share_img);
        }
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClicked(View view, int position);
    }
}
