/*
 * Wraps the TuSDK image library for the app. A static call configures and initialises the SDK, and
 * an instance then checks the filter manager, opens the camera screen, or builds crop-and-edit
 * fragments with or without a filter list. The two static lists are filled once when the class
 * loads: filterCodes becomes the filter group of the filtering editor, while filterItems pairs
 * each code with a display string resource and puts "Normal" first. applyFilter works statically
 * on a bitmap through the SDK's local filter package. initSdk is meant to run first, since every
 * other call goes through TuSdk.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.mivonor.lylx.app.R;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.tusdk.FilterLocalPackage;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.seles.tusdk.FilterWrap;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * TuSDK 滤镜帮助类
 */
public class FilterHelper {

    /**
     * Immutable pair of a filter code and the string resource that names it on screen.
     */
    public static class FilterItem {
        public final String mFilterCode;
        public final int stringResId;

        FilterItem(String filterCode, int stringResId) {
            this.mFilterCode = filterCode;
            this.stringResId = stringResId;
        }
    }

    /**
     * Filter group handed to createEditFragmentWithFilters; it holds eleven codes and no "Normal"
     * entry.
     */
    private static final List<String> filterCodes = new ArrayList<>();
    /**
     * Callers of getFilterItems see this order: "Normal" at index 0, then the same eleven codes as
     * filterCodes.
     */
    private static final List<FilterItem> filterItems = new ArrayList<>();
    private final Context mContext;

    static {
        filterCodes.add("SkinNature");
        filterCodes.add("DeepWhitening");
        filterCodes.add("PinkLady");
        filterCodes.add("Brightly");
        filterCodes.add("Cheerful");
        filterCodes.add("Firefly");
        filterCodes.add("Tiffany");
        filterCodes.add("Relaxed");
        filterCodes.add("Instant");
        filterCodes.add("Artistic");
        filterCodes.add("Noir");

        filterItems.add(new FilterItem("Normal", R.string.lsq_filter_Normal));
        filterItems.add(new FilterItem("SkinNature", R.string.lsq_filter_SkinNature));
        filterItems.add(new FilterItem("DeepWhitening", R.string.lsq_filter_DeepWhitening));
        filterItems.add(new FilterItem("PinkLady", R.string.lsq_filter_PinkLady));
        filterItems.add(new FilterItem("Brightly", R.string.lsq_filter_Brightly));
        filterItems.add(new FilterItem("Cheerful", R.string.lsq_filter_Cheerful));
        filterItems.add(new FilterItem("Firefly", R.string.lsq_filter_Firefly));
        filterItems.add(new FilterItem("Tiffany", R.string.lsq_filter_Tiffany));
        filterItems.add(new FilterItem("Relaxed", R.string.lsq_filter_Relaxed));
        filterItems.add(new FilterItem("Instant", R.string.lsq_filter_Instant));
        filterItems.add(new FilterItem("Artistic", R.string.lsq_filter_Artistic));
        filterItems.add(new FilterItem("Noir", R.string.lsq_filter_Noir));
    }

    /**
     * Returns the shared static list itself, so a caller that adds or removes items changes what
     * every later caller receives.
     */
    public static List<FilterItem> getFilterItems() {
        return filterItems;
    }

    /**
     * Static so it can run before any FilterHelper exists; whatever kind of context is passed,
     * only its application context reaches TuSdk.init.
     */
    public static void initSdk(Context context) {
        // 关闭调试日志
        TuSdk.enableDebugLog(false);
        // Registers this app's generated R class with the SDK.
        TuSdk.setResourcePackageClazz(R.class);
        // 配置密钥
        TuSdk.init(context.getApplicationContext(), "YOUR_TUSDK_APP_KEY");
    }

    public FilterHelper(Context context) {
        mContext = context;
    }

    /**
     * Runs the filter manager check with a delegate whose only action is a success toast through
     * the SDK message hub once the manager reports it is initialised.
     */
    public void initFilterManager() {
        checkFilterManager(new FilterManager.FilterManagerDelegate() {
            @Override
            public void onFilterManagerInited(FilterManager manager) {
                TuSdk.messageHub().showSuccess(mContext, R.string.lsq_inited);
            }
        });
    }

    /**
     * 检查滤镜信息
     */
    public void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        // Delegates straight to TuSdk; callers continue their own work in the delegate's
        // onFilterManagerInited.
        TuSdk.checkFilterManager(delegate);
    }

    /**
     * 打开相机拍摄界面
     *
     * @param delegate 相机回调接口
     */
    public void openCamera(Activity activity, TuCameraFragment.TuCameraFragmentDelegate delegate) {
        // 判断是否存在摄像头
        boolean showAlert = CameraHelper.showAlertIfNotSupportCamera(this.mContext);
        // When the device has no usable camera the helper shows its alert and the camera screen is
        // not opened, so the delegate is never called.
        if (showAlert) {
            return;
        }

        // 相机参数配置
        TuCameraOption option = new TuCameraOption();

        // 开启滤镜支持
        option.setEnableFilters(true);
        // 显示滤镜默认选中项
        option.setShowFilterDefault(true);
        // 不启用滤镜配置选项
        option.setEnableFilterConfig(false);
        // 保存最后一次选择的滤镜
        option.setSaveLastFilter(true);

        // 自动选择分组默认滤镜
        option.setAutoSelectGroupDefaultFilter(true);

        // 启用相机滤镜历史记录管理器
        option.setEnableFiltersHistory(true);

        // 支持在线滤镜
        option.setEnableOnlineFilter(true);
        // 不显示滤镜名称
        option.setDisplayFiltersSubtitles(false);
        // 长按拍摄
        option.setEnableLongTouchCapture(true);
        // 保存到系统相册
        option.setSaveToAlbum(true);

        // 启用人脸识别
        option.enableFaceDetection = true;

        // The delegate is attached to the built fragment, which is then shown modally in a
        // navigation activity started from the given activity.
        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(delegate);

        new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);
    }

    /**
     * 构建图片编辑器
     *
     * @param componentClazz 自定义编辑控件类
     * @param rootViewLayoutId 自定义编辑控件布局文件
     */
    public TuEditTurnAndCutFragment createEditFragment(Class<?> componentClazz, int rootViewLayoutId) {
        // 配置 图片编辑器 参数
        TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();

        // 自定义编辑控件
        option.setComponentClazz(componentClazz);

        // 自定义编辑控件布局文件
        option.setRootViewLayoutId(rootViewLayoutId);

        // 禁用滤镜支持
        option.setEnableFilters(false);

        // 禁用滤镜缓存记录
        option.setEnableFiltersHistory(false);

        // 关闭在线滤镜
        option.setEnableOnlineFilter(false);

        // 设置裁剪尺寸
        option.setCutSize(new TuSdkSize(800, 800));

        // 不显示滤镜名称
        option.setDisplayFiltersSubtitles(false);

        // 禁止显示结果页
        option.setShowResultPreview(false);

        // 使用指定预览Size渲染滤镜缩略图
        option.setRenderFilterThumb(true);

        // Unlike createEditFragmentWithFilters, this editor turns filters off and sets neither a
        // filter cell layout nor a filter group; the other settings, including the 800 by 800 cut
        // size, are the same.
        return option.fragment();
    }


    /**
     * Same configuration as createEditFragment except that filters are on, list cells use
     * filterTableCellLayoutId, and the list offered is limited to the eleven codes in filterCodes.
     */
    public TuEditTurnAndCutFragment createEditFragmentWithFilters(Class<?> componentClazz, int rootViewLayoutId,int filterTableCellLayoutId) {

        // 配置 图片编辑器 参数
        TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();

        // 自定义编辑控件
        option.setComponentClazz(componentClazz);

        // 自定义编辑控件布局文件
        option.setRootViewLayoutId(rootViewLayoutId);

        // 自定义滤镜列表单元格布局文件
        option.setFilterTableCellLayoutId(filterTableCellLayoutId);

        // 开启滤镜支持
        option.setEnableFilters(true);

        // 禁用滤镜缓存记录
        option.setEnableFiltersHistory(false);

        // 关闭在线滤镜
        option.setEnableOnlineFilter(false);

        // 设置裁剪尺寸
        option.setCutSize(new TuSdkSize(800, 800));

        // 不显示滤镜名称
        option.setDisplayFiltersSubtitles(false);

        // 禁止显示结果页
        option.setShowResultPreview(false);

        // 使用指定预览Size渲染滤镜缩略图
        option.setRenderFilterThumb(true);

        // 指定本地滤镜列表
        option.setFilterGroup(filterCodes);

        return option.fragment();
    }


    public static Bitmap applyFilter(Bitmap image, String filterCode) {
        // An unknown code yields no wrap, and the input bitmap is then returned unchanged.
        FilterWrap filterWrap = FilterLocalPackage.shared().getFilterWrap(filterCode);
        if (filterWrap != null) {
            // The cast to SelesParameters picks which overload of setFilterParameter receives the
            // null.
            filterWrap.setFilterParameter((SelesParameters) null);
            // Processes with upright orientation and 0.0 as the last argument; the returned bitmap
            // replaces the input reference.
            image = filterWrap.process(image, ImageOrientation.Up, 0.0F);
        }
        return image;
    }
}
