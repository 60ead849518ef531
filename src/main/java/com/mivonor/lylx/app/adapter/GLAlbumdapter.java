/*
 * Lists picked pictures, each wrapped in a PicListItem with a view type, for an
 * UltimateRecyclerView. Callers add entries with addPic or addPics and remove one with removePic;
 * none of these notifies the adapter, so callers must. NORMAL items bind to a PicViewHolder that
 * loads a square-cropped image, shows a red marker when its photo equals the public path field,
 * and reports taps through the PicSelectListener set by setSelectListener. Header holders are null
 * and header binding does nothing.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.PicPOJO;
import com.mivonor.lylx.app.util.SquareCropTransformation;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

public class GLAlbumdapter extends UltimateViewAdapter
{
    /**
     * Receives taps on pictures; while null, taps are ignored.
     */
    private PicSelectListener selectListener;

    /**
     * Photo whose red marker is shown; bind compares each photo with it using equals.
     */
    public String path = "";

    /**
     * Index found by the latest removePic call, or -1 when nothing matched.
     */
    private int matchIndex = -1;

    /**
     * Stores columnCount; the base adapter gets only the context.
     */
    public GLAlbumdapter(Context context, int columnCount)
    {
        super(context);
        this.columnCount = columnCount;
    }

    private int columnCount;

    /**
     * Appends a NORMAL entry wrapping a new PicPOJO with the given photo and position; the adapter
     * is not notified.
     */
    public void addPic(String photo, int position)
    {
        PicListItem item = new PicListItem(NORMAL);
        PicPOJO pojo = new PicPOJO();
        pojo.setPicPhoto(photo);
        pojo.setPosition(position);
        item.pic = pojo;
        this.mData.add(item);
    }

    public void removePic(String mPhotoUrl)
    {
        // Scans every entry and keeps the last match, so when a photo appears at indexes 1 and 4
        // only index 4 is removed; every entry must be a PicListItem with a non-null photo.
        matchIndex = -1;
        for (int i = 0; i < mData.size(); i++)
        {
            PicPOJO pojo = ((PicListItem) mData.get(i)).pic;
            if (pojo.getPicPhoto().equals(mPhotoUrl))
            {
                matchIndex = i;
            }
        }
        if (matchIndex != -1)
        {
            mData.remove(matchIndex);
        }
    }

    public void addPics(ArrayList<PicPOJO> mEntityList)
    {
        // A null or empty list adds nothing; each PicPOJO is wrapped as a NORMAL entry in list
        // order without notifying.
        if (null != mEntityList && mEntityList.size() > 0)
        {
            for (int i = 0; i < mEntityList.size(); i++)
            {
                PicListItem item = new PicListItem(NORMAL);
                item.pic = mEntityList.get(i);
                mData.add(item);
            }
        }
    }

    /**
     * View type codes stored in PicListItem.mType and switched on in bindItemViewHolder.
     */
    static final int NORMAL = 0;

    final static int PLACEHOLDER = 1;

    private final class PlaceholderItem extends VIEW_TYPES
    {
    }

    /**
     * Pairs a picture with its view type; the type is fixed at construction.
     */
    class PicListItem
    {
        PicPOJO pic;

        public final int mType;

        PicListItem(int type)
        {
            mType = type;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // An entry's own type wins; when getItem yields null the base class decides.
        PicListItem item = (PicListItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType)
    {
        return wrapViewHolder(view, viewType);
    }

    public UltimateRecyclerviewViewHolder wrapViewHolder(View view, int viewType)
    {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        return createEmptyViewHolder(parent);
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(final ViewGroup parent)
    {
        return new PicViewHolder(this.mInflater.inflate(R.layout.item_album_pic, parent, false));
    }

    @Override
    public int getAdapterItemCount()
    {
        // Counts only data entries.
        return getDataSize();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        bindEmptyViewHolder((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        bindItemViewHolder((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    public void bindItemViewHolder(final UltimateRecyclerviewViewHolder holder,
            final int position)
    {
        // The cast runs for every view type, so each data entry must be a PicListItem.
        final PicListItem item = (PicListItem) getItem(position);
        // NORMAL items are bound to a PicViewHolder, PLACEHOLDER goes to the empty binder, types 2
        // and 3 only get setFullSpan, and any other type is left as is.
        switch (getItemViewType(position))
        {
        case NORMAL:
            setFullSpan(holder.itemView);
            ((PicViewHolder) holder).bind(position, item);
            break;
        case PLACEHOLDER:
            setFullSpan(holder.itemView);
            bindEmptyViewHolder(holder, position);
            break;
        case 2:
        case 3:
            setFullSpan(holder.itemView);
            break;
        default:
            break;
        }
    }

    @Override
    public long generateHeaderId(int position)
    {
        return 0;
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent)
    {
        return null;
    }

    public void bindEmptyViewHolder(UltimateRecyclerviewViewHolder holder,
            int position)
    {

    }

    private class PicViewHolder extends UltimateRecyclerviewViewHolder
    {
        private final ImageView albumPic;

        private final View redSelect;

        PicViewHolder(View itemView)
        {
            super(itemView);
            albumPic = (ImageView) UiHelper.findView(itemView, R.id.album_pic);
            redSelect = UiHelper.findView(itemView, R.id.red_select);
        }

        public void bind(int position, PicListItem item)
        {
            // Remembers the adapter position on the holder.
            this.mPosition = position;
            final PicPOJO pic = item.pic;
            // The marker is set on each bind, so a recycled holder does not keep the previous
            // picture's marker.
            if (pic.getPicPhoto().equals(path))
            {
                redSelect.setVisibility(View.VISIBLE);
            } else
            {
                redSelect.setVisibility(View.GONE);
            }
            // 使用glide处理图片
            if (Util.isOnMainThread())
            {
                // The image is square-cropped by SquareCropTransformation while Glide loads it.
                Glide.with(mContext)
                        .load(pic.getPicPhoto())
                        .bitmapTransform(new SquareCropTransformation(mContext))
                        .into(albumPic);
            }
            albumPic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Passes the position stored in the PicPOJO, as given to addPic or carried by
                    // addPics, not the adapter position.
                    if (null != selectListener)
                    {
                        selectListener.slelect(pic.getPicPhoto(),
                                pic.getPosition());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off.
     */
    public void setSelectListener(PicSelectListener selectListener)
    {
        this.selectListener = selectListener;
    }

    public interface PicSelectListener
    {
        void slelect(String path, int position);
    }
}
