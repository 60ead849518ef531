/*
 * Screen for composing a photo post with text, an optional topic and comma-separated tags.
 * initData reads the starting photos from the intent, and initView builds the thumbnail grid and
 * loads a server hint. The photo list imgPathData and the raw path list mOrgUrls are kept in step
 * through the album, preview and filter results. Album and filter results arrive as sticky
 * broadcasts, while preview, topic and tag results come back through onActivityResult. Sending
 * validates the input, checks the network and starts a background upload service, whose finished
 * or failed broadcast closes the screen or reports the error.
 */
package com.mivonor.lylx.app.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.manager.ThumbnailUploadHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.DisplayGoodPOJO;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.pojo.ShowProductHintPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.util.GLStaticResourceUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.ImageOptionsUtils;
import com.mivonor.lylx.app.util.StringUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.ImageUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

public class PostDisplayGoodsAct extends GLParentActivity {
    private static final String TAG = "PostDisplayGoodsAct";

    /**
     * intent中关于上传商品数据的key
     */
    public static final String DATA_ITEM_LIST = "itemList";
    /**
     * Share ids are read from these entries in postData and sent with the upload as tagged users.
     */
    private ArrayList<DisplayGoodPOJO> itemData = new ArrayList<>();

    /**
     * intent中图片地址的key
     */
    public static final String DATA_IMG_PATH = "paths";
    /**
     * Photos shown in the grid and uploaded; initData replaces a missing extra with an empty list,
     * and other methods recreate it lazily, so code here can iterate it without a null check.
     */
    private ArrayList<ImagePOJO> imgPathData = new ArrayList<>();

    /**
     * 图片路径集合
     */
    private ArrayList<String> mOrgUrls = null;

    /**
     * 图片好友的原始路径
     * 用于传到图片好友的上个页面，然后回传回来
     */
    private ArrayList<String> mOrgSelectedUrls = null;

    /**
     * 进行统计的页面名称
     */
    private String mPageName = "编辑内容页";
    /**
     * 神策总的页面名字
     */
    private GLViewPageDataModel mViewPageDataModel = null;


    /* 图片预览界面 */
    public static final int REQUEST_CODE_PREVIEW = 4;

    /* 选择话题界面 */
    public static final int REQUEST_CODE_CHOOSE_TOPIC = 5;

    /* 编辑标签界面 */
    public static final int REQUEST_CODE_CHOOSE_TAG = 6;

    /**
     * flowLayout属性
     */
    private int photoWidth;

    private EditText postText;
    private FlowLayout photoContainer;
    /**
     * 添加图片按钮
     */
    private ImageView addPhotoView;

    private SVProgressHUD svProgressHUD;

    /**
     * 圈子话题相关
     */
    private JunTuanTopicInfoPOJO mSelectedTopic;
    private TextView mTopicText;
    private View mTopicDeleteView; // 删除话题
    private View mTopicArrowView; // 话题箭头

    private LinearLayout mTagContainer;
    /**
     * Raw tag text returned by the tag editor, split into chips by setSelectedTag and sent
     * unchanged with the upload.
     */
    private String mSelectedTag;

    private TextView mPostHint;


    @Override
    protected void initData() {
        Intent intent = getIntent();
        imgPathData = (ArrayList<ImagePOJO>) intent.getSerializableExtra(DATA_IMG_PATH);
        mOrgUrls = intent.getStringArrayListExtra("param-value");
        mOrgSelectedUrls = intent.getStringArrayListExtra("param-value1");
        // getExtras() is dereferenced directly here, so the intent must carry extras.
        mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");

        if (imgPathData == null) {
            imgPathData = new ArrayList<>(); // 必须保证不为空
        }
    }

    @Override
    protected void initView() {
        // The login check runs before setContentView, so a logged-out user never gets views or the
        // hint request.
        if (!UserSessionManager.ensureLoggedIn()) {
            ActivityNavigator.getInstance().finishActivity(this);
            return;
        }
        setContentView(R.layout.post_display_goods);
        svProgressHUD = new SVProgressHUD(mContext);
        mPostHint = (TextView) findView(R.id.post_hint);

        postText = (EditText) findView(R.id.post_text);

        photoContainer = (FlowLayout) findView(R.id.photo_container);
        mTopicText = (TextView) findView(R.id.joined_topic);
        mTopicDeleteView = findView(R.id.topic_delete);
        mTopicArrowView = findView(R.id.topic_right_arrow);
        mTagContainer = (LinearLayout) findView(R.id.tags_container);
        // 初始化 Header Bar
        initHeaderBar();

        // The screen width minus 38dp, split four ways for four columns. For example, 1080px at
        // density 3 gives (1080 - 114) / 4 = 241px per cell.
        photoWidth = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(38.0F)) / 4;
        fetchPostHint();
        setPhotoList();

        setSenDataProperties();
    }

    private void fetchPostHint() {
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("op",9);
        map.put("userId", UserSessionManager.getUserId(mContext));
        // The signed request runs on the io scheduler and is observed on the main thread, so the
        // hint TextView can be set in success. addSubscription ties it to this activity.
        addSubscription(ApiClient.createHttpsApi().showProduct("/meiquan/show_product.html",
                ApiClient.signParams(mContext,map))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ShowProductHintPOJO>(mContext) {
            @Override
            public void success(GsonResult<ShowProductHintPOJO> result) {
                super.success(result);
                ShowProductHintPOJO pojo = result.getModel();
                if (pojo != null) {
                    // A null model leaves the layout's default hint in place.
                    mPostHint.setText(pojo.getDocument_1());
                }
            }
        }));
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }


    @Override
    protected void setListener() {
        // Clicks on these three views go through onNoFastClick, which filters out repeated taps.
        ClickUtil.setNoFastClickListener(findView(R.id.topic_layout), this);
        ClickUtil.setNoFastClickListener(findView(R.id.tags_layout), this);
        ClickUtil.setNoFastClickListener(mTopicDeleteView, this);
    }

    /**
     * 初始化 Header Bar
     */
    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle(UiHelper.getString(R.string.shai_bao_bei));
        mToolbarLogic.setRightText(UiHelper.getString(R.string.send));
        // The view id 10001 goes to onBackPressed and its cancel dialog. The id 10005 posts only
        // when validate passes.
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                switch (viewId) {
                    case 10001:
                        PostDisplayGoodsAct.this.onBackPressed();
                        break;
                    case 10005:
                        if (validate()) {
                            postData();
                        }
                        break;
                }

            }
        });
    }

    /**
     * fast click listener
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.topic_layout:
                toChooseTopicAct();
                break;
            case R.id.tags_layout:
                toChooseTagAct();
                break;
            case R.id.topic_delete:
                // Clearing the field and refreshing the header removes the topic from the next
                // post.
                mSelectedTopic = null;
                setSelectedTopic();
                break;
        }
    }

    private void toChooseTagAct() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityRouter.openJunTuanTagEditor(mContext, mSelectedTag, REQUEST_CODE_CHOOSE_TAG, model);
    }

    private void toChooseTopicAct() {
        GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
        ActivityRouter.openPostChooseTopic(mContext, REQUEST_CODE_CHOOSE_TOPIC, model);
    }

    /**
     * 刷新图片列表及添加按钮
     */
    private void setPhotoList() {
        // 把ImageView添加到图片列表里
        photoContainer.removeAllViews();
        // All three placeholder slots use the same default album image, and RGB_565 keeps
        // thumbnail bitmaps smaller in memory.
        DisplayImageOptions options = ImageOptionsUtils.buildDisplayOptions(R.drawable.album_default, R.drawable.album_default,
                R.drawable.album_default, Bitmap.Config.RGB_565);
        int i = 0;
        if (imgPathData != null) {
            for (ImagePOJO data : imgPathData) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.displayCachedImage(data.getUrl(), imageView, options);

                final int photoPosition = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.previewImages(PostDisplayGoodsAct.this, getImgUrls(), photoPosition);


                    }
                });

                imageView.setLayoutParams(calculatePhotoLayoutParamsMargin(i));
                photoContainer.addView(imageView);

                i++;
            }
        }

        // 少于9张图片时显示添加按钮
        if (addPhotoView == null) {
            addPhotoView = new ImageView(this);
            addPhotoView.setBackgroundResource(R.drawable.shape_dash_border);
            addPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addPhotoView.setImageResource(R.drawable.tu_pian);
            addPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GLViewPageDataModel model = new GLViewPageDataModel(mPageName);
                    // Request code 1002 is not handled in onActivityResult; the album's picks come
                    // back through the sticky broadcasts handled in onStickyNotify.
                    ActivityRouter.openAlbum(mContext, 1002, mOrgSelectedUrls, model);
                }
            });

        } else {
            ViewGroup parent = (ViewGroup) addPhotoView.getParent();
            if (parent != null) {
                parent.removeView(addPhotoView);
            }
        }
        // The add button takes the next cell after the photos, so it follows the grid's margins.
        // With 9 or more photos it is left out.
        if (i < 9) {
            addPhotoView.setLayoutParams(calculatePhotoLayoutParamsMargin(i));
            photoContainer.addView(addPhotoView);
        }
    }

    /**
     * Collects the URLs in grid order so the preview's start index matches the thumbnail that was
     * tapped.
     */
    private ArrayList<String> getImgUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (ImagePOJO eachPojo : imgPathData) {
            urls.add(eachPojo.getUrl());
        }

        return urls;
    }

    /**
     * Gives the first cell of each row no left margin and every row after the first a 6dp top gap.
     * For example, pos 5 gets left 6dp and top 6dp, pos 4 gets left 0 and top 6dp, and pos 0 gets
     * neither.
     */
    private FlowLayout.LayoutParams calculatePhotoLayoutParamsMargin(int pos) {
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(photoWidth, photoWidth);
        int l = pos % 4 == 0 ? 0 : DeviceUtil.dp2px(6.0F);
        int t = pos / 4 > 0 ? DeviceUtil.dp2px(6.0F) : 0;
        int r = 0;
        int b = 0;
        layoutParams.setMargins(l, t, r, b);
        return layoutParams;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW:
                // srcPhotos <- 选中的图片路径
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> srcPhotos = data.getStringArrayListExtra("paths");
                    ArrayList<String> orgSelectUrls = data.getStringArrayListExtra("param-value");
                    if (srcPhotos != null) {
                        // Filtering runs only when the count changed. Any photo whose URL is
                        // missing from srcPhotos is dropped; for example, 3 photos and 2 returned
                        // paths remove the one not returned. Unlike removeImgData, this does not
                        // delete files or cache entries.
                        if (srcPhotos.size() != imgPathData.size()) {
                            Iterator<ImagePOJO> iterator = imgPathData.iterator();
                            while (iterator.hasNext()) {
                                ImagePOJO eachPojo = iterator.next();
                                boolean isFilter = false;
                                for (String eachUrl : srcPhotos) {
                                    if (eachUrl.equals(eachPojo.getUrl())) {
                                        isFilter = true;
                                        break;
                                    }
                                }
                                if (!isFilter) {
                                    iterator.remove();
                                }
                            }

                            setPhotoList();
                        }
                    }
                    // mOrgUrls is replaced with the returned list. mOrgSelectedUrls is then
                    // reduced to the entries that also appear in it.
                    if (orgSelectUrls != null) {
                        clearOrgUrls();
                        putOrgUrls(orgSelectUrls);
                        removeOrgSelectedUrls(orgSelectUrls);
                    }
                }
                break;

            case REQUEST_CODE_CHOOSE_TOPIC:
                if (resultCode == Activity.RESULT_OK) {
                    mSelectedTopic = (JunTuanTopicInfoPOJO) data.getSerializableExtra("SelectTopic");
                    setSelectedTopic();
                }
                break;

            case REQUEST_CODE_CHOOSE_TAG:
                if (resultCode == Activity.RESULT_OK) {
                    mSelectedTag = data.getStringExtra("SelectedTags");
                    setSelectedTag();
                }
                break;

            default:
                break;
        }
    }

    private void setSelectedTag() {
        // Splits on both the full-width and the ASCII comma; empty pieces are skipped below. For
        // example, "a,,b，c" gives chips a, b and c. mSelectedTag must be non-null here.
        String[] tags = mSelectedTag.split("，|,");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTagContainer.removeAllViews();

        for (String eachTag : tags) {
            if (StringUtil.isBlank(eachTag)) {
                continue;
            }

            View tagItemView = LayoutInflater.from(mContext).inflate(R.layout.item_juntuan_tag, mTagContainer, false);
            TextView tagNameText = (TextView) UiHelper.findView(tagItemView, R.id.tag_name);
            tagNameText.setText(eachTag);

            // Chips are rebuilt from scratch each time, so the previous tags are dropped.
            mTagContainer.addView(tagItemView, layoutParams);
        }
    }

    /**
     * 设置选中的话题
     */
    private void setSelectedTopic() {
        // The arrow and the delete icon are never visible together. The arrow invites choosing a
        // topic, and the delete icon clears one.
        if (mSelectedTopic == null) {
            mTopicText.setText("");
            mTopicDeleteView.setVisibility(View.GONE);
            mTopicArrowView.setVisibility(View.VISIBLE);
        } else {
            mTopicText.setText(mSelectedTopic.getTopicName());
            mTopicArrowView.setVisibility(View.GONE);
            mTopicDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查数据是否填写
     *
     * @return
     */
    private boolean validate() {
        // All three checks run even after one fails, so each failing rule calls
        // showErrorWithStatus in turn.
        boolean b = true;
        if (imgPathData.size() == 0) {
            b = false;
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.at_least_one_photo));
        }
        String text = postText.getText().toString();
        if (StringUtil.isBlank(text)) {
            b = false;
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.display_goods_hint));
        }
        // Length is counted on the raw text, spaces included, against a limit from the static
        // resource store.
        int count = text.length();
        if (count > GLStaticResourceUtil.getInstance().getShowProductContentLimit()) {
            b = false;
            svProgressHUD.showErrorWithStatus(UiHelper.getString(R.string.max_entry_comment));
        }
        return b;
    }


    /**
     * 获取页面数据 并提交到服务器
     */
    private void postData() {
        // 描述
        String text = postText.getText().toString();
        ArrayList<Long> taggedUsers = new ArrayList<>();
        // Share ids are collected in itemData's order.
        for (DisplayGoodPOJO data : itemData) {
            taggedUsers.add(data.getShareId());
        }

        // Without a network the post stops here, before the loading dialog is shown. The dialog
        // offers to open the system network settings.
        if (!ToastNetworkHelper.isNetworkAvailable(mContext)) {
            DialogHelper.showTipsDialog(mContext, UiHelper.getString(R.string.set_network),
                    UiHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ToastNetworkHelper.openNetworkSettings(mContext);
                        }

                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).isShowing();
            return;
        }

        ProgressDialogUtil.showLoading(mContext);

        if (mSelectedTopic == null) {
            // An empty topic lets getTopicId be read when none was chosen. The field stays
            // non-null afterwards.
            mSelectedTopic = new JunTuanTopicInfoPOJO();
        }
        // The upload runs in the service. The outcome arrives later as the upload_finished or
        // upload_failed broadcast handled in onStickyNotify, where the loading dialog is hidden.
        ThumbnailUploadHelper.startUploadService(mContext, text, imgPathData, taggedUsers, mSelectedTopic.getTopicId(), mSelectedTag);
    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.action.upload_finished");
        intentFilter.addAction("module.zhefengle.action.upload_failed");
        intentFilter.addAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
        intentFilter.addAction("module.zhefengle.cn.on_choosePhotoForPost_action");
        return intentFilter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        // On success the service is stopped, the loading dialog is hidden and the screen closes.
        // On failure the screen stays open with its content so the user can send again.
        if ("module.zhefengle.action.upload_finished".equals(action)) {
            // 停止上传, 显示关闭页面
            ThumbnailUploadHelper.stopUploadService(mContext);
            ProgressDialogUtil.hideProgress(mContext);
            LogUtil.logDebug(TAG, "晒单发布成功");
            ToastNetworkHelper.showShortToast(mContext, "菌团发布成功");
            ActivityNavigator.getInstance().finishActivity(this);

        } else if ("module.zhefengle.action.upload_failed".equals(action)) {
            ThumbnailUploadHelper.stopUploadService(mContext);
            ProgressDialogUtil.hideProgress(mContext);
            ToastNetworkHelper.showShortToast(mContext, "晒单发布失败");
        } else if ("module.zhefengle.cn.on_choosePhotoForUnSlected_action".equals(action)) {
            /**
             * 图片好友返回
             */
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> unselectUrls = bundle.getStringArrayList("param-value");
                ArrayList<String> selectUrls = bundle.getStringArrayList("param-value1");
                // Removes the returned paths from the grid, then replaces the album selection if
                // the list is non-empty.
                setUnSelectedPhoto(unselectUrls);
                addOrgSelectedUrls(selectUrls);
            }
        } else if ("module.zhefengle.cn.on_choosePhotoForPost_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<ImagePOJO> pojos = (ArrayList<ImagePOJO>) bundle.getSerializable("param-value");
                ArrayList<String> urls = bundle.getStringArrayList("param-value1");
                List<String> selectUrls = bundle.getStringArrayList("param-value2");

                // The album selection is updated before the new photos are appended and the grid
                // redrawn.
                addOrgSelectedUrls((ArrayList<String>) selectUrls);
                onChoosePhotoForPost(pojos, urls);
            }
        }
    }

    /**
     * For each path, finds its index in mOrgUrls and removes the photo at that index from both
     * lists. pos is not advanced after a removal because later entries shift down one place in
     * both lists. For example, removing b from [a, b, c] removes index 1, and c then sits at index
     * 1 in both lists.
     */
    private void setUnSelectedPhoto(ArrayList<String> unSelectedOrgPaths) {
        if (!CollectionUtil.isCollectionEmpty(unSelectedOrgPaths)) {
            int i = 0;
            for (String eachSelectedUrl : unSelectedOrgPaths) {
                int pos = 0;
                Iterator<String> iterator = mOrgUrls.iterator();
                while (iterator.hasNext()) {
                    String eachFilteredUrl = iterator.next();
                    if (eachSelectedUrl.equals(eachFilteredUrl)) {
                        i = pos;
                        removeImgData(i);
                        iterator.remove();
                        continue;
                    }
                    pos++;
                }

            }

            setPhotoList();
        }
    }


    /**
     * 收到图片Filter发布的消息
     * @param pojos
     * @param reaUrls
     */
    private void onChoosePhotoForPost(ArrayList<ImagePOJO> pojos, ArrayList<String> reaUrls) {
        // Photos and raw paths are appended in the same call so index n keeps matching in both
        // lists.
        putImgData(pojos);
        putOrgUrls(reaUrls);

        setPhotoList();
    }

    @Override
    public void onBackPressed() {

        String text = UiHelper.getString(R.string.want_to_cancel_display);
        String positive = UiHelper.getString(R.string.cancel_with_pain);
        String negative = UiHelper.getString(R.string.do_not_cancel);

        // Cancelling needs confirmation. Confirming deletes the filtered image files, then closes
        // any open GLCleverPhotoActivity instances and this screen.
        DialogHelper.createDialog(PostDisplayGoodsAct.this, UiHelper.getString(R.string.dialog_title_tips), text, positive, negative, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 退出前删除所有已经滤镜处理的图片
                        removeAllFilterUrl();

                        ActivityNavigator.getInstance().finishActivitiesOfClass(GLCleverPhotoActivity.class);
                        ActivityNavigator.getInstance().finishActivity(PostDisplayGoodsAct.this);

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 退出晒单页面时：
     * 删除所有经过滤镜处理的图片
     */
    private void removeAllFilterUrl() {
        // Each file is deleted from disk and from the image cache before the list is emptied.
        if (imgPathData != null) {
            for (ImagePOJO eachPojo : imgPathData) {
                String url = eachPojo.getUrl();
                FileUtils.deleteFile(url);

                ImageUtil.removeCachedImage(url);
            }

            imgPathData.clear();
        }
    }
	
	 /**
	  * Replaces the album selection with the given paths. A null or empty argument leaves the
	  * previous selection unchanged.
	  */
	 private void addOrgSelectedUrls(ArrayList<String> selectUrls) {
        if (mOrgSelectedUrls == null) {
            mOrgSelectedUrls = new ArrayList<>();
        }

        if (!CollectionUtil.isCollectionEmpty(selectUrls)) {
            mOrgSelectedUrls.clear();
            mOrgSelectedUrls.addAll(selectUrls);
        }
    }

    /**
     * 删除选中图片路径中的一些未选中的图片好友URL
     * @param orgSelectedUrls
     */
    private void removeOrgSelectedUrls(ArrayList<String> orgSelectedUrls) {
        if (mOrgSelectedUrls == null) {
            mOrgSelectedUrls = new ArrayList<>();
        }

        if (orgSelectedUrls != null) {
            ArrayList<String> selectedUrls = new ArrayList<>();
            for (String eachOrgSeelect : orgSelectedUrls) {
                for (String eachOrgSeelecRaw : mOrgSelectedUrls) {
                    if (eachOrgSeelect.equals(eachOrgSeelecRaw)) {
                        selectedUrls.add(eachOrgSeelecRaw);
                    }
                }
            }

            this.addOrgSelectedUrls(selectedUrls);
        }
    }

    /**
     * 当之前选中图片之后用
     * @param orgUrls
     */
    private void putOrgUrls(ArrayList<String> orgUrls) {
        if (mOrgUrls == null) {
            mOrgUrls = new ArrayList<>();
        }

        if (!CollectionUtil.isCollectionEmpty(orgUrls)) {
            mOrgUrls.addAll(orgUrls);
        }
    }

    /**
     * 当选中了图片之后用
     */
    private void clearOrgUrls() {
        if (mOrgUrls == null) {
            mOrgUrls = new ArrayList<>();
        }

        mOrgUrls.clear();
    }


    /**
     * 添加图片集数据
     * @param choosePhotoData
     */
    private void putImgData(ArrayList<ImagePOJO> choosePhotoData) {
        if (imgPathData == null) {
            imgPathData = new ArrayList<>();
        }

        if (!CollectionUtil.isCollectionEmpty(choosePhotoData)) {
            imgPathData.addAll(choosePhotoData);
        }
    }

    /**
     * 根据位置获取图片集的URL
     * @param pos
     * @return
     */
    private String getImgDataUrl(int pos) {
        if (imgPathData == null) {
            imgPathData = new ArrayList<>();
        }

        ImagePOJO imagePOJO = imgPathData.get(pos);

        return imagePOJO.getUrl();
    }

    /**
     * 根据位置删除图片集合里面的值
     * @param pos
     */
    private void removeImgData(int pos) {
        if (imgPathData == null) {
            imgPathData = new ArrayList<>();
        }

        String url = getImgDataUrl(pos);
        FileUtils.deleteFile(url);
        ImageUtil.removeCachedImage(url);

        imgPathData.remove(pos);
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }
}
