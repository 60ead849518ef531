/*
 * Crops a list of photos one at a time with the TuSDK cutter component (GLCutPhotoFragment), then
 * hands the cropped files on. GLCutPhotoLogic holds the source paths and the saved crop paths, and
 * calls onChanged when the next photo should be shown. Each round runs tvNextText, onCut,
 * completeCut, onTuEditCuterFragmentEdited, a background save, then isToNext. isToNext either
 * selects the next photo or, once every photo is saved, opens the recommendation page or sends a
 * broadcast, depending on mOpenType. Loaded and cropped bitmaps are scaled toward an 800-pixel
 * width by getScale to limit memory use.
 */
package com.mivonor.lylx.app.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.common.ActivityNavigator;
import com.mivonor.lylx.app.concurrent.FutureCallback;
import com.mivonor.lylx.app.concurrent.TaskFuture;
import com.mivonor.lylx.app.concurrent.TaskRunner;
import com.mivonor.lylx.app.fragment.GLCutPhotoFragment;
import com.mivonor.lylx.app.logic.FilterHelper;
import com.mivonor.lylx.app.logic.GLCutPhotoLogic;
import com.mivonor.lylx.app.model.GLViewPageDataModel;
import com.mivonor.lylx.app.util.ActivityRouter;
import com.mivonor.lylx.app.util.ClickUtil;
import com.mivonor.lylx.app.util.FileUtils;
import com.mivonor.lylx.app.util.LogUtil;
import com.mivonor.lylx.app.util.ProgressDialogUtil;
import com.mivonor.lylx.app.util.SensorsDataUtil;
import com.mivonor.lylx.app.util.UiHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;

/**
 * 裁剪页面
 */
public class GLCutPhotoActivity extends GLParentActivity implements GLCutPhotoLogic.OnChangedListener, TuEditCuterFragment.TuEditCuterFragmentDelegate {

    private static final String TAG = "GLCutPhotoActivity";
    private ImageView ivLeft = null;
    private TextView tvCutTitle = null;
    private TextView tvNextText = null;

    /**
     * Created once, on the first onChanged; later photos are drawn into this same fragment by
     * drawImage.
     */
    private GLCutPhotoFragment mCutFragment = null;

    private FilterHelper mTusdkLogic = null;

    private ArrayList<String> mUrls = null;

    /**
     * Passed through unchanged to the next page or the broadcast.
     */
    private ArrayList<String> mOrgSelectedUrls = null;

    /**
     * The photo currently on screen, set in onChanged and used by onCut and by the save path.
     */
    private String mCurrentUrl = null;

    private GLCutPhotoLogic mCutPhotoLogic = null;

    /**
     * 是否第一次加载
     */
    private boolean isFristLoading = false;

    /**
     * 打开类型：1000、1002 裁剪完打开推荐页，1001 裁剪完发送广播
     */
    private int mOpenType = 1000;

    /**
     * Used both for page tracking and as the source page name in the model handed to the next
     * page.
     */
    private String mPageName = "裁剪页";

    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mUrls = bundle.getStringArrayList("param-value");
            //初始化打开类型
            mOpenType = bundle.getInt("param-value1", 1000);
            mOrgSelectedUrls = bundle.getStringArrayList("param-value2");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        mTusdkLogic = new FilterHelper(mContext);
        //初始化tusdk环境
        mTusdkLogic.checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                LogUtil.logDebug(TAG, "初始化完成");
            }
        });

        // Makes the first onChanged create and attach the cutter fragment; later calls only
        // redraw.
        isFristLoading = true;

        //初始化逻辑
        String folderPath = FileUtils.getTempDirPath(mContext);
        // Cropped files are written under this temp directory through getSaveFilePath.
        mCutPhotoLogic = new GLCutPhotoLogic(folderPath);
        mCutPhotoLogic.addUrls(mUrls);
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_cut_photo_layout);
        ivLeft = findView(R.id.ivLeft);
        tvCutTitle = findView(R.id.tvCutTitle);
        tvNextText = findView(R.id.tvNextText);

        String cutTitle = UiHelper.getString(R.string.cut);
        tvCutTitle.setText(cutTitle);

        //设置监听
        mCutPhotoLogic.setListener(this);

        setSenDataProperties();
    }

    private void setSenDataProperties() {
        SensorsDataUtil.trackPage(mContext, mPageName, mViewPageDataModel);
    }

    /**
     * 设置裁剪标题
     */
    private void setCutTitle() {
        //获取要裁剪的图片数量 当前第几张
        int count = mCutPhotoLogic.getPhotoCount();
        // now is the number of crops already saved. For example, after the first save with three
        // photos the title is formatted from 1 and 3; before any save it shows the plain cut title
        // set in initView.
        int now = mCutPhotoLogic.getTempUrlCount();
        String cutTitle = String.format(UiHelper.getString(R.string.cut_title), now, count);
        tvCutTitle.setText(cutTitle);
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
     * 打开tueditcut页面
     */
    private void openTueditTurnAndCut() {
        mCutFragment = (GLCutPhotoFragment) getTuCutFragment(GLCutPhotoFragment.class, GLCutPhotoFragment.getLayoutId());
        //设置裁剪图片 如果太大用scale 来缩放 防止崩溃
        Bitmap bitmap = BitmapHelper.getBitmap(new File(mCurrentUrl));
        // getBitmap may return null, for example on a failed decode; the fragment then receives
        // null.
        if (bitmap != null) {
            //按 800 的宽度缩放
            bitmap = BitmapHelper.imageScale(bitmap, getScale(bitmap.getWidth()));
        }
        mCutFragment.setImage(bitmap);
        //设置代理
        mCutFragment.setDelegate(this);

        // Attached only once; changing photos later does not add another fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flImageContainer, mCutFragment);
        transaction.commit();
    }

    /**
     * Ignores a null bitmap, leaving the previous image on screen.
     */
    private void drawImage(TuEditCuterFragment fragment, Bitmap bitmap) {
        if (bitmap != null) {
            //注意setImage要在遍历fragment的前面 否则setImage不起作用 遍历fragment时，fragment.mInputImage 会被赋值
            fragment.setImage(bitmap);
            // The image view can be null if the fragment's view does not exist yet, in which case
            // only setImage takes effect.
            TuSdkTouchImageView imageView = (TuSdkTouchImageView) fragment.getImageView();
            if (imageView != null) {
                imageView.resetZoom();
                imageView.resetZoomToCenter();
                imageView.setImageBitmap(bitmap, ImageOrientation.Up);
                imageView.invalidateTargetView();
            }
        }
    }

    @Override
    protected void setListener() {
        ClickUtil.setOnClickListener(ivLeft, this);
        ClickUtil.setOnClickListener(tvNextText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            //点击返回按钮
            case R.id.ivLeft:
                ActivityNavigator.getInstance().finishActivity(this);
                break;
            //点击下一步
            case R.id.tvNextText:
                // The loading dialog shown here is hidden either in saveBitmapAsy when there is no
                // bitmap or in isToNext.
                ProgressDialogUtil.showLoading(mContext);
                onCut();
                break;
        }
    }

    /**
     * 裁剪 得到裁剪后的图片
     */
    private void onCut() {
        // Reloads the unscaled file as the fragment's input right before completeCut; the cropped
        // result is scaled afterwards in onTuEditCuterFragmentEdited.
        mCutFragment.setImage((BitmapHelper.getBitmap(new File(mCurrentUrl))));
        mCutFragment.completeCut();
    }

    /**
     * 当切换图片时
     */
    @Override
    public void onChanged(int position, boolean isNext) {
        // Only forward moves are handled; calls with isNext false change nothing.
        if (isNext) {
            mCurrentUrl = mCutPhotoLogic.getCurrentUrl(position);
            if (isFristLoading) {
                isFristLoading = false;
                openTueditTurnAndCut();
            } else {
                Bitmap bitmap = BitmapHelper.getBitmap(new File(mCurrentUrl));
                if (bitmap != null) {
                    bitmap = BitmapHelper.imageScale(bitmap, getScale(bitmap.getWidth()));
                }
                drawImage(mCutFragment, bitmap);
            }
            // Records the shown path against its position in the logic object.
            mCutPhotoLogic.putUrlAndPos(mCurrentUrl, position);
        }
    }

    /**
     * 异步保存裁剪的图片
     *
     * @param bitmap
     */
    private void saveBitmapAsy(final Bitmap bitmap, final String imgUrl) {
        // With no cropped bitmap, only the progress dialog is hidden; no save happens and isToNext
        // is not called, so the same photo stays on screen.
        if (bitmap == null) {
            ProgressDialogUtil.hideProgress(mContext);
        } else {
            mApp.getAppDataHolder().submit(new TaskRunner.BackgroundTask<String>() {
                @Override
                public String run() {
                    //保存裁剪的图片 并返回保存后的路径 失败则返回空字符串
                    String path = mCutPhotoLogic.getSaveFilePath(imgUrl);
                    // Saved at quality 100; a failed save yields an empty path, which onFutureDone
                    // treats as nothing saved.
                    boolean issuss = BitmapHelper.saveBitmap(new File(path), bitmap, 100);
                    if (!issuss) {
                        return "";
                    }
                    return path;
                }
            }, new FutureCallback<String>() {
                @Override
                public void onFutureDone(TaskFuture<String> future) {
                    String path = future.get();
                    // After a failed save the saved count does not grow, so isToNext finds fewer
                    // crops than photos and calls selectNext.
                    if (!TextUtils.isEmpty(path)) {
                        mCutPhotoLogic.addTempUrl(path);
                        //设置裁剪标题
                        setCutTitle();
                    }
                    //在判断是否是跳转至下一页
                    isToNext();
                }
            });
        }
    }

    /**
     * jump to next page
     */
    private boolean isToNext() {
        //是否跳转至下一页   true:是 fasle:不是
        boolean isNext = false;
        // Done when every photo has a saved crop. For example, with 3 photos, the second save
        // gives 2 and 3, so selectNext runs; the third gives 3 and 3, so the result is handed on.
        if (mCutPhotoLogic.getTempUrlCount() == mCutPhotoLogic.getPhotoCount()) {
            isNext = true;
            //取消加载框
            ProgressDialogUtil.hideProgress(mContext);

            ArrayList<String> tempUrls = mCutPhotoLogic.getTempUrls();
            ArrayList<String> selectedUrls = mCutPhotoLogic.getUrls();

            // 1000 and 1002 close the album and open the recommendation page; 1001 broadcasts the
            // lists and closes both screens. Any other value only hides the progress dialog here.
            switch (mOpenType) {
                case 1000:
                case 1002:
                    //先关闭相册 再打开推荐页面
                    ActivityNavigator.getInstance().finishActivityByClass(AlbumAct.class);
                    // A fresh model names this crop page as the source for the next page's
                    // tracking.
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
                    ActivityRouter.openCleverPhoto(mContext, tempUrls, selectedUrls, mOrgSelectedUrls, mOpenType, true, viewPageDataModel);
                    break;
                case 1001:
                    //发送裁剪结果广播
                    Intent intent = new Intent();
                    // A receiver for this action reads the cropped, selected and original lists
                    // under param-value, param-value1 and param-value2.
                    intent.setAction("module.zhefengle.cn.on_cutPhotoForClever_action");
                    intent.putStringArrayListExtra("param-value", tempUrls);
                    intent.putStringArrayListExtra("param-value1", selectedUrls);
                    intent.putStringArrayListExtra("param-value2", mOrgSelectedUrls);
                    sendBroadcast(intent);
                    ActivityNavigator.getInstance().finishActivityByClass(AlbumAct.class);
                    ActivityNavigator.getInstance().finishActivity(this);
                    break;
                default:
                    break;
            }
        } else {
            mCutPhotoLogic.selectNext();
            ProgressDialogUtil.hideProgress(mContext);
        }
        return isNext;
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    @Override
    public void finish() {
        //释放
        mCutPhotoLogic.release();
        super.finish();
    }

    /**
     * 当图片裁剪完
     */
    @Override
    public void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result) {
        // Dismisses the component's hub at once, before the scaled result is saved in the
        // background.
        fragment.hubDismissRightNow();
        //保存裁剪后的数据 为了防止oom 将图片缩放
        Bitmap bitmap = result.image;
        if (bitmap != null) {
            bitmap = BitmapHelper.imageScale(bitmap, getScale(bitmap.getWidth()));
        }
        //异步保存裁剪的图片
        saveBitmapAsy(bitmap, mCurrentUrl);
    }

    @Override
    public boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result) {
        return false;
    }

    /**
     * @return 获取一个裁剪组件
     */
    public TuEditCuterFragment getTuCutFragment(Class<?> clazz, int layoutId) {
        // Turn and mirror controls are enabled, ratio type 2 is preselected, and the offered ratio
        // list is {2, 32, 8}.
        TuEditCuterOption option = new TuEditCuterOption();
        option.setEnableTrun(true);
        option.setEnableMirror(true);

        // 默认选中的裁剪尺寸类型
        option.setRatioType(2);

        // 组件
        option.setComponentClazz(clazz);
        // 根布局
        option.setRootViewLayoutId(layoutId);
        // 要显示的裁剪尺寸类型列表
        option.setRatioTypeList(new int[]{2, 32, 8});
        TuEditCuterFragment fragment = option.fragment();
        option.setOnlyReturnCuter(true);
        return fragment;
    }

    /**
     * 返回图片的缩放的大小
     *
     * @param width 图片的宽度
     * @return
     */
    public float getScale(final float width) {
        // Gives the factor that brings a width to 800, capped below 1. For example, width 1600
        // gives 0.5, and width 1200 gives 0.6667, rounded half-up to 0.67. Width 800 gives exactly
        // 1, which is not above 1 and stays 1.0. Width 500 gives 1.6, which is capped to 0.99, and
        // width 0 gives Infinity, which is also capped to 0.99.
        final float finalWidth = 800;
        float finalScale = finalWidth / width;
        //如果比率大于1，则跟0.99比较，最大不能超过0.99
        if (finalScale > 1) {
            finalScale = 0.99f;
        } else {
            finalScale = new BigDecimal(finalScale).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        return finalScale;
    }
}
