/*
 * Pages through image URLs in a ViewPager. The constructor inflates one page view per URL.
 * instantiateItem fetches the page view for that position, loads its URL with Glide, attaches it
 * and returns it as the page key. destroyItem detaches the same view. isViewFromObject uses
 * identity, which holds because each page's key is its own view.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.mivonor.lylx.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private List<String> mImagePOJOS;
    private Context mContext;
    /**
     * Indexed like mImagePOJOS and sized from it at construction. getCount reads the list's size
     * live, so the list must not change size afterwards.
     */
    private List<View> pageViews = new ArrayList<>();

    public ImagePreviewAdapter(Context context, List<String> imagePOJOS) {
        this.mContext = context;
        this.mImagePOJOS = imagePOJOS;
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mImagePOJOS != null) {
            for (int index = 0; index < mImagePOJOS.size(); index++) {
                // The temporary ScrollView is passed only as the parent for layout params. With
                // attach set to false, the view is not added to it.
                final View pageView = inflater.inflate(R.layout.item_image_preview, new ScrollView(mContext), false);
                pageViews.add(pageView);
            }
        }
    }

    @Override
    public int getCount() {
        return mImagePOJOS == null ? 0 : mImagePOJOS.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View pageView = pageViews.get(position);
        final ImageView previewImage = pageView.findViewById(R.id.img_preview_image);
        // The image is loaded again each time the pager creates the page.
        Glide.with(mContext).load(mImagePOJOS.get(position)).into(previewImage);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the stored view for this position, the same view that instantiateItem added.
        container.removeView(pageViews.get(position));
    }
}
