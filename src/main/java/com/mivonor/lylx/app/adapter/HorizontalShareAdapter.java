/*
 * Shows products as fixed 90dp square images. The gray background shows until Glide loads each
 * product's URL. Tapping an image opens a detail screen with the product's user id and id, false,
 * and the model given at construction. clear and setData change the list without notifying, so the
 * caller must refresh.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ShareProductPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalShareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ShareProductPOJO> products = new ArrayList<>();
    /**
     * The same model instance is passed to every detail screen opened from this adapter.
     */
    private GLViewPageDataModel mGLViewPageDataModel;

    public HorizontalShareAdapter(Context context, GLViewPageDataModel glViewPageDataModel) {
        this.mContext = context;
        mGLViewPageDataModel = glViewPageDataModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItemViewType is not overridden, so every row uses the same type and holder, and
            // this cast always matches.
            bindImage((ShareImageViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createImageViewHolder(viewGroup,i);
    }

    public ShareImageViewHolder createImageViewHolder(ViewGroup parent,int viewType){
        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dp2px(90.0F),DeviceUtil.dp2px(90.0F)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        return new ShareImageViewHolder(imageView);
    }
    public void bindImage(ShareImageViewHolder holder, int position){
        final ShareProductPOJO product = products.get(position);
        Glide.with(mContext).load(product.getUrl()).into(holder.mImageView);
        // Re-set on each bind, so the listener holds the product at the current position of a
        // recycled view.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityRouter.openJunTuanDetail(mContext, product.getUserId(),product.getId(),false, mGLViewPageDataModel);
            }
        });
    }
    @Override
    public int getItemCount() {
        return products.size();
    }

    public void clear() {
        // No notification is sent; the caller must refresh before the list draws again.
        products.clear();
    }
    public void setData(List<ShareProductPOJO> productsData){
        // Appends to the current products; a null or empty list leaves them unchanged.
        if(!CollectionUtil.isCollectionEmpty(productsData))
            products.addAll(productsData);
    }
    static class ShareImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImageView;

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView;
        }
    }

}
