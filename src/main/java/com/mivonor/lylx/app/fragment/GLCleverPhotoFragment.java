/*
 * Extends the TuSDK turn-and-cut edit fragment into a photo editor with two modes. In tag mode, a
 * square overlay forwards touches. In filter mode, a horizontal row shows the photo previewed
 * under each filter from FilterHelper. loadView finds the views, wires the clicks, sizes the
 * overlay, builds the filter row with position 0 checked and ends in tag mode. Taps on the
 * buttons, the mode tabs, the overlay and the filter items are reported through the
 * TagEditListener given to setListener, and updateFilterSelection lets the caller re-render the
 * row and move the check mark. The SDK getters for the filter, turn, mirror and complete buttons
 * and for the filter bar all return null here.
 */
package com.mivonor.lylx.app.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.GLCleverPhotoActivity;
import com.mivonor.lylx.app.application.ZFLApplication;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.logic.FilterHelper;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ClickUtil.NoFastClickListener;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;

public class GLCleverPhotoFragment extends TuEditTurnAndCutFragment implements NoFastClickListener {
    private FrameLayout tagView = null;
    public static final int MODE_FILTER = 100;
    public static final int MODE_TAG = 101;
    /**
     * mode starts as MODE_FILTER, but loadView ends in switchToTagMode, so once the view is loaded
     * it reads MODE_TAG until the filter tab is tapped.
     */
    private int mode = MODE_FILTER;
    private FrameLayout tagsContainer = null;
    private HorizontalScrollView filterScroll = null;
    private LinearLayout filterItemContainer = null;
    private RelativeLayout tagTypeLayout = null;
    private ImageView chooseGoodsButton = null;
    private ImageView addDescButton = null;
    private LinearLayout tagInfoTips = null;

    private View filterLine = null;
    private ImageView filterIcon = null;
    private TextView filterText = null;
    private View tagLine = null;
    private ImageView tagIcon = null;
    private TextView tagText = null;
    private GLCleverPhotoActivity activity = null;

    /**
     * Receives every user action; the overlay's touch handler calls it without a null check, while
     * the click handlers check it first.
     */
    private TagEditListener listener = null;
    /**
     * One holder per filter, in FilterHelper order; the list is created on the first
     * loadFilterItems call and refilled on each later one.
     */
    private List<FilterItemHolder> filterItems = null;

    public void setListener(TagEditListener listener) {
        this.listener = listener;
    }


    @Override
    protected void navigatorBarLoaded(TuSdkNavigatorBar navigatorBar) {

    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        activity = (GLCleverPhotoActivity) getActivity();
        TuMaskRegionView cutRegionView = getCutRegionView();
        // The edge colours are applied only when the base fragment provides a cut region view.
        if (cutRegionView != null) {
            cutRegionView.setEdgeMaskColor(UiHelper.getColor(R.color.lsq_edge_mask_color));
            cutRegionView.setEdgeSideColor(UiHelper.getColor(R.color.lsq_edge_side_color));
        }
        this.tagView = (FrameLayout) UiHelper.findView(view, R.id.flTagView);
        this.tagsContainer = (FrameLayout) UiHelper.findView(view, R.id.tags_container);
        this.tagTypeLayout = (RelativeLayout) UiHelper.findView(view, R.id.rlTagType);
        this.chooseGoodsButton = (ImageView) UiHelper.findView(view, R.id.ivChooseGoods);
        this.addDescButton = (ImageView) UiHelper.findView(view, R.id.ivAddDesc);
        this.tagInfoTips = (LinearLayout) UiHelper.findView(view, R.id.llAddTagInfoTips);

        LinearLayout filterTagLayout = (LinearLayout) UiHelper.findView(view, R.id.llFilter);
        this.filterLine = UiHelper.findView(view, R.id.viewFilterLine);
        this.filterIcon = (ImageView) UiHelper.findView(view, R.id.ivFilter);
        this.filterText = (TextView) UiHelper.findView(view, R.id.tvFilter);
        this.tagLine = UiHelper.findView(view, R.id.viewTagLine);
        this.tagIcon = (ImageView) UiHelper.findView(view, R.id.ivTag);
        this.tagText = (TextView) UiHelper.findView(view, R.id.tvTag);

        LinearLayout tagFilterLayout = (LinearLayout) UiHelper.findView(view, R.id.llTag);
        this.filterScroll = (HorizontalScrollView) UiHelper.findView(view, R.id.hsvScroll);
        this.filterItemContainer = (LinearLayout) UiHelper.findView(view, R.id.llFilterItem);

        // The two buttons and the two mode tabs all go to onNoFastClick, which tells them apart by
        // view id.
        ClickUtil.setNoFastClickListener(this.chooseGoodsButton, this);
        ClickUtil.setNoFastClickListener(this.addDescButton, this);
        ClickUtil.setNoFastClickListener(filterTagLayout, this);
        ClickUtil.setNoFastClickListener(tagFilterLayout, this);
        Bitmap bitmap = this.getImage();
        if (bitmap != null) {
            TuSdkSize tuSdkSize = TuSdkSize.create(bitmap);
            int screenWidth = DeviceUtil.getScreenWidth();
            int dpWidth = DeviceUtil.dp2px(tuSdkSize.width / 2);
            int dpHeight = DeviceUtil.dp2px(tuSdkSize.height / 2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tagView.getLayoutParams();
            // Both size expressions cancel the bitmap term: width is dpWidth + (screenWidth -
            // dpWidth) and height is screenWidth - dpHeight + dpHeight. A 1080-pixel-wide screen
            // therefore gives a 1080 x 1080 overlay whatever the image size. Without a bitmap, the
            // size from the layout is kept.
            layoutParams.width = dpWidth + (screenWidth - dpWidth);
            layoutParams.height = screenWidth - dpHeight + dpHeight;
            this.tagView.setLayoutParams(layoutParams);
        }

        this.tagView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action=event.getAction();
                // Only ACTION_UP reaches the listener, together with tagsContainer. Returning true
                // for every event, including ACTION_DOWN, is what lets Android keep sending the
                // rest of the gesture, and so the UP, to this handler.
                if(action== MotionEvent.ACTION_UP){
                    listener.onClickTagView(tagsContainer, event);
                }
                return true;
            }
        });

        // Builds the row from the current image with position 0 checked, then shows tag mode, so
        // the filter row starts hidden.
        this.loadFilterItems(this.getImage(), 0);
        switchToTagMode();
    }

    public FrameLayout getTagsContainer() {
        return tagsContainer;
    }

    public int getMode() {
        return mode;
    }

    /**
     * tagTypeLayout is found in loadView, so this has to be called after the view is loaded.
     */
    public void setTagTypeVisibility(int visibility) {
        this.tagTypeLayout.setVisibility(visibility);
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);
    }

    @Override
    protected void initCreateView(){}

    @Override
    public ImageView getFilterButton() {
        return null;
    }

    @Override
    public ImageView getTrunButton() {
        return null;
    }

    @Override
    public ImageView getMirrorButton() {
        return null;
    }

    @Override
    public TextView getCompleteButton() {
        return null;
    }

    @Override
    public TuNormalFilterView getGroupFilterBar() {
        return null;
    }

    /**
     * Re-renders every preview from the given bitmap, moves the check to position and scrolls the
     * row to x,y, the same kinds of values onSwitchFilter reports.
     */
    public void updateFilterSelection (int position, Bitmap bitmap, int x, int y){
        this.applyFilterSelection(bitmap, position, x, y);
    }

    /**
     * Rebuilds the row from scratch, with one view and one holder per filter. checkedPosition is
     * the position that starts checked.
     */
    private void loadFilterItems(Bitmap bitmap, int checkedPosition) {
        // Views and holders are both cleared first, so a second call does not leave stale items
        // behind.
        this.filterItemContainer.removeAllViews();
        if (this.filterItems == null) {
            this.filterItems = new ArrayList<>();
        }
        this.filterItems.clear();
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        int n = 0;
        for (FilterHelper.FilterItem filterItem : FilterHelper.getFilterItems()) {
            View view = inflater.inflate(getFilterItemLayoutId(), (ViewGroup) this.filterItemContainer, false);
            // Only the first item gets a 10dp left margin, which sets the row's starting inset.
            if (n == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = DeviceUtil.dp2px(10.0F);
                view.setLayoutParams(layoutParams);
            }
            // n is the holder's position, and the holder checks itself when n equals
            // checkedPosition, so with 0 only the first filter starts checked.
            FilterItemHolder holder = new FilterItemHolder(view, n, checkedPosition);
            holder.bindFilterItem(filterItem.mFilterCode, filterItem.stringResId, bitmap);

            this.filterItems.add(holder);
            this.filterItemContainer.addView(view);
            ++ n;
        }
        // A rebuilt row starts scrolled to the left.
        this.filterScroll.smoothScrollTo(0, 0);
    }

    private void applyFilterSelection(Bitmap bitmap, final int i, final int x, final int y) {
        // With no holders, only the scroll happens; otherwise each holder submits a new background
        // render, one task per filter on every call.
        if (!CollectionUtil.isCollectionEmpty(this.filterItems)) {
            for (final FilterItemHolder filterItemHolder: this.filterItems) {
                filterItemHolder.loadFilterPreview(filterItemHolder.mFilterCode, bitmap);
                // setChecked compares i with each holder's own position, so one holder is checked
                // when i is in range and none when it is not.
                filterItemHolder.setChecked(i);
            }
        }
        this.filterScroll.smoothScrollTo(x, y);
    }

    private void switchToFilterMode() {
        this.mode = MODE_FILTER;
        this.tagView.setVisibility(View.GONE);
        this.filterScroll.setVisibility(View.VISIBLE);

        // getGroupFilterBar returns null in this class, so the bar is shown or hidden only when a
        // subclass returns one.
        TuNormalFilterView groupFilterBar = this.getGroupFilterBar();
        if (groupFilterBar != null) {
            groupFilterBar.setVisibility(View.VISIBLE);
        }

        // Filter mode hides the overlay and tag tips and marks the filter tab with its line,
        // checked icon and red text; switchToTagMode applies the mirror image of these settings.
        this.tagInfoTips.setVisibility(View.GONE);

        this.filterLine.setVisibility(View.VISIBLE);
        this.filterIcon.setImageResource(R.drawable.icon_filter_clever_checked);
        this.filterText.setTextColor(UiHelper.getColor(R.color.red19));

        this.tagLine.setVisibility(View.GONE);
        this.tagIcon.setImageResource(R.drawable.icon_tag_clever);
        this.tagText.setTextColor(UiHelper.getColor(R.color.standard_text_black));

    }

    private void switchToTagMode() {
        this.mode = MODE_TAG;
        this.tagView.setVisibility(View.VISIBLE);
        this.filterScroll.setVisibility(View.GONE);

        TuNormalFilterView groupFilterBar = this.getGroupFilterBar();
        if (groupFilterBar != null) {
            groupFilterBar.setVisibility(View.GONE);
        }

        this.tagInfoTips.setVisibility(View.VISIBLE);

        this.filterLine.setVisibility(View.GONE);
        this.filterIcon.setImageResource(R.drawable.icon_filter_clever);
        this.filterText.setTextColor(UiHelper.getColor(R.color.standard_text_black));

        this.tagLine.setVisibility(View.VISIBLE);
        this.tagIcon.setImageResource(R.drawable.icon_tag_clever_checked);
        this.tagText.setTextColor(UiHelper.getColor(R.color.red19));

    }

    public static int getLayoutId() {
        return R.layout.fragment_custom_clever_photo_layout;
    }

    public static int getFilterItemLayoutId() {
        return R.layout.custom_tusdk_impl_component_widget_group_filter_item_view;
    }

    @Override
    public void onNoFastClick(View view) {
        // Tab taps switch the mode before notifying the listener, so getMode already returns the
        // new mode inside onTagSelected and onFilterSelected.
        switch (view.getId()) {
            case R.id.ivChooseGoods:
                if (this.listener != null) {
                    this.listener.onClickChooseGoods();
                }
                break;
            case R.id.ivAddDesc:
                if (this.listener != null) {
                    this.listener.onClickAddDesc();
                }
                break;
            case R.id.llTag:
                this.switchToTagMode();
                if (this.listener != null) {
                    this.listener.onTagSelected();
                }
                break;
            case R.id.llFilter:
                this.switchToFilterMode();
                if (this.listener != null) {
                    this.listener.onFilterSelected();
                }
                break;
            default:
                break;
        }
    }


    public void completeEdit(){
        // Delegates to the handleCompleteButton inherited from the SDK edit fragment.
        handleCompleteButton();
    }

    /**
     * onSwitchFilter carries the filter code, its position and the row's scroll offsets at tap
     * time, which match the arguments updateFilterSelection takes.
     */
    public interface TagEditListener {
        void onClickChooseGoods();
        void onClickAddDesc();
        void onTagSelected();
        void onFilterSelected();
        void onClickTagView(FrameLayout tagContainer, MotionEvent event);
        void onSwitchFilter(String filterCode, int position, int scrollX, int scrollY);
    }

    /**
     * Wraps one inflated filter view. mPosition is fixed at creation, while mFilterCode is set by
     * bindFilterItem and is what taps compare.
     */
    private class FilterItemHolder implements ClickUtil.NoFastClickListener {
        private final View mView;
        final int mPosition;
        final ImageView itemImage;
        final TextView itemTitle;
        final RelativeLayout selectedMark;

        String mFilterCode;
        boolean isChecked = false;

        FilterItemHolder(View view, int position, int checkedPosition) {
            this.mView = view;
            this.mPosition = position;
            this.itemImage = (ImageView) UiHelper.findView(view, R.id.lsq_item_image);
            this.itemTitle = (TextView) UiHelper.findView(view, R.id.lsq_item_title);
            this.selectedMark = (RelativeLayout) UiHelper.findView(view, R.id.lsq_item_selected);
            this.setChecked(checkedPosition);
            ClickUtil.setNoFastClickListener(this.mView, this);
        }

        void setChecked(int position) {
            // Both isChecked and the mark's visibility follow only a match between mPosition and
            // the given position.
            this.isChecked = (this.mPosition == position);
            if (this.isChecked) {
                this.selectedMark.setVisibility(View.VISIBLE);
            } else {
                this.selectedMark.setVisibility(View.GONE);
            }
        }

        void bindFilterItem(String filterCode, int titleId, Bitmap bitmap) {
            this.mFilterCode = filterCode;
            // The preview is rendered in the background, so the title can appear before the
            // thumbnail.
            this.loadFilterPreview(filterCode, bitmap);
            this.itemTitle.setText(UiHelper.getString(titleId));
        }

        void loadFilterPreview(final String filterCode, final Bitmap bitmap) {
            // Submits FilterHelper.applyFilter on the given bitmap to the app data holder; when
            // the future is done, its result is set on itemImage. A holder with two pending
            // requests gets both results, and the image shows whichever callback runs last.
            ZFLApplication.getInstance().getAppDataHolder().submit(new TaskRunner.BackgroundTask<Bitmap>() {
                @Override
                public Bitmap run() {
                    return FilterHelper.applyFilter(bitmap, filterCode);
                }
            }, new FutureCallback<Bitmap>() {
                @Override
                public void onFutureDone(TaskFuture<Bitmap> future) {
                    itemImage.setImageBitmap(future.get());

                }
            });
        }

        @Override
        public void onNoFastClick(View view) {
            // Marks are matched by filter code rather than position, so holders sharing a code
            // would all show the mark.
            for (FilterItemHolder holder: filterItems) {
                if (holder.mFilterCode.equals(this.mFilterCode)) {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedMark.setVisibility(View.GONE);
                }
            }

            // The scroll offsets are read at tap time so the caller can return the row to the same
            // place through updateFilterSelection.
            if (listener != null) {
                listener.onSwitchFilter(this.mFilterCode, this.mPosition, filterScroll.getScrollX(), filterScroll.getScrollY());
            }
        }
    }
}
