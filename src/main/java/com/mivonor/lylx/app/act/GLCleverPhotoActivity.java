/*
 * Drives the photo-editing screen. It receives a list of working image files and their original
 * paths, shows them as thumbnails, and hosts a filter fragment where the checked image can be
 * filtered and tagged. Per-image edits are kept in maps keyed by working file path, so switching
 * thumbnails in onChanged restores each image's filter, strip scroll position and tag views.
 * Filters run as background tasks, and callbacks draw the results onto the fragment and thumbnail.
 * Sticky broadcasts add or drop images while the screen is open, and the next button renders every
 * image with its filter to new files, collects the tags and hands the results on according to the
 * open type.
 */
package com.mivonor.lylx.app.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.fragment.GLCleverPhotoFragment;
import com.mivonor.lylx.app.logic.FilterHelper;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.pojo.ImagePOJO;
import com.mivonor.lylx.app.pojo.JunTuanImageTagPOJO;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;
import com.mivonor.lylx.app.view.GLCleverThumPhotoView;
import com.mivonor.lylx.app.view.GLJunTuanImageTagView;
import com.mivonor.lylx.app.view.GLPopUpList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

/**
 * Acts as the tag-edit listener for the filter fragment, the checked-change listener for the
 * thumbnail strip and the edit delegate for the TuSDK turn-and-cut fragment, so events from all
 * three come back here.
 */
public class GLCleverPhotoActivity extends GLParentActivity implements
        GLCleverPhotoFragment.TagEditListener, GLCleverThumPhotoView.OnCheckedChangeListener, TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {

    private static final String TAG = "GLCleverPhotoActivity";
    private SVProgressHUD	svProgressHUD;
    private ImageView 							ivLeft 			= null;
    private GLCleverThumPhotoView 				llImageThum 	= null;
    private TextView							tvNextText		= null;
    private GLCleverPhotoFragment 				mFilterFragment	= null;
    private FilterHelper						mTusdkLogic		= null;
    private ArrayList<String>					mUrls			= null;
    private ArrayList<String>					mOrgUrls		= null;
    private ArrayList<String>					mOrgSelectedUrls= null;
    /**
     * Decides where toNext sends the results: 1000, 1001 and 1003 open the post page, while 1002
     * broadcasts them back and closes this screen. 1000 is used when the intent gives no value.
     */
    private int	mOpenType																				= 1000;
    /**
     * Page name sent to tracking and used to build each page data model passed to the next screen.
     */
    private String																							mPageName									= "编辑照片页";
    private GLViewPageDataModel															    					mViewPageDataModel							= null;
    /**
     * Output of nextPost, with one entry per rendered image; it is cleared and its files deleted
     * before each new render and on cancel.
     */
    private ArrayList<ImagePOJO>					            							mFilterUrlsList								= null;
    /**
     * Maps a working file path to the thumbnail position it was last checked at; written in
     * onChanged and cleared per url in removeUrls.
     */
    private LinkedHashMap<String, Integer>													  				mTempUrlsPositionMap						= null;
    /**
     * Maps a working file path to that image's saved edits (filter code, strip position and
     * scroll, tag views); read in onChanged and nextPost.
     */
    private LinkedHashMap<String, UrlFilterEntity>											  					mTempUrlsFilterMap							= null;
    private String																								mCurrentUrl									= null;
    private int																										mCurrentPosition							= 0;
    /**
     * Set in initView so that the first checked callback creates the filter fragment, instead of
     * redrawing into a fragment that does not exist yet.
     */
    private boolean																									isFristLoading								= false;
    /**
     * Folder for rendered files; getSaveFilePath appends a trailing slash to it once if one is
     * missing.
     */
    private String																									mSaveTempFilterPath							= null;
    /**
     * Tag views on the image currently shown; after onChanged this may be the very list held in
     * that image's UrlFilterEntity.
     */
    private List<GLJunTuanImageTagView>                                     mTagViewList;
    /**
     * Tag being created or edited. While it is non-null, the next tap on the image cancels it
     * instead of starting another tag.
     */
    private GLJunTuanImageTagView                                           mCurrentTagView;

    @Override
    protected void initData() {
        // Keys: param-value holds working urls, param-value1 the open type, param-value2 original
        // urls, param-value3 originally selected urls and param-value-viewpage the tracking model.
        // With no extras, the lists stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrls			= bundle.getStringArrayList("param-value");
            mOpenType	= bundle.getInt("param-value1", 1000);
            mOrgUrls	= bundle.getStringArrayList("param-value2");
            mOrgSelectedUrls= bundle.getStringArrayList("param-value3");
            mViewPageDataModel  = (GLViewPageDataModel)bundle.get("param-value-viewpage");
        }

        mTusdkLogic = new FilterHelper(mContext);
        // The filter manager must be ready before filters are listed or applied; this delegate
        // only logs when it is.
        mTusdkLogic.checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                LogUtil.logDebug(TAG, "初始化完成");
            }
        });

        mSaveTempFilterPath = FileUtils.getTempFilterPath(mContext);

        mTagViewList            = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_clever_photo_layout);
        svProgressHUD = new SVProgressHUD(mContext);
        ivLeft = findView(R.id.ivLeft);
        llImageThum = findView(R.id.llImageThum);
        tvNextText = findView(R.id.tvNextText);

        // Must be set before addImageUrls, because the strip gets this activity as its listener
        // and the first checked callback relies on the flag to open the fragment.
        isFristLoading = true;
        llImageThum.addImageUrls(mUrls, mOrgUrls, this);

        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    private void openTueditTurnAndCut() {
        // Builds the filter fragment with its layouts and loads the current image from disk. It
        // registers this activity as both TuSDK delegate and tag listener before placing the
        // fragment in the image container; later image switches reuse this fragment.
        mFilterFragment = (GLCleverPhotoFragment)mTusdkLogic.createEditFragmentWithFilters(GLCleverPhotoFragment.class, GLCleverPhotoFragment.getLayoutId(), GLCleverPhotoFragment.getFilterItemLayoutId());
        File file = new File(mCurrentUrl);
        mFilterFragment.setImage(BitmapHelper.getBitmap(file));
        mFilterFragment.setDelegate(this);
        mFilterFragment.setListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flImageContainer, mFilterFragment);
        transaction.commit();
    }

    private void drawThumImage(Bitmap bitmap) {
        // A null bitmap, such as one from a failed decode, leaves the thumbnail unchanged.
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            llImageThum.setThumDisplayImage(bitmapDrawable);
        }
    }

    /**
     * Sets the bitmap as the fragment's source and as the thumbnail, then resets zoom and redraws
     * the touch view upright; used when an unfiltered image is shown.
     */
    private void drawImage(TuEditTurnAndCutFragment fragment, Bitmap bitmap) {
        if (bitmap != null) {
            fragment.setImage(bitmap);
            drawThumImage(bitmap);

            TuSdkTouchImageView imageView = (TuSdkTouchImageView) fragment.getImageView();
            if (imageView != null) {
                imageView.resetZoom();
                imageView.resetZoomToCenter();
                imageView.setImageBitmap(bitmap, ImageOrientation.Up);
                imageView.invalidateTargetView();
            }
        }
    }

    /**
     * Unlike drawImage, this redraws only the touch view and leaves the fragment's source image
     * and the thumbnail untouched.
     */
    private void drawFilterImage(TuEditTurnAndCutFragment fragment, Bitmap bitmap) {
        if (bitmap != null) {
            TuSdkTouchImageView imageView = (TuSdkTouchImageView) fragment.getImageView();
            if (imageView != null) {
                imageView.resetZoom();
                imageView.resetZoomToCenter();
                imageView.setImageBitmap(bitmap, ImageOrientation.Up);
                imageView.invalidateTargetView();
            }
        }
    }

    // Builds a file path in the temp filter folder, prefixing the original file name with a timestamp
    @NonNull
    private String getSaveFilePath(String urlStr) {
        // Example: for /a/b/img.jpg at time 123 the name is 123_img.jpg, so repeated renders of
        // one image get distinct names. If urlStr has no slash, the name stays empty and only the
        // folder path is returned.
        String filePath = "";
        int index = urlStr.lastIndexOf("/");
        if (index != -1) {
            filePath = (System.currentTimeMillis() + "_" + urlStr.substring(index + 1, urlStr.length()));
        }

        // Appends the separator once by changing the field itself, so later calls skip this step.
        if (!mSaveTempFilterPath.endsWith("/")) {
            mSaveTempFilterPath += "/";
        }

        return mSaveTempFilterPath + filePath;
    }

    @Override
    protected void setListener() {
        ClickUtil.setNoFastClickListener(ivLeft, this);
        ClickUtil.setNoFastClickListener(tvNextText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvNextText:
                nextPost();
                break;
        }
    }

    /**
     * Appends newly cut working files. mUrls and mOrgUrls are grown together, so index i in one
     * matches index i in the other.
     */
    private void addUrls(ArrayList<String> urls) {
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mUrls.addAll(urls);
    }

    private void addOrgUrls(ArrayList<String> urls) {
        if (mOrgUrls == null) {
            mOrgUrls = new ArrayList<>();
        }
        mOrgUrls.addAll(urls);
    }

    /**
     * Replaces the selection only when urls is non-empty; a null or empty list keeps the old
     * selection.
     */
    private void addOrgSelectedUrls(ArrayList<String> urls) {
        if (mOrgSelectedUrls == null) {
            mOrgSelectedUrls = new ArrayList<>();
        }
        if (!CollectionUtil.isCollectionEmpty(urls)) {
            mOrgSelectedUrls.clear();
            mOrgSelectedUrls.addAll(urls);
        }
    }

    /**
     * For each original path removed elsewhere, finds its index in mOrgUrls and uses the same
     * index in mUrls, relying on the two lists staying aligned. That working file loses its
     * position and edit entries, is deleted from disk and is dropped from both lists, and its
     * thumbnail is removed too.
     */
    private void removeUrls(ArrayList<String> urls) {
        for (String u : urls) {
            int i = 0;
            for (Iterator<String> iterator = mOrgUrls.iterator(); iterator.hasNext(); ) {
                String s = iterator.next();
                if (u.equals(s)) {

                    // The working url must be read before removeUrl, because that call shifts
                    // mUrls.
                    String url = getCurrentUrl(i);
                    removeUrlAndPos(url);
                    removeFilterCodeForUrl(url);
                    removeUrl(i);
                    // Removing through the iterator keeps the loop over mOrgUrls valid.
                    iterator.remove();
                }
                i++;
            }
            llImageThum.removeThumDisplayImage(u);
        }
    }

    private int getPhotoCount() {
        return (mUrls == null ? 0 : mUrls.size());
    }

    private String getOrgUrl(int position) {
        return mUrls.get(position);
    }

    private String getCurrentUrl(int position) {
        return mUrls.get(position);
    }

    /**
     * Deletes the working file before dropping its path, since the path is gone afterwards.
     */
    private void removeUrl(int position) {
        FileUtils.deleteFile(getCurrentUrl(position));
        mUrls.remove(position);
    }

    /**
     * Called from the nextPost background task; null entries are ignored.
     */
    public void putFilterUrl(ImagePOJO urlFilterEntity) {
        if (mFilterUrlsList == null) {
            mFilterUrlsList = new ArrayList<>();
        }
        if(urlFilterEntity != null) {
            mFilterUrlsList.add(urlFilterEntity);
        }
    }

    public int getFilterUrlLength() {
        return mFilterUrlsList == null ? 0 : mFilterUrlsList.size();
    }

    public ArrayList<ImagePOJO> getTempUrls() {
        return mFilterUrlsList;
    }

    private void putUrlAndPos(String url, int position) {
        if (mTempUrlsPositionMap == null) {
            mTempUrlsPositionMap = new LinkedHashMap<>();
        }
        mTempUrlsPositionMap.put(url, position);
    }

    private void removeUrlAndPos(String url) {
        if (mTempUrlsPositionMap == null) {
            mTempUrlsPositionMap = new LinkedHashMap<>();
        }
        mTempUrlsPositionMap.remove(url);
    }

    public int getUrlAndPos(String url) {
        if (mTempUrlsPositionMap == null) {
            mTempUrlsPositionMap = new LinkedHashMap<>();
        }
        return mTempUrlsPositionMap.get(url);
    }

    private void putUrlAndFilterCode(String url, String filterCode, int position, int scrollX, int scrollY) {
        if (mTempUrlsFilterMap == null) {
            mTempUrlsFilterMap = new LinkedHashMap<>();
        }

        // Updates an existing entry in place, so tag views stored earlier for this url are kept;
        // otherwise a fresh entry is created.
        UrlFilterEntity urlFilterEntity = getFilterCodeForUrl(url);
        if (urlFilterEntity == null) {
            urlFilterEntity = new UrlFilterEntity();
        }
        urlFilterEntity.mFilterCode     = filterCode;
        urlFilterEntity.mUrl 					  = url;
        urlFilterEntity.mSelectedPosition = position;
        urlFilterEntity.mScrollX					= scrollX;
        urlFilterEntity.mScrollY					= scrollY;
        mTempUrlsFilterMap.put(url, urlFilterEntity);
    }

    private void putUrlAndImageTag(String url, List<GLJunTuanImageTagView> list) {
        if (mTempUrlsFilterMap == null) {
            mTempUrlsFilterMap = new LinkedHashMap<>();
        }

        UrlFilterEntity urlFilterEntity = getFilterCodeForUrl(url);
        if (urlFilterEntity == null) {
            urlFilterEntity = new UrlFilterEntity();
        }

        // Copies first because list can be the entry's own mTagViewList (onChanged makes
        // mTagViewList that same list); clearing before copying would empty both.
        List<GLJunTuanImageTagView> tList = new ArrayList<>();
        tList.addAll(list);
        urlFilterEntity.mTagViewList.clear();
        urlFilterEntity.mTagViewList.addAll(tList);
        mTempUrlsFilterMap.put(url, urlFilterEntity);
    }

    private UrlFilterEntity getFilterCodeForUrl(String url) {
        if (mTempUrlsFilterMap == null) {
            mTempUrlsFilterMap = new LinkedHashMap<>();
        }
        return mTempUrlsFilterMap.get(url);
    }

    private void removeFilterCodeForUrl(String url) {
        if (mTempUrlsFilterMap == null) {
            mTempUrlsFilterMap = new LinkedHashMap<>();
        }
        mTempUrlsFilterMap.remove(url);
    }

    /**
     * Deletes every rendered output file and empties the list; runs before each render and when
     * the user cancels.
     */
    private void removeAllFilterUrl() {
        if (mFilterUrlsList != null) {
            for(Iterator<ImagePOJO> iterator = mFilterUrlsList.iterator(); iterator.hasNext();) {
                ImagePOJO t = iterator.next();
                FileUtils.deleteFile(t.getUrl());
            }

            mFilterUrlsList.clear();
        }
    }

    /**
     * Deletes every working image file and empties the list; called from finish, so working copies
     * are removed whenever the screen finishes through it.
     */
    private void removeUrls() {
        if (mUrls != null) {
            for(Iterator<String> iterator = mUrls.iterator(); iterator.hasNext();) {
                String t = iterator.next();
                FileUtils.deleteFile(t);
            }

            mUrls.clear();
        }
    }

    /**
     * Cancel path: rendered outputs are deleted here, and working files are handled in finish.
     */
    private void delFileAndPop() {
        removeAllFilterUrl();
        ActivityNavigator.getInstance().popActivity(this);
    }

    @Override
    public void onBackPressed() {
        String content = UiHelper.getString(R.string.want_to_cancel_display);
        String btnText = UiHelper.getString(R.string.cancel_with_pain);
        String btnText1 = UiHelper.getString(R.string.do_not_cancel);
        DialogHelper.createDialog(this,
                UiHelper.getString(R.string.dialog_title_tips), content, btnText, btnText1,
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFileAndPop();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void nextPost() {
        // The loading dialog stays up until toNext hides it in the completion callback.
        ProgressDialogUtil.showLoading(mContext);

        // Clears the results of any earlier render, so pressing next again does not add duplicate
        // entries.
        removeAllFilterUrl();

        // Apply the chosen filters and save the results in the background
        mApp.getAppDataHolder().submit(new TaskRunner.BackgroundTask<Void>() {
            @Override
            public Void run() {
                // Images without a filter code are saved as decoded, and the others get their
                // filter applied first. Each result is written at quality 100 to a new timestamped
                // file.
                for (String url : mUrls) {
                    UrlFilterEntity urlFilterEntity = getFilterCodeForUrl(url);
                    Bitmap dst = null;

                    if (urlFilterEntity == null || TextUtils.isEmpty(urlFilterEntity.mFilterCode)) {
                        Bitmap src = BitmapHelper.getBitmap(new File(url));
                        dst = src;
                    } else {
                        String code = urlFilterEntity.mFilterCode;
                        Bitmap src = BitmapHelper.getBitmap(new File(url));
                        dst = FilterHelper.applyFilter(src, code);
                    }

                    String filePath = getSaveFilePath(url);
                    BitmapHelper.saveBitmap(new File(filePath), dst, 100);

                    ImagePOJO imagePOJO = new ImagePOJO();
                    imagePOJO.setUrl(filePath);

                    List<JunTuanImageTagPOJO> tagList = new ArrayList<>();
                    // Tags are attached only when the image has an entry; an image that was never
                    // edited gets no tag list set.
                    if (urlFilterEntity != null) {
                        for (GLJunTuanImageTagView tagView : urlFilterEntity.mTagViewList) {
                            tagList.add(tagView.getImageTag());
                        }
                        imagePOJO.setImgTag(tagList);
                    }
                    // Both width and height are set to the screen width.
                    int length = DeviceUtil.getScreenWidth();
                    imagePOJO.setWidth(length);
                    imagePOJO.setHeight(length);
                    putFilterUrl(imagePOJO);
                }

                return null;
            }
        }, new FutureCallback<Void>() {
            @Override
            public void onFutureDone(TaskFuture<Void> future) {
                // Runs after the loop over all images ends, even when no image had a filter.
                toNext();
            }
        });
    }

    private void toNext() {
        ProgressDialogUtil.hideProgress(mContext);

        ArrayList<ImagePOJO> uriStrings = getTempUrls();
        // Any other open type only hides the progress dialog and stays on this screen.
        switch (mOpenType) {
            case 1000:
            case 1001:
            case 1003: {
                GLViewPageDataModel pageDataModel  =   new GLViewPageDataModel(mPageName);
                ActivityRouter.openPostDisplayGoods(mContext, uriStrings, mOrgUrls, mOrgSelectedUrls, true, pageDataModel);
            }
                break;
            case 1002: {
                // Sends the rendered results plus the original and selected lists back by
                // broadcast, then closes this screen.
                Intent intent = new Intent();
                intent.setAction("module.zhefengle.cn.on_choosePhotoForPost_action");
                intent.putExtra("param-value", uriStrings);
                intent.putStringArrayListExtra("param-value1", mOrgUrls);
                intent.putStringArrayListExtra("param-value2", mOrgSelectedUrls);
                sendBroadcast(intent);
                ActivityNavigator.getInstance().popActivity(this);
            }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those used when opening the pickers: 1 returns a goods tag under
        // DisplayGoods, and 2 returns a description under desc. Any result other than OK drops the
        // pending tag.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    JunTuanImageTagPOJO item = (JunTuanImageTagPOJO) data.getSerializableExtra("DisplayGoods");
                    if (mCurrentTagView != null) {
                        mCurrentTagView.setImageTag(item);
                        setTagView();
                    }
                    break;
                case 2:
                    if (mCurrentTagView != null) {
                        String text = data.getStringExtra("desc");
                        mCurrentTagView.getImageTag().setDesc(text);
                        setTagView();
                    }
                    break;
                default:
                    break;
            }
        } else {
            mCurrentTagView = null;
        }
    }

    /**
     * Finishes a tag after a picker returns by hiding the type chooser, refreshing the view and
     * allowing dragging. A tag not yet in the list is added to the container with its popup and
     * click handler and saved for the current image, while an edited existing tag is only
     * refreshed. In both cases the pending tag is cleared.
     */
    private void setTagView() {
        mFilterFragment.setTagTypeVisibility(View.GONE);
        mCurrentTagView.setValues();
        mCurrentTagView.isCanDrag(true);
        if (!mTagViewList.contains(mCurrentTagView)) {
            mTagViewList.add(mCurrentTagView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFilterFragment.getTagsContainer().addView(mCurrentTagView, params);

            setPopUp(mCurrentTagView);

            // This is the view just added; the final local lets the click listener target it.
            final GLJunTuanImageTagView tagView = mTagViewList.get(mTagViewList.size() - 1);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that ends a drag is ignored, so moving a tag does not open its
                    // editor.
                    if (!tagView.isOnMove) {
                        mCurrentTagView = tagView;
                        toEditImageTag();
                    }
                }
            });

            putUrlAndImageTag(mCurrentUrl, mTagViewList);
        }

        mCurrentTagView = null;
    }

    /**
     * Menu order fixes the positions handled below: 0 flips the direction, 1 reopens the editor,
     * and 2 removes the tag from the container, the list and the stored entry.
     */
    private void setPopUp(GLJunTuanImageTagView tagView) {
        List<String> list = new ArrayList<>();
        list.add(UiHelper.getString(R.string.reverse));
        list.add(UiHelper.getString(R.string.edit));
        list.add(UiHelper.getString(R.string.delete));
        GLPopUpList popUpList = new GLPopUpList();
        popUpList.init(mContext, tagView, list, tagView, new GLPopUpList.OnPopupListClickListener() {

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                mCurrentTagView = (GLJunTuanImageTagView) contextView;
                switch (position) {
                    case 0:
                        mCurrentTagView.toggleDirection();
                        break;
                    case 1:
                        toEditImageTag();
                        break;
                    case 2:
                        mFilterFragment.getTagsContainer().removeView(mCurrentTagView);
                        mTagViewList.remove(mCurrentTagView);

                        putUrlAndImageTag(mCurrentUrl, mTagViewList);
                        mCurrentTagView = null;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Type 1 tags reopen the goods picker and type 2 tags the description editor, with the request
     * codes 1 and 2 that onActivityResult expects; other types open nothing.
     */
    private void toEditImageTag() {
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
        JunTuanImageTagPOJO pojo = mCurrentTagView.getImageTag();
        if (pojo.getType() == 1) {
            ActivityRouter.openJunTuanShowGoods(mContext, 1, pojo, pageDataModel);
        } else if (pojo.getType() == 2) {
            ActivityRouter.openJunTuanAddDesc(mContext, 2, pojo, pageDataModel);
        }
    }

    @Override
    public void onChanged(int position, boolean isCheck) {
        mCurrentPosition = position;
        if (isCheck) {
            mCurrentUrl = getCurrentUrl(mCurrentPosition);
            if (isFristLoading) {
                isFristLoading = false;
                openTueditTurnAndCut();
            } else {
                UrlFilterEntity urlFilterEntity = getFilterCodeForUrl(mCurrentUrl);
                // Example: an image never filtered, or one with an empty code, is drawn as loaded,
                // and the strip is reset to position 0 with scroll 0, 0.
                if (urlFilterEntity == null || TextUtils.isEmpty(urlFilterEntity.mFilterCode)) {
                    Bitmap src = BitmapHelper.getBitmap(new File(mCurrentUrl));

                    Bitmap dst = src;
                    if (dst != null) {
                        drawImage(mFilterFragment, dst);

                        mFilterFragment.updateFilterSelection(0, dst, 0, 0);
                    }
                } else {
                    Bitmap src = BitmapHelper.getBitmap(new File(getOrgUrl(position)));

                    final String filterCode = urlFilterEntity.mFilterCode;

                    // The unfiltered source is set at once and the strip is restored to the saved
                    // position and scroll. The filtered preview is computed in the background and
                    // drawn when ready.
                    mFilterFragment.setImage(src);

                    mApp.getAppDataHolder().submit(new TaskRunner.BackgroundTask<Bitmap>() {
                        @Override
                        public Bitmap run() {
                            Bitmap src = BitmapHelper.getBitmap(new File(mCurrentUrl));
                            return FilterHelper.applyFilter(src, filterCode);
                        }
                    }, new FutureCallback<Bitmap>() {
                        @Override
                        public void onFutureDone(TaskFuture<Bitmap> future) {
                            Bitmap bitmap = future.get();
                            drawFilterImage(mFilterFragment, bitmap);
                        }
                    });

                    mFilterFragment.updateFilterSelection(urlFilterEntity.mSelectedPosition, src, urlFilterEntity.mScrollX, urlFilterEntity.mScrollY);
                }

                FrameLayout layout = mFilterFragment.getTagsContainer();
                // Tag views of the previous image are taken off the screen, but they stay in that
                // image's entry.
                layout.removeAllViews();
                mTagViewList = null;
                if (urlFilterEntity != null && !CollectionUtil.isCollectionEmpty(urlFilterEntity.mTagViewList)) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Shares the entry's list, so later tag changes act on the stored list
                    // directly.
                    mTagViewList = urlFilterEntity.mTagViewList;
                    for (GLJunTuanImageTagView view : urlFilterEntity.mTagViewList) {
                        layout.addView(view, params);
                    }
                } else {
                    mTagViewList = new ArrayList<>();
                }
            }

            putUrlAndPos(mCurrentUrl, position);
        }
    }

    @Override
    public void onClickAddImage() {
        GLViewPageDataModel pageDataModel  = new GLViewPageDataModel(mPageName);
        ActivityRouter.openAlbum(mContext, 1001, mOrgSelectedUrls, pageDataModel);
    }

    @Override
    public void onSwitchFilter(final String filterCode, final int position, final int scrollX, final int scrollY) {
        // Captures the url at call time. If the user switches image before the filter finishes,
        // the result is still stored for the right image but is not drawn over the new one.
        final String url = mCurrentUrl;
        mApp.getAppDataHolder().submit(new TaskRunner.BackgroundTask<Bitmap>() {
            @Override
            public Bitmap run() {
                return FilterHelper.applyFilter(BitmapHelper.getBitmap(new File(url)), filterCode);
            }
        }, new FutureCallback<Bitmap>() {
            @Override
            public void onFutureDone(TaskFuture<Bitmap> future) {
                Bitmap bitmap = future.get();
                if (TextUtils.equals(url, mCurrentUrl)) {
                    drawThumImage(bitmap);
                    drawFilterImage(mFilterFragment, bitmap);
                }

                putUrlAndFilterCode(url, filterCode, position, scrollX, scrollY);
            }
        });
    }

    @Override
    public void onClickTagView(FrameLayout layout, MotionEvent event) {
        if (mCurrentTagView == null) {
            if (mTagViewList.size() < 3) {
                mFilterFragment.setTagTypeVisibility(View.VISIBLE);
                mCurrentTagView = new GLJunTuanImageTagView(mContext);
                JunTuanImageTagPOJO imageTag = new JunTuanImageTagPOJO();
                imageTag.setContainer(layout.getWidth(), layout.getHeight());
                imageTag.setActualX(event.getX(), mCurrentTagView.getWidth());
                imageTag.setActualY(event.getY(), mCurrentTagView.getHeight());
                mCurrentTagView.setImageTag(imageTag, layout.getWidth(), layout.getHeight());
            } else {
                ToastNetworkHelper.showShortToast(mContext, "最多只能添加3个标签");
            }
        } else {
            if (mCurrentTagView.getImageTag().getType() == 0) {
                layout.removeView(mCurrentTagView);
            }
            mCurrentTagView = null;
            mFilterFragment.setTagTypeVisibility(View.GONE);
        }
    }

    @Override
    public void onClickChooseGoods() {
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
        mFilterFragment.setTagTypeVisibility(View.GONE);
        ActivityRouter.openJunTuanShowGoods(mContext, 1, pageDataModel);
    }

    @Override
    public void onClickAddDesc() {
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(mPageName);
        mFilterFragment.setTagTypeVisibility(View.GONE);
        ActivityRouter.openJunTuanAddDesc(mContext, 2, pageDataModel);
    }

    @Override
    public void onFilterSelected() {

    }

    @Override
    public void onTagSelected() {

    }

    @Override
    protected IntentFilter getStickyIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.cn.on_cutPhotoForClever_action");
        filter.addAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
        return filter;
    }

    @Override
    protected void onStickyNotify(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.cn.on_cutPhotoForClever_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> urls	= bundle.getStringArrayList("param-value");
                ArrayList<String> orgUrls = bundle.getStringArrayList("param-value1");
                ArrayList<String> orgSelectedUrls = bundle.getStringArrayList("param-value2");
                // New working and original files reach the lists and the strip only when the
                // working list is non-empty; the selected list is updated either way.
                if (!CollectionUtil.isCollectionEmpty(urls)) {
                    addUrls(urls);
                    addOrgUrls(orgUrls);
                    llImageThum.addImageUrls(urls, orgUrls);
                }
                addOrgSelectedUrls(orgSelectedUrls);
            }
        } else if ("module.zhefengle.cn.on_choosePhotoForUnSlected_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> urls 	  = bundle.getStringArrayList("param-value");
                ArrayList<String> orgUrls = bundle.getStringArrayList("param-value1");
                // Drops the listed original paths along with their working files; the selected
                // list is still replaced when the new one is non-empty.
                if (!CollectionUtil.isCollectionEmpty(urls)) {
                    removeUrls(urls);
                }
                addOrgSelectedUrls(orgUrls);
            }
        }
    }

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        // Dismisses the progress hud at once unless the fragment shows a result preview.
        if(!fragment.isShowResultPreview())
            fragment.hubDismissRightNow();
        TLog.d("onTuEditTurnAndCutFragmentEdited: %s", result);
    }

    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
        return false;
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    @Override
    public void finish() {
        // Deletes working files before the activity finishes, whichever path leads here.
        removeUrls();
        super.finish();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBackLayout() {
        return false;
    }

    /**
     * Per-image edit state kept in mTempUrlsFilterMap: the filter code, the strip position and
     * scroll, and the tag views on that image.
     */
    private static class UrlFilterEntity implements Serializable {
        String mUrl             = null;
        String mFilterCode		= null;
        int  	 mSelectedPosition 	= 0;
        int  	 mScrollX 	 	= 0;
        int  	 mScrollY 	 	= 0;
        /**
         * Starts empty, so callers can clear and add to it without a null check.
         */
        List<GLJunTuanImageTagView> mTagViewList = new ArrayList<>();
    }
}
