/*
 * Backs a photo-picker grid whose first cell opens the camera and whose other cells show local
 * images with a check toggle. The constructor and refresh build the rows from image paths, and
 * each image's first check state comes from the shared UrlCheckState. UrlCheckState also gives the
 * selected count used for the max-image limit. Because the camera occupies adapter position 0, the
 * image at position p is entry p-1 of imagePaths and is keyed as p-1 in selectedPositions. Tapping
 * a check updates UrlCheckState and this adapter, then has AlbumAct update its counter; tapping an
 * image opens AlbumPreviewAct for a result.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AlbumAct;
import com.mivonor.lylx.app.act.AlbumPreviewAct;
import com.mivonor.lylx.app.logic.UrlCheckState;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.pojo.PicPOJO;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseAdapter {
    private AlbumAct albumAct;
    /**
     * Adapter rows: entry 0 is the camera placeholder, and entry i (i ≥ 1) is imgFiles[i-1].
     */
    private List<AlbumImageItem> items;
    /**
     * Image paths only, without the camera entry, sent whole to the preview screen; the field is
     * final, so buildItems clears and refills it in place.
     */
    private final ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Maps image index (adapter position minus one) to path. It is filled only while binding or on
     * a tap, so a row that is checked in mAlbumLogic but never scrolled into view is absent.
     */
    private final HashMap<Integer, String> selectedPositions;
    private final UrlCheckState mAlbumLogic;
    private LayoutInflater layoutInflater;
    private int width;

    private final DisplayImageOptions mOptions;

    public AlbumAdapter(AlbumAct albumAct, List<String> imgFiles, UrlCheckState mAlbumLogic) {
        this.albumAct = albumAct;
        this.mAlbumLogic = mAlbumLogic;
        // buildItems calls mAlbumLogic.isChecked, so this call must stay after mAlbumLogic is
        // assigned.
        buildItems(imgFiles);
        //选择图片 选择的位置
        this.selectedPositions = new HashMap<Integer, String>();
        // Three equal square cells across the screen after 16dp of spacing; e.g. a 1080px screen
        // where dp2px(16f) is 48 gives (1080 - 48) / 3 = 344px per side.
        this.width = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(16f)) / 3;

        mOptions = ImageOptionsUtils.createDisplayOptions(R.drawable.album_default, R.drawable.album_default, R.drawable.album_default);
    }

    private void buildItems(List<String> imgFiles) {
        this.items = new ArrayList<AlbumImageItem>();
        this.imagePaths.clear();
        //第一项为照相机
        this.items.add(new AlbumImageItem() {
            AlbumImageItem init() {
                camera = true;
                return this;
            }
        }.init());
        for (String path : imgFiles) {
            boolean checked = mAlbumLogic.isChecked(path);
            AlbumImageItem item = new AlbumImageItem();
            item.img = path;
            item.checked = checked;

            this.items.add(item);
            this.imagePaths.add(path);
        }
    }

    /**
     * Positions recorded for the old list no longer match, so they are dropped; check states are
     * read again from mAlbumLogic by buildItems.
     */
    public void refresh(List<String> imgFiles) {
        this.selectedPositions.clear();
        buildItems(imgFiles);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumItemHolder holder = null;
        if (convertView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(albumAct);
            }
            convertView = layoutInflater.inflate(R.layout.album_item_image,
                    parent, false);

            holder = new AlbumItemHolder();
            holder.container = convertView.findViewById(R.id.container);
            holder.mask = convertView.findViewById(R.id.mask);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.check_img);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.cameraView = convertView.findViewById(R.id.camera);

            // The square size is set only when a view is inflated; recycled views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (AlbumItemHolder) convertView.getTag();
        }

        if (holder != null) {
            // Position 0 always renders as the camera cell. Views are recycled between the two
            // kinds, so each bind method sets the visibility of both cameraView and container.
            if (position == 0) {
                this.bindCameraItem(holder);
            } else {
                AlbumImageItem item = items.get(position);
                bindImageItem(holder, item, width, width, position);
            }
        }
        return convertView;
    }

    private void bindCameraItem(final AlbumItemHolder holder) {
        holder.container.setVisibility(View.GONE);
        holder.cameraView.setVisibility(View.VISIBLE);
        holder.cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击照相机
                if (getSelectedCount() >= albumAct.getMaxImgNum()) {
                    ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                    return;
                }
                albumAct.showCameraAction();
            }
        });
    }

    private void bindImageItem(final AlbumItemHolder holder, final AlbumImageItem item,
                               final int width, final int height, final int position) {
        holder.cameraView.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);


        ImageUtil.displayCachedImage(item.img, holder.image, mOptions);//显示图片

        // The cast assumes the image's parent in album_item_image is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = width;   //将图片的宽
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);
        //只是加载需要显示被选的
        if (AlbumAct.selectPics != null && AlbumAct.selectPics.contains(item.img)) {
            item.setChecked(true);
        }
        if (item.checked) {//综合显示选择的图片
            holder.mask.setVisibility(View.VISIBLE);
            holder.checkImg.setImageResource(R.drawable.xuan_ze_red);
            // Records checked images during binding so the preview also gets selections loaded
            // from state, not only ones tapped here.
            selectedPositions.put(position - 1, item.img);
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.checkImg.setImageResource(R.drawable.xuan_ze_hui);

        }
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read before toggling, so a full selection still allows unchecking
                // (newState false) but blocks a new check.
                int selectedCount = getSelectedCount();
                //点击选择按钮
                if (item.isCamera()) {
                    if (selectedCount >= albumAct.getMaxImgNum()) {
                        ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                        return;
                    }
                    albumAct.showCameraAction();
                } else {
                    boolean newState = !item.isChecked();
                    // With a max of 9 and 9 checked, checking a tenth shows the toast and leaves
                    // all state unchanged; the redraw and updateSelectCount below still run.
                    if (newState && selectedCount >= albumAct.getMaxImgNum()) {
                        ToastNetworkHelper.showShortToast(albumAct, UiHelper.getString(R.string.selected_pic_is_max));
                    } else {
                        if (newState) {//选中了图片
                            // Selection lives both in mAlbumLogic, which gives the count and check
                            // states on rebuild, and in selectedPositions, which feeds the
                            // preview, so both are updated together.
                            mAlbumLogic.markChecked(item.img);
                            selectedPositions.put(position - 1, item.img);
                        } else {
                            mAlbumLogic.markUnchecked(item.img);
                            selectedPositions.remove(position - 1);
                        }
                        item.setChecked(newState);
                    }
                }
                AlbumAdapter.this.notifyDataSetChanged();
                albumAct.updateSelectCount();
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击预览图片进入大图
                Intent intent = new Intent(albumAct, AlbumPreviewAct.class);
                ArrayList<PicPOJO> selectPics = new ArrayList<PicPOJO>();
                // HashMap iteration order is unspecified, so the preview receives the selected
                // pictures in no guaranteed order.
                for (Map.Entry<Integer, String> entry : selectedPositions.entrySet()) {
                    PicPOJO selectPic = new PicPOJO();
                    selectPic.setPosition(entry.getKey());
                    selectPic.setPicPhoto(entry.getValue());
                    selectPics.add(selectPic);
                }
                intent.putStringArrayListExtra("imgs", imagePaths);
                // This is the adapter position including the camera offset, one more than the
                // image's index in imagePaths and its key in selectedPositions.
                intent.putExtra("position", position);
                intent.putExtra("selectPic", selectPics);
                intent.putExtra("imgType", 2);
                intent.putExtra("albumAdapter", true);
                // The result comes back to albumAct's onActivityResult with request code 233.
                albumAct.startActivityForResult(intent, 233);
            }
        });
    }

    /**
     * Counts from mAlbumLogic rather than selectedPositions, since the map only holds rows that
     * have been bound or tapped.
     */
    private int getSelectedCount() {
        return this.mAlbumLogic.getCheckedCount();
    }

    static class AlbumItemHolder {
        View container;
        View mask;
        LinearLayout checkLayout;
        ImageView checkImg;
        ImageView image;
        View cameraView;
    }

    /**
     * Row model; camera is set only on the first entry built in buildItems.
     */
    public static class AlbumImageItem {
        boolean checked;
        boolean camera;
        String img;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isCamera() {
            return camera;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }
    }
}
