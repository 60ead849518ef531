/*
 * Shows album photos in a grid of square cells where adapter position 0 is a camera entry and each
 * later position holds one picture path. Checked state is kept in step across three places by the
 * click handlers: the UrlCheckState passed in, each AlbumPicItem's checked flag, and positionPaths
 * keyed by picture index. The AlbumAct supplies the selection limit, the camera action and
 * preselected paths, and is told to refresh its count after each toggle. Tapping a picture opens
 * AlbumPreviewAct for a result, carrying the path list and the checked entries.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AlbumAct;
import com.mivonor.lylx.app.act.AlbumPreviewAct;
import com.mivonor.lylx.app.logic.UrlCheckState;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.PicPOJO;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.UiHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 相册图片列表，第一项为拍照入口
 */
public class GLAlbumPicAdapter extends RecyclerView.Adapter
{
    /**
     * Checked-path store read by initItems and updated by the checkbox handler; its
     * getCheckedCount is the selected count used against the limit.
     */
    public UrlCheckState mAlbumLogic;

    private Context mContext;

    private LayoutInflater layoutInflater;

    /**
     * Host activity: supplies getMaxImgNum, showCameraAction, selectPics and updateSelectCount,
     * and starts the preview.
     */
    private AlbumAct albumAct;

    /**
     * Index 0 is the camera entry; index i > 0 is picture i - 1 of the list given to initItems.
     */
    private List<AlbumPicItem> items;

    /**
     * Filled by initItems with every listed path, checked or not, in display order; sent to the
     * preview as the imgs extra.
     */
    private final ArrayList<String> selectedPaths;

    /**
     * Checked pictures keyed by picture index (adapter position minus 1, skipping the camera
     * cell); e.g. the picture at position 3 is stored under key 2.
     */
    private final HashMap<Integer, String> positionPaths;

    private final DisplayImageOptions mOptions;

    /**
     * Side of each square cell: a third of the screen width after 16dp is taken off; e.g. 1080px
     * with 16dp as 48px gives (1080 - 48) / 3 = 344px.
     */
    private int width;

    public GLAlbumPicAdapter(AlbumAct mAlbumAct, List<String> picList,
            UrlCheckState mAlbumLogic, Context mContext)
    {
        // Created before initItems, which appends to it.
        selectedPaths = new ArrayList<>();
        this.albumAct = mAlbumAct;
        // Assigned before initItems because initItems calls mAlbumLogic.isChecked for each path.
        this.mAlbumLogic = mAlbumLogic;
        this.layoutInflater = LayoutInflater.from(mAlbumAct);
        this.mContext = mContext;
        initItems(picList);
        positionPaths = new HashMap<>();
        width = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(16)) / 3;
        mOptions = ImageOptionsUtils.createDefaultOptions(R.drawable.album_default,R.drawable.album_default, R.drawable.album_default);
    }

    public void refreshList(List<String> pListDatas)
    {
        // Clears both caches first so indexes and paths from the old list don't remain, then
        // rebuilds items and redraws every cell.
        positionPaths.clear();
        selectedPaths.clear();
        initItems(pListDatas);
        notifyDataSetChanged();
    }

    public Object getItem(int position){
        // Returns null for any position outside items instead of throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position){
        // Ids are just positions, so they follow the current list order.
        return  position;
    }

    private void initItems(List<String> list)
    {
        items = new ArrayList<AlbumPicItem>();
        // Camera entry first; it has no img and starts unchecked.
        items.add(new AlbumPicItem(){{camera = true;}});
        for (String s : list)
        {
            // Initial checked state comes from the shared store, which refreshList does not clear,
            // so earlier picks show as checked again.
            boolean b = mAlbumLogic.isChecked(s);
            AlbumPicItem pic = new AlbumPicItem();
            pic.img = s;
            pic.checked = b;
            items.add(pic);
            selectedPaths.add(s);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.album_item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        bindViewHolder((ViewHolder) viewholder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position)
    {
        // New params on every bind: a width by width square with a 5dp top margin, set on
        // frameView.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width);
        params.topMargin = DeviceUtil.dp2px(5);
        holder.frameView.setLayoutParams(params);
        // Position 0 is the camera cell, every other position a picture.
        if (position == 0)
        {
            bindCameraItem(holder);
        } else
        {
            bindPicItem(holder, items.get(position), width, width, position);
        }
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    private void bindCameraItem(final ViewHolder holder)
    {
        // Hides the picture container and shows the camera view, the reverse of bindPicItem, since
        // a holder can be recycled between the two kinds.
        holder.container.setVisibility(View.GONE);
        holder.cameraView.setVisibility(View.VISIBLE);
        holder.cameraView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The camera is refused with a toast once the checked count reaches the activity's
                // maximum.
                if (selectedCount() >= albumAct.getMaxImgNum()){
                    ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                    return;
                }
                albumAct.showCameraAction();
            }
        });
    }

    private void bindPicItem(ViewHolder holder, AlbumPicItem item, int width, int height, final int position)
    {
        holder.cameraView.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
        // 使用glide处理图片
        if (Util.isOnMainThread())
            Glide.with(mContext).load(item.img).into(holder.image);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);
        // A preselected path in the activity's selectPics checks the item and is removed from that
        // list, so it is applied only on the first bind of that picture.
        if (albumAct.selectPics != null && albumAct.selectPics.size() > 0 && albumAct.selectPics.contains(item.img))
        {
            item.setChecked(true);
            albumAct.selectPics.remove(item.img);
        }
        if (item.checked)
        {
            holder.mask.setVisibility(View.VISIBLE);
            holder.checkImage.setImageResource(R.drawable.xuan_ze_red);
            // Rebinding a checked item records its index in positionPaths again.
            positionPaths.put(position - 1, item.img);
        } else
        {
            holder.mask.setVisibility(View.GONE);
            holder.checkImage.setImageResource(R.drawable.xuan_ze_hui);
        }
        holder.checkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int count = selectedCount();
                if (item.isCamera())
                {
                    if (count >= albumAct.getMaxImgNum())
                    {
                        ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                    } else
                    {
                        albumAct.showCameraAction();
                    }
                } else
                {
                    // flag is the requested new state; when checking at the limit the toast shows
                    // and checked stays false, so the item remains unchecked.
                    boolean flag = !item.isChecked();
                    boolean checked = false;
                    if (flag && count >= albumAct.getMaxImgNum())
                    {
                        ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                    } else if (flag)
                    {
                        // Checking updates both the shared store and positionPaths under the
                        // picture index; unchecking removes from both.
                        mAlbumLogic.markChecked(item.img);
                        positionPaths.put(position - 1, item.img);
                        checked = flag;
                    } else
                    {
                        mAlbumLogic.markUnchecked(item.img);
                        positionPaths.remove(position - 1);
                        checked = flag;
                    }
                    item.setChecked(checked);
                }
                // Redraws only this cell, then lets the activity refresh its selected count.
                notifyItemChanged(position);
                albumAct.updateSelectCount();
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The preview gets every path (imgs), the tapped adapter position (camera cell
                // counted, so the first picture is 1), the checked entries and the checked count,
                // and reports back under request code 233.
                Intent intent = new Intent(albumAct, AlbumPreviewAct.class);
                ArrayList<PicPOJO> list = new ArrayList<>();
                // Entries follow HashMap iteration order, which is not guaranteed to follow
                // picture index.
                for (Map.Entry<Integer, String> entry : positionPaths.entrySet())
                {
                    PicPOJO pic = new PicPOJO();
                    pic.setPosition(entry.getKey());
                    pic.setPicPhoto(entry.getValue());
                    list.add(pic);
                }
                intent.putStringArrayListExtra("imgs", selectedPaths);
                intent.putExtra("position", position);
                intent.putExtra("selectPic", list);
                intent.putExtra("imgType", 2);
                intent.putExtra("albumAdapter", true);
                intent.putExtra("length",albumAct.mAlbumLogic.getCheckedCount());
                albumAct.startActivityForResult(intent, 233);
            }
        });
    }

    /**
     * The selected count is read from the shared store, not from positionPaths or the item flags.
     */
    private int selectedCount()
    {
        return mAlbumLogic.getCheckedCount();
    }

    /**
     * Holds the cell's views; the camera view and picture container share one layout and are
     * toggled on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private final View container;

        private final View mask;

        private final LinearLayout checkLayout;

        private final ImageView checkImage;

        private final ImageView image;

        private final View cameraView;

        private final FrameLayout frameView;

        public ViewHolder(View view)
        {
            super(view);
            container = view.findViewById(R.id.container);
            mask = view.findViewById(R.id.mask);
            checkLayout = (LinearLayout) view.findViewById(R.id.check_layout);
            checkImage = (ImageView) view.findViewById(R.id.check_img);
            image = (ImageView) view.findViewById(R.id.image);
            cameraView = view.findViewById(R.id.camera);
            frameView = (FrameLayout) view.findViewById(R.id.frame);
        }
    }

    /**
     * 图片item，包括是否是拍照的item，是否选中状态
     */
    public static class AlbumPicItem
    {
        /**
         * Picture path, loaded by Glide and used as the key in the shared checked store.
         */
        String img;
        boolean checked;
        /**
         * True only for the entry added first by initItems.
         */
        boolean camera;

        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        public boolean isCamera()
        {
            return camera;
        }

        public void setCamera(boolean camera)
        {
            this.camera = camera;
        }
    }
}
