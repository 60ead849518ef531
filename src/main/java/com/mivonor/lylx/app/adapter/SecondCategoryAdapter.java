/*
 * Flattens a list of categories into one row sequence for an UltimateRecyclerView: for each
 * category a heading row (a text title, or a banner image when the category has an image), then
 * rows of up to three child categories, then an empty spacer row. Each CategoryItem carries its
 * own view type in mType, which getItemViewType returns and which both createViewHolderByType and
 * bindItem switch on. Child rows are bound by CategoryImgsViewHolder, image headings are sized
 * from mWidth, and title headings pass taps to the ItemClickCallback given to the constructor.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.viewholder.CategoryImgsViewHolder;
import com.mivonor.lylx.app.callback.ItemClickCallback;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.CategoryPOJO;
import com.mivonor.lylx.app.pojo.ChildCategoryPOJO;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryAdapter extends UltimateViewAdapter {

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding goes to bindHeader, which has an empty body.
        bindHeader((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createImgsViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int type) {
        return createPlainViewHolder(view, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewHolderByType(viewGroup, viewType);
    }

    @Override
    public int getAdapterItemCount() {
        // The row count is the base adapter's data size, which is the flattened list built by
        // setCategories.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    /**
     * Two shared option sets: the default one is used for banner images, and the RGB_565 one is
     * used for child category images in CategoryViewHolder.
     */
    private DisplayImageOptions defaultImageOptions = ImageOptionsUtils.getDefaultOptions();
    private DisplayImageOptions rgb565ImageOptions = ImageOptionsUtils.getOptions(Bitmap.Config.RGB_565);

    /**
     * Content width: the screen width minus 90dp. For example, on a 1080px screen at density 3,
     * this is 1080 - 270 = 810px.
     */
    private int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(90.0F);


    /**
     * Rebuilds mData from scratch but does not notify the adapter itself. When CollectionUtil
     * reports the input as empty, it returns at once and leaves the current rows in place.
     */
    public void setCategories(List<CategoryPOJO> categories) {
        if (CollectionUtil.isCollectionEmpty(categories)) {
            return;
        }
        // An existing list is cleared and reused rather than replaced.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        CategoryItem item;
        List<ChildCategoryPOJO> childIList;
        for (CategoryPOJO category : categories) {
            item = new CategoryItem();
            item.categoryId = category.getCategoryId();
            item.maskKey = category.getMaskKey();
            // A blank image string makes a text title heading; otherwise the heading is a banner
            // that keeps its image and width-to-height proportion.
            if (StringUtil.isBlank(category.getImg())) {
                item.mType = ViewTypes.TYPE_TITLE;
                item.name = category.getName();
            } else {
                item.mType = ViewTypes.TYPE_IMAGE;
                item.img = category.getImg();
                item.proportion = category.getProportion();
            }
            mData.add(item);
            int size = category.getChildCategories().size();
            // cols is the number of child rows, size/3 rounded up. For example, 7 children give 3
            // rows holding 3, 3 and 1; 6 give 2 rows; 0 give none, so the category gets only its
            // heading and spacer.
            int cols = size % 3 == 0 ? size / 3 : (size / 3 + 1);
            for (int i = 0; i < cols; i++) {
                childIList = new ArrayList<>();
                for (int j = 0; j < 3; j++) {
                    int p = i * 3 + j;
                    // Stops filling the last row once the children run out, so that row may hold
                    // fewer than three.
                    if (p > size - 1) {
                        break;
                    }
                    childIList.add(category.getChildCategories().get(p));
                }
                item = new CategoryItem();
                // Type 0 marks a child row; bindItem casts its holder to CategoryImgsViewHolder
                // and hands over childCategories.
                item.mType = 0;
                item.childCategories = childIList;
                mData.add(item);
            }
            // A spacer row closes each category; bindItem has no case for this type, so the row is
            // never bound.
            item = new CategoryItem();
            item.mType = ViewTypes.TYPE_EMPTY;
            mData.add(item);
        }
    }

    public SecondCategoryAdapter(Context context, ItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public int getItemViewType(int position) {
        CategoryItem item = getItem(position);
        // Falls back to the base type when no CategoryItem exists at the position.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View view, int type) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public UltimateRecyclerviewViewHolder createImgsViewHolder(ViewGroup view) {
        View layout = mInflater.inflate(R.layout.item_category_imgs, view, false);
        // Each child-row holder gets its own data model, created with a fixed page-name string.
        GLViewPageDataModel dataModel = new GLViewPageDataModel("分类搜索页");
        return new CategoryImgsViewHolder(layout, dataModel);
    }

    public UltimateRecyclerviewViewHolder createViewHolderByType(ViewGroup view, int type) {
        UltimateRecyclerviewViewHolder holder;
        View v;
        switch (type) {
            case ViewTypes.TYPE_IMAGE:
                v = mInflater.inflate(R.layout.item_second_category_image, view, false);
                holder = new ImageViewHolder(v);
                break;
            case ViewTypes.TYPE_TITLE:
                v = mInflater.inflate(R.layout.item_second_category_title, view, false);
                holder = new TitleViewHolder(v, mItemClickCallback);
                break;
            // The spacer reuses the image layout but with a plain holder, so no image is ever
            // loaded into it.
            case ViewTypes.TYPE_EMPTY:
                v = mInflater.inflate(R.layout.item_second_category_image, view, false);
                holder = new UltimateRecyclerviewViewHolder(v);
                break;
            default:
                // Types other than the three added here are created by the base adapter.
                holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(view, type);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) viewHolder, position);
    }

    public void bindHeader(UltimateRecyclerviewViewHolder holder, int position) {
        // 如果有头部
    }

    public void bindItem(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryItem item = getItem(position);
        // Type 0 binds a row of children. Types 1 to 3 stretch across the full span, and 1 also
        // calls bindHeader. The image and title types bind their own data, and any other type is
        // left as inflated.
        switch (getItemViewType(position)) {
            case 0:
                ((CategoryImgsViewHolder) holder).bindCategories(item.childCategories);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindHeader(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case ViewTypes.TYPE_IMAGE:
                ((ImageViewHolder) holder).bindImage(position, item.img, item.proportion);
                break;
            case ViewTypes.TYPE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The "all" view is shown only for headings that have a maskKey.
                if (item.maskKey == null) {
                    titleViewHolder.allView.setVisibility(View.GONE);
                } else {
                    titleViewHolder.allView.setVisibility(View.VISIBLE);
                }
                titleViewHolder.setValue(position, item.name);
                break;

        }
    }

    public UltimateRecyclerviewViewHolder createEmptyViewHolder(ViewGroup parent) {
        return null;
    }

    private class ImageViewHolder extends UltimateRecyclerviewViewHolder {

        private ImageView mImage;

        public ImageViewHolder(View view) {
            super(view);
            mImage = (ImageView) UiHelper.findView(view, R.id.cate_title_image);

        }

        public void bindImage(int position, String imgUrl, float proportion) {
            mPosition = position;
            // proportion is width over height, and 0 falls back to 2.475. For example, with mWidth
            // 810 the height is (int)(810 / 2.475) = 327.
            float scale = proportion == 0 ? 2.475f : proportion;
            int height = (int) (mWidth / scale);
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = height;
            mImage.setLayoutParams(layoutParams);
            // Hands the same size to the image loader so it decodes the image for these bounds.
            ImageOptionsUtils.setImageSize(mWidth, height, mImage);
            ImageUtil.displayImage(imgUrl, mImage, defaultImageOptions);
        }
    }

    private class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView mTitleText;
        private TextView allView;
        private View layout;

        public TitleViewHolder(View v, ItemClickCallback callback) {
            super(v, callback);
            layout = UiHelper.findView(v, R.id.category_layout);
            mTitleText = (TextView) UiHelper.findView(v, R.id.category_name);
            allView = (TextView) UiHelper.findView(v, R.id.category_all);
            // The whole heading layout is clickable, with the holder as the listener. setValue
            // stores mPosition so the click can be tied to this row.
            ClickUtil.setOnClickListener(layout, this);
        }

        public void setValue(int position, String category) {
            mPosition = position;
            mTitleText.setText(category);
        }

    }

    private class CategoryViewHolder extends UltimateRecyclerviewViewHolder {

        private View container;
        private ImageView imageView;
        private TextView title;

        public CategoryViewHolder(View v, ItemClickCallback callback) {
            super(v, callback);
            container = UiHelper.findView(v, R.id.category_container);
            imageView = (ImageView) UiHelper.findView(v, R.id.cate_img);
            title = (TextView) UiHelper.findView(v, R.id.cate_name);

            // Three square images share mWidth with four 10dp gaps. For example, with mWidth 810
            // at density 3, size = (810 - 120) / 3 = 230px.
            int size = (mWidth - DeviceUtil.dp2px(10.0F) * 4) / 3;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = size;
            lp.width = size;
            imageView.setLayoutParams(lp);
            ImageOptionsUtils.setImageSize(size, size, imageView);
            ClickUtil.setOnClickListener(container, this);
        }

        public void bindData(int positon, ChildCategoryPOJO category) {
            mPosition = positon;
            title.setText(category.getName());
            // Categories flagged disableFrame show no grey border behind their image.
            if (category.isDisableFrame()) {
                imageView.setBackground(null);
            } else {
                imageView.setBackgroundResource(R.drawable.standard_border_grey);
            }
            ImageUtil.displayImage(category.getImg(), imageView, rgb565ImageOptions);
        }
    }

    /**
     * Adds three view types to those in VIEW_TYPES; bindItem also handles the raw values 0 to 3.
     */
    public class ViewTypes extends VIEW_TYPES {
        static final int TYPE_IMAGE = 5;
        static final int TYPE_TITLE = 6;
        static final int TYPE_EMPTY = 7;
    }

    /**
     * Heading rows fill categoryId, maskKey, and either name or img and proportion; child rows
     * fill only childCategories; spacer rows fill only mType.
     */
    public class CategoryItem {
        public int categoryId;
        public String maskKey;
        public ChildCategoryPOJO childCategory;
        public String name;
        public String img;
        public float proportion;
        public int mType;
        public List<ChildCategoryPOJO> childCategories;
    }

    @Override
    public CategoryItem getItem(int position) {
        // Casts the base adapter's item, so every entry of mData must be a CategoryItem.
        return (CategoryItem) super.getItem(position);
    }
}
