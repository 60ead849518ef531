/*
 * Turns a list of question-and-answer entries into flat typed rows and renders each row with a
 * holder picked by its view type. For each entry, buildItems emits a title row, one row per image
 * and an answer row, and tags each with the entry's index. getItemViewType reads the row's type,
 * onCreateViewHolder picks a layout for it, and onBindViewHolder dispatches to the matching bind
 * method. Title rows carry TYPE_CONTENT and answer rows carry type 0; AnswerContentHolder draws
 * both and styles them by that type.
 */
package com.mivonor.lylx.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.pojo.AnswerAndQuestionPOJO;
import com.mivonor.lylx.app.pojo.AnswerImagePOJO;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class GLAnswerAndQuestionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLAnswerAndQuestionAdapter.AnswerItem> {



    public GLAnswerAndQuestionAdapter(Context context) {
        super(context);
    }

    /**
     * Appends to mData without clearing or notifying, so the caller must refresh the view, and a
     * second call adds the rows again. Null or empty input adds nothing. Example: entry 0 with a
     * title, two images and an answer yields four rows tagged mIndex 0, in the order TYPE_CONTENT,
     * TYPE_IMAGE, TYPE_IMAGE, 0.
     */
    public void buildItems(List<AnswerAndQuestionPOJO> data){
       if(!CollectionUtil.isCollectionEmpty(data)){
           int dataSize = data.size();
           for(int index = 0; index < dataSize; index++){
               AnswerAndQuestionPOJO item = data.get(index);
               final String title = item.getTitle();
               if(!TextUtils.isEmpty(title)){
                   AnswerItem titleItem = new AnswerItem(AnswerConstants.TYPE_CONTENT);
                   titleItem.mTitle = title;
                   titleItem.mIndex = index;
                   mData.add(titleItem);
               }

               final List<AnswerImagePOJO> imgList = item.getImgList();
               if(!CollectionUtil.isCollectionEmpty(imgList)){
                   for(AnswerImagePOJO image : imgList){
                       AnswerItem imageItem = new AnswerItem(AnswerConstants.TYPE_IMAGE);
                       imageItem.image = image;
                       imageItem.mIndex = index;
                       mData.add(imageItem);
                   }
               }

               final String answer = item.getAnswer();
               if(!TextUtils.isEmpty(answer)){
                   AnswerItem answerItem = new AnswerItem(0);
                   answerItem.answerText = answer;
                   answerItem.mIndex = index;
                   mData.add(answerItem);
               }

           }
       }
    }


    public int getItemViewType(int position) {
        // Under a header, position 0 gives index -1, which skips getItem and falls back to the
        // library's type; a null item falls back the same way.
        int index = hasHeaderView() ? position - 1 : position;
        AnswerItem item = index >= 0 ? getItem(index) : null;
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        // Types 100 to 102 get their own layouts; any other type, including answer rows of type 0,
        // is left to the library's onCreateViewHolder.
        if(viewType == AnswerConstants.TYPE_TITLE){
            View v = mInflater.inflate(R.layout.item_answer_title, parent, false);
            holder = new AnswerTitleHolder(v);
        }else if(viewType == AnswerConstants.TYPE_CONTENT){
            View v = mInflater.inflate(R.layout.item_answer_content, parent, false);
            holder = new AnswerContentHolder(v);
        }else if(viewType == AnswerConstants.TYPE_IMAGE){
            View v = mInflater.inflate(R.layout.item_answer_image, parent, false);
            holder = new AnswerImageHolder(v);
        }else{
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // onBindViewHolder casts type-0 rows to AnswerContentHolder, which this factory returns on
        // the content layout.
        View v = mInflater.inflate(R.layout.item_answer_content, parent, false);
        return new AnswerContentHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row gets header id 0, so all rows form a single group.
        return 0;
    }



    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // When hasHeaderView() is true, data lookups use position - 1, and getItemViewType applies the same
        // shift.
        boolean isFooter = hasHeaderView();
        int index = position;
        if(isFooter){
            index = position - 1;
        }
        // The type is read from the adapter position, not from index, because getItemViewType
        // applies the header shift itself.
        int viewType = getItemViewType(position);
        switch(viewType){
            // Answer rows: bindContent gets the data index so it can tell whether this is the last
            // row.
            case 0:{
                AnswerContentHolder contentHolder = (AnswerContentHolder) holder;
                contentHolder.bindContent(index, viewType, getItem(index));
                break;
            }

            // TYPE_TITLE rows set a fixed string resource and use no row data; buildItems never
            // creates this type.
            case AnswerConstants.TYPE_TITLE:{
                AnswerTitleHolder titleHolder = (AnswerTitleHolder) holder;
                titleHolder.setValue();
                break;
            }
            case AnswerConstants.TYPE_CONTENT:{
                AnswerContentHolder contentHolder = (AnswerContentHolder) holder;
                contentHolder.bindContent(index, viewType, getItem(index));
                break;
            }
            case AnswerConstants.TYPE_IMAGE:{
                AnswerImageHolder imageHolder = (AnswerImageHolder) holder;
                imageHolder.bindImage(getItem(index));
                break;
            }
            // For types 2 and 3 only full span is set, and no row data is bound.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override

    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override

    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * One flattened row. mIndex is the source entry's position in the list given to buildItems.
     * Only the field matching mType is filled: mTitle for TYPE_CONTENT, image for TYPE_IMAGE and
     * answerText for type 0.
     */
    class AnswerItem {

        int mIndex;

        String answerText;
        AnswerImagePOJO image;

        public String mTitle;
        public final int mType;

        AnswerItem(int type){
            mType = type;
        }
    }

    /**
     * These values differ from 0, 2 and 3, the other types onBindViewHolder switches on, so every
     * case label stays distinct.
     */
    private class AnswerConstants extends VIEW_TYPES{
        static final int TYPE_TITLE = 100;
        static final int TYPE_IMAGE = 101;
        static final int TYPE_CONTENT = 102;
    }

    private class AnswerTitleHolder extends UltimateRecyclerviewViewHolder{
        private final TextView titleView;
        AnswerTitleHolder(View v){
            super(v);
            titleView = (TextView) UiHelper.findView(v, R.id.tvAnswerTitle);
        }

        public void setValue() {
            titleView.setText(UiHelper.getString(R.string.answer_and_question_title));
        }
    }

    private class AnswerImageHolder extends UltimateRecyclerviewViewHolder{

        private final ImageView imageView;
        /**
         * The image width is the screen width minus 20dp, computed once when the holder is built.
         */
        private final int mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0f);

        AnswerImageHolder(View v){
            super(v);
            imageView = UiHelper.findView(v, R.id.ivAnswerImg);
        }

        public void bindImage(AnswerItem answerItem) {
            AnswerImagePOJO imagePOJO = answerItem.image;
            int width = mWidth;
            // The height follows the image's width-to-height proportion; for example, width 1040
            // and proportion 2.0 give height 520. The division is done in float, so a proportion
            // of 0 yields infinity, which the int cast turns into Integer.MAX_VALUE.
            int height = (int)(1.0f * width / imagePOJO.getProportion());
            // The cast requires the image view's parent in item_answer_image to be a LinearLayout;
            // any other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            ImageOptionsUtils.setImageSize(width, height, imageView);
            ImageUtil.displayImage(imagePOJO.getUrl(), imageView);
        }
    }

    private class AnswerContentHolder extends UltimateRecyclerviewViewHolder {
        private final TextView contentView;
        private final View bottomView;

        AnswerContentHolder(View v) {
            super(v);
            contentView = (TextView) UiHelper.findView(v, R.id.tvAnswerContent);
            bottomView = UiHelper.findView(v, R.id.viewBottom);
        }


        /**
         * index is the data index and is used only for answer rows, to spot the last row;
         * itemIndex is the source entry's position and sets title margins. Typeface and top margin
         * are set on every bind because one holder type is reused between title and answer rows.
         */
        public void bindContent(int index, int viewType, AnswerItem item) {
            int itemIndex = item.mIndex;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(viewType == AnswerConstants.TYPE_CONTENT){
                contentView.setText(item.mTitle);
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The first entry's title gets a 20dp top margin and later titles get 30dp, which
                // spaces the groups apart.
                if(itemIndex == 0){
                    params.topMargin = DeviceUtil.dp2px(20.0f);
                }else{
                    params.topMargin = DeviceUtil.dp2px(30.0f);
                }
            }else if(viewType == 0){
                // The bottom view shows only on the last row of the whole list; for example, with
                // 7 rows it shows at index 6.
                if(index == getDataSize() - 1){
                    bottomView.setVisibility(View.VISIBLE);
                }else{
                    bottomView.setVisibility(View.GONE);
                }
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                contentView.setText(item.answerText);
                params.topMargin = DeviceUtil.dp2px(10.0f);
            }
            itemView.setLayoutParams(params);
        }

    }
}
