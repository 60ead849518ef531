/*
 * Lets the user pick JPEG and PNG images from the device, grouped by folder, and passes the chosen
 * paths on to a crop screen. initData reads the open type and any already-chosen paths from the
 * intent. initView checks login and storage permission, then defers a MediaStore query that fills
 * imgPathMap and posts a message to emptyMessageHandler, which builds the three-column grid and
 * the folder list. Check state lives in mAlbumLogic, which is shared with the grid adapter. The
 * title bar's done action, and a successful camera capture, split that state into new,
 * already-chosen and unchecked paths.
 */
package com.mivonor.lylx.app.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.adapter.AlbumNameAdapter;
import com.mivonor.lylx.app.adapter.GLAlbumPicAdapter;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.logic.FilterHelper;
import com.mivonor.lylx.app.logic.TitleBar;
import com.mivonor.lylx.app.logic.UrlCheckState;
import com.mivonor.lylx.app.manager.ToastNetworkHelper;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.CollectionUtil;
import com.mivonor.lylx.app.util.DeviceUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.ImageFileUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.view.EmptyMessageCallback;
import com.mivonor.lylx.app.view.EmptyMessageHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//用于选择照片单页
public class AlbumAct extends GLParentActivity implements
        EasyPermissions.PermissionCallbacks {
    /**
     * Static, so every instance of this screen shares one list; it is filled from the result of
     * request 233 and cleared in onDestroy.
     */
    public static  ArrayList<String> selectPics ;
    private RecyclerView albumGrid = null;
    private GLAlbumPicAdapter albumAdapter = null;
    /**
     * Overlay that holds the folder ListView; the title bar shows or hides it, and a tap on it
     * closes it.
     */
    private View albumContainer = null;
    private ListView albumList = null;
    private AlbumNameAdapter albumNameAdapter = null;
    public static final int REQUEST_CODE_CAMERA = 1;
    private static final int RC_CAMERA_PERM = 123;
    private SVProgressHUD svProgressHUD;
    /**
     * Used as the denominator of the count shown in the title by updateSelectCount.
     */
    private int maxImgNum = 9;
    public int getMaxImgNum() {
        return maxImgNum;
    }
    /**
     * Read from the intent's "param-value" extra, 1000 when absent, and passed unchanged to the
     * crop screen.
     */
    private int mOpenType = 1000;
    /**
     * Null when the intent carries none; used to tell which checked paths are new.
     */
    private ArrayList<String> mSelectedUrls = null;// 已选图片列表  
    private String mPageName = "选择照片页";// 页面名称
    private GLViewPageDataModel mViewPageDataModel = null; //sa 所需公用字段
    /**
     * Capture target for the camera; set just before the camera opens and then read or deleted in
     * onActivityResult.
     */
    private  File mTmpImgFile;

    private static final int IMG_LIST_STATUS_OK = 1;
   
    /**
     * The same instance is handed to the grid adapter, so both work from one set of checked paths.
     */
    public UrlCheckState mAlbumLogic = null;// 核心辅助类

    public static final String ALL_IMG = "所有图片" ;
    /**
     * Folder name to its images sorted newest first, in the order folders were first met, plus the
     * ALL_IMG key holding every image; written by the load runnable and read by the list handlers.
     */
    private LinkedHashMap<String, List<ImgPathWapper>> imgPathMap = new LinkedHashMap<String, List<ImgPathWapper>>();
    /**
     * Created with the activity, so both the query runnable and the finishing message run on the
     * thread the activity is created on.
     */
    private Handler mHandler = new Handler();

    /**
     * Orders newest first: a larger dateTime returns -1, so for 200 against 100 the 200 image
     * polls first; equal times compare as 0.
     */
    private static final Comparator<ImgPathWapper> IMG_COMPARATOR = new Comparator<ImgPathWapper>() {

        @Override
        public int compare(ImgPathWapper lhs, ImgPathWapper rhs) {
            if (lhs.getDateTime() > rhs.getDateTime()) {
                return -1;
            } else if (lhs.getDateTime() < rhs.getDateTime()) {
                return 1;

            } else {
                return 0;
            }
        }
    };

    private void openFolderList() {
        albumContainer.setVisibility(View.VISIBLE);
    }

    private void closeFolderList() {
        albumContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mAlbumLogic = new UrlCheckState();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mOpenType = bd.getInt("param-value", 1000);
            mSelectedUrls = bd.getStringArrayList("param-value1");
            // With no extras at all, mOpenType stays 1000 and mSelectedUrls and mViewPageDataModel
            // stay null.
            mViewPageDataModel = (GLViewPageDataModel) bd.get("param-value-viewpage");

        }
        FilterHelper.initSdk(mApp.getApplicationContext());
    }

    @Override
    protected void initView() {
        // When the session check fails the activity finishes, and no layout is set and nothing is
        // loaded.
        if(!UserSessionManager.ensureLoggedIn()){
            ActivityNavigator.getInstance().finishActivity(this);
        }else {
            setContentView(R.layout.album_act);
            svProgressHUD = new SVProgressHUD(mContext);
            albumGrid = findView(R.id.album_grid);
            albumContainer = findView(R.id.album_container);
            albumList = findView(R.id.album_list);

            albumGrid.setHasFixedSize(true);
            albumGrid.setSaveEnabled(true);
            albumGrid.setClipToPadding(false);

            ViewGroup.LayoutParams layoutParams = albumList.getLayoutParams();
            if (layoutParams != null) {
                // The folder list takes 62% of the content height; for example, 1000 px gives 620.
                layoutParams.height = (int) (0.62 * DeviceUtil.getContentHeight());
                albumList.setLayoutParams(layoutParams);
            }
            initHeaderBar();// 初始化标题栏

            // 初始化已选的状态
            if (!CollectionUtil.isCollectionEmpty(mSelectedUrls)) {
                // Preselected paths are marked checked before any images load, so the title count
                // reflects them at once.
                for (String url : mSelectedUrls) {
                    mAlbumLogic.markChecked(url);
                }
                updateSelectCount();
            }

            // 检查权限
            boolean hasPerm = (PackageManager.PERMISSION_GRANTED == getPackageManager()
                    .checkPermission("android.permission.READ_EXTERNAL_STORAGE",
                            getPackageName())) ? true
                    : false;
            // Without storage read permission the screen closes immediately; no permission request
            // is made here.
            if (!hasPerm) {
                Toast.makeText(AlbumAct.this, "请手动打开读写手机存储权限", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // 加载全部图片
                mHandler.postDelayed(new Runnable() {

                    // Runs about 10 ms later on mHandler's thread, after initView has returned.
                    @Override
                    public void run() {
                        // The query returns only JPEG and PNG rows ordered by modification date;
                        // the final order comes from IMG_COMPARATOR on the added date, not from
                        // the cursor.
                        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        // 查询图片
                        Cursor cursor = getContentResolver().query(imageUri, null,
                                MediaStore.Images.Media.MIME_TYPE + "=? or "
                                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                                new String[]{"image/jpeg", "image/png"},
                                MediaStore.Images.Media.DATE_MODIFIED);

                        // A null cursor skips everything, so no adapter is built and the grid
                        // stays empty.
                        if (cursor != null) {
                            LinkedHashMap<String, PriorityQueue<ImgPathWapper>> tmpImgNameMap = new LinkedHashMap<String, PriorityQueue<ImgPathWapper>>();
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                                long added = cursor.getLong(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                // Grouping uses only the parent directory's bare name, so
                                // directories with the same name in different places share one
                                // entry.
                                String parentName = new File(path).getParentFile()
                                        .getName();
                                PriorityQueue<ImgPathWapper> imgPaths = tmpImgNameMap
                                        .get(parentName);
                                // Each image goes into its folder's queue and again into the
                                // ALL_IMG queue. Keys enter the LinkedHashMap on first sight, so
                                // the first image's folder is listed first and ALL_IMG second.
                                if (imgPaths == null) {
                                    imgPaths = new PriorityQueue<ImgPathWapper>(1,
                                            IMG_COMPARATOR);
                                    tmpImgNameMap.put(parentName, imgPaths);
                                }
                                imgPaths.add(new ImgPathWapper(path, added));
                                //所有图片
                                imgPaths= tmpImgNameMap.get(ALL_IMG);
                                if (imgPaths == null) {
                                    imgPaths = new PriorityQueue<ImgPathWapper>(1, IMG_COMPARATOR);
                                    tmpImgNameMap.put(ALL_IMG, imgPaths);
                                }
                                imgPaths.add(new ImgPathWapper(path, added));
                            }
                            cursor.close();

                            for (Map.Entry<String, PriorityQueue<ImgPathWapper>> one : tmpImgNameMap
                                    .entrySet()) {
                                // Entries are appended to any list that imgPathMap already holds
                                // under the same key.
                                List<ImgPathWapper> tmp = imgPathMap.get(one.getKey());
                                if (tmp == null) {
                                    tmp = new ArrayList<ImgPathWapper>();
                                    imgPathMap.put(one.getKey(), tmp);
                                }
                                // Draining with poll is what produces sorted lists; iterating a
                                // PriorityQueue directly does not follow comparator order.
                                while (!one.getValue().isEmpty()) {
                                    tmp.add(one.getValue().poll());
                                }
                            }
                            // 加载完成，刷新列表
                            Message msg = Message.obtain(mHandler,
                                    new EmptyMessageCallback(IMG_LIST_STATUS_OK,
                                            emptyMessageHandler));
                            // The message carries a callback built from IMG_LIST_STATUS_OK and
                            // emptyMessageHandler, whose handleMessage switches on that code.
                            mHandler.sendMessage(msg);
                        }

                    }
                }, 10);
                // Page tracking runs as soon as loading is scheduled, not after it finishes.
                setSenDataProperties();

            }

        }

    }

    private void setSenDataProperties(){
        SensorsDataUtil.trackPage(mContext,mPageName,mViewPageDataModel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Taps on the overlay reach onNoFastClick through ClickUtil's no-fast-click wrapper.
        ClickUtil.setNoFastClickListener(albumContainer,this);
    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.btn_back_selector);
        mToolbarLogic.setNavTitle("选择相片");
        mToolbarLogic.setTitleImage(R.drawable.xia_la);
        mToolbarLogic.setViewClickListener(new TitleBar.OnViewClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // 10001 finishes the screen, 10002 toggles the folder overlay, and 10005 hands off
                // the selection.
                switch (viewId) {
                    case 10001:
                        ActivityNavigator.getInstance().finishActivity(AlbumAct.this);
                        break;
                    case 10002:
                        if (albumContainer.getVisibility() == View.VISIBLE) {
                            closeFolderList();
                            break;
                        }
                        openFolderList();
                        break;
                    case 10005:
                        getUrlsToCutPhoto();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * tempUrls is the checked paths minus the preselected ones: with preselected [a, b] and
     * checked [a, c] it is [c]. Unchecked paths, if any, are broadcast together with all checked
     * paths. If nothing new was checked the screen just finishes; otherwise the crop screen opens
     * with the new paths, all checked paths and mOpenType.
     */
    private void getUrlsToCutPhoto(){
        ArrayList<String> urls = mAlbumLogic.getCheckedUrls();
        ArrayList<String> unUrls = mAlbumLogic.getUncheckedUrls();
        ArrayList<String> tempUrls = new ArrayList<String>();
        tempUrls.addAll(urls);
        if(!CollectionUtil.isCollectionEmpty(mSelectedUrls)){
            int num = mSelectedUrls.size();
            for (int i=0;i<num;i++) {
                String url = mSelectedUrls.get(i);
                // An iterator lets matches be removed during the scan without a
                // ConcurrentModificationException, and every occurrence of the path is removed.
                Iterator<String>  iterator= tempUrls.iterator();
                while (iterator.hasNext()){

                    if(url.equals(iterator.next())){
                        iterator.remove();

                    }
                }
            }
        }
        if(!CollectionUtil.isCollectionEmpty(unUrls)){
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.cn.on_choosePhotoForUnSlected_action");
            intent.putStringArrayListExtra("param-value",unUrls);
            intent.putStringArrayListExtra("param-value1",urls);
            sendBroadcast(intent);
        }
        if (!CollectionUtil.isCollectionEmpty(tempUrls)) {
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
            ActivityRouter.openCutPhoto(mContext,tempUrls,urls, mOpenType,viewPageDataModel);
        } else {
            ActivityNavigator.getInstance().finishActivity(this);
        }


    }

    /**
     * Sets the right-hand title text to "(checked/max) 完成", so 3 of 9 gives "(3/9) 完成"; with
     * nothing checked the text is cleared.
     */
    public void updateSelectCount() {
        int selectCount = mAlbumLogic.getCheckedCount();
        if (selectCount > 0) {
            String title = "(" + selectCount + "/" + maxImgNum + ") 完成";
            mToolbarLogic.setRightText(title);
        } else {
            mToolbarLogic.setRightText("");
        }
    }

    /**
     * Annotated so that EasyPermissions can call it again once request 123 is granted; without the
     * camera permission it shows a toast and requests it.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void showCameraAction() {
        if (hasCameraPermission()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // The temp file is created only when a camera app exists, and its URI is passed as
                // the output, so the photo is taken from mTmpImgFile rather than from the result
                // intent.
                mTmpImgFile = ImageFileUtil.createTmpImageFile(this);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(mContext, mTmpImgFile));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                ToastNetworkHelper.showShortToast(this, "没有系统相机");
            }
        } else {
            ToastNetworkHelper.showShortToast(this, "没有相机权限，请手动设置");
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The capture is used only after the grid has loaded; it is marked checked and
                    // goes straight through the done path, which opens the crop screen if the
                    // photo is new.
                    if (mTmpImgFile != null && albumAdapter != null) {
                        String absolutePath = mTmpImgFile.getAbsolutePath();
                        mAlbumLogic.markChecked(absolutePath);// 设置已选
                        updateSelectCount();// 更新选中数量
                        getUrlsToCutPhoto();

                    }
                } else {
                    // A cancelled or failed capture deletes the temp file.
                    FileUtils.deleteFile(mTmpImgFile);
                }
                break;
            // Result codes 1008 and 1009 are handled the same way: the returned paths are stored
            // in the static selectPics and added to the check state, then the count and grid
            // refresh. This relies on albumAdapter having been built by the load.
            case 233:
                if(resultCode==1008){
                    selectPics =(ArrayList<String>)data.getSerializableExtra("selectpic");

                    mAlbumLogic.addUrls(selectPics);
                    updateSelectCount();// 更新选中数量
                    albumAdapter.notifyDataSetChanged();
                }
                if(resultCode==1009){
                    selectPics =(ArrayList<String>)data.getSerializableExtra("selectpic");

                    mAlbumLogic.addUrls(selectPics);
                    updateSelectCount();// 更新选中数量
                    albumAdapter.notifyDataSetChanged();
                }

                break;

            default:
                break;

        }
    }

    /**
     * 图片加载完成后在主线程初始化图片列表和文件夹列表
     */
    private EmptyMessageHandler emptyMessageHandler = new EmptyMessageHandler() {
        // Only IMG_LIST_STATUS_OK is handled: the grid shows the ALL_IMG list, and the folder list
        // gets one item per key, using its first (newest) path as the cover and its size as the
        // count.
        @Override
        public void handleMessage(int what) {
            switch (what) {
                case IMG_LIST_STATUS_OK:
                    List<String> all = new ArrayList<String>();
                    List<ImgPathWapper> allWapper = imgPathMap.get(ALL_IMG);
                    if (allWapper != null) {
                        for (ImgPathWapper wapper : allWapper) {
                            all.add(wapper.getPath());
                        }
                    }
                    albumAdapter = new GLAlbumPicAdapter(AlbumAct.this,all,mAlbumLogic,mContext);
                    albumGrid.setLayoutManager(new GridLayoutManager(mContext, 3));
                    albumGrid.setAdapter(albumAdapter);

                    // 初始化文件夹名称数据
                    List<AlbumNameAdapter.AlbumNameItem> albumNameItems = new ArrayList<AlbumNameAdapter.AlbumNameItem>();
                    for (String key : imgPathMap.keySet()) {
                        // get(0) cannot fail, because each key was created only at the moment an
                        // image was added to it.
                        albumNameItems.add(new AlbumNameAdapter.AlbumNameItem(imgPathMap.get(key).get(0).getPath(), key, imgPathMap.get(key).size()));
                    }
                    albumNameAdapter = new AlbumNameAdapter(AlbumAct.this, albumNameItems);
                    albumList.setAdapter(albumNameAdapter);

                    // 初始化监听
                    albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // Choosing a folder swaps the grid's list without touching mAlbumLogic, so
                        // checks made in other folders stay counted.
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 切换文件夹显示刷新视图
                            AlbumNameAdapter.AlbumNameItem item = (AlbumNameAdapter.AlbumNameItem) albumNameAdapter.getItem(position);
                            List<ImgPathWapper> values = imgPathMap.get(item.getName());
                            List<String> fileList = new ArrayList<String>();
                            if (values != null) {
                                for (ImgPathWapper wapper : values) {
                                    fileList.add(wapper.getPath());
                                }
                            }
                            albumAdapter.refreshList(fileList);

                            updateSelectCount();

                            closeFolderList();
                        }
                    });

                    break;

                default:
                    break;

            }
        }
    };


    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()){

            // A tap on the overlay itself closes the folder list.
            case R.id.album_container:
                closeFolderList();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // release runs only when initData has created mAlbumLogic; clearing the static selectPics
        // empties it for anything else that still holds the list.
        if (mAlbumLogic != null) {
            mAlbumLogic.release();// 释放内存
            if(selectPics !=null){
                selectPics.clear();
            }

        }
        super.onDestroy();
    }

    /**
     * Pairs a path with its MediaStore DATE_ADDED value, in seconds since the epoch, which
     * IMG_COMPARATOR sorts on.
     */
    private static class ImgPathWapper {
        private String path;
        private long dateTime;

        public ImgPathWapper(String path, long dateTime) {
            super();
            this.path = path;
            this.dateTime = dateTime;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getDateTime() {
            return dateTime;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }


    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
