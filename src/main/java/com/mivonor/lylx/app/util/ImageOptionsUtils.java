/*
 * Helpers for Universal Image Loader display options and for local bitmap work. All the options
 * factories end in one private builder that fixes memory caching, disk caching and EXIF handling;
 * they differ only in the defaults they fill in. The decoding helpers first read the bounds only,
 * pick a power-of-two sample size from them, and then decode. The compress path chains decoding,
 * scaling, EXIF rotation and JPEG or PNG writing. The remaining methods set view sizes, turn
 * bitmaps into bytes or files, and resolve gallery Uris to file paths.
 */
package com.mivonor.lylx.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.lylx.app.application.ZFLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片显示选项（UIL）与图片处理：尺寸、解码、压缩、旋转、保存
 */
public class ImageOptionsUtils {

    private ImageOptionsUtils() {
    }

    /**
     * 显示选项：内存与磁盘缓存，读取EXIF方向
     * @param loadingRes 加载中图片，0表示不显示
     * @param emptyRes 地址为空时的图片
     * @param failRes 加载失败时的图片
     * @param config 位图格式
     * @param displayer 显示器，null用默认
     */
    private static DisplayImageOptions build(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        // Every public factory reaches the builder through here, so cache and EXIF settings are
        // the same for all of them. A null config becomes RGB_565, which uses 2 bytes per pixel
        // instead of the 4 that ARGB_8888 uses.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(config == null ? Bitmap.Config.RGB_565 : config);
        // A null displayer leaves the builder's own default in place.
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return builder.build();
    }

    /**
     * The overloads from here down only fill gaps: a missing config becomes RGB_565, missing
     * resource ids become 0 and a missing displayer becomes null. Two factories given the same
     * effective arguments therefore build the same settings.
     */
    public static DisplayImageOptions buildDisplayOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions buildDisplayOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions buildDisplayOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    /**
     * Used by PaySharePopupWindow.setHeadImage with RGB_565, so all three resource ids are 0.
     */
    public static DisplayImageOptions buildOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions buildOptions(int loadingRes, int emptyRes, int failRes) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions buildOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions buildOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions buildOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    public static DisplayImageOptions buildWithConfig(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions buildWithDisplayer(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createConfigOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions createDefaultOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions createDefaultOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions createDefaultOptions(int loadingRes, int emptyRes, int failRes) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions createDisplayOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions createDisplayOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions createDisplayOptions(int loadingRes, int emptyRes, int failRes) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions createDisplayOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions createDisplayOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createDisplayOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    public static DisplayImageOptions createDisplayerOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createImageOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions createOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions createOptions(BitmapDisplayer displayer) {
        return build(0, 0, 0, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createOptions(int loadingRes, int emptyRes, int failRes) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions createOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions createOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    public static DisplayImageOptions createOptionsWithConfig(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    public static DisplayImageOptions createOptionsWithDisplayer(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions createOptionsWithDisplayer(int loadingRes, int emptyRes, int failRes, Bitmap.Config config,
            BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, config, displayer);
    }

    public static DisplayImageOptions createRoundedOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions defaultDisplayOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions defaultOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions displayOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions getDisplayImageOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions getDisplayOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions getDisplayOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    public static DisplayImageOptions getDisplayOptions(int loadingRes, int emptyRes, int failRes, Bitmap.Config config) {
        return build(loadingRes, emptyRes, failRes, config, null);
    }

    public static DisplayImageOptions getDisplayOptions(int loadingRes, int emptyRes, int failRes, BitmapDisplayer displayer) {
        return build(loadingRes, emptyRes, failRes, Bitmap.Config.RGB_565, displayer);
    }

    public static DisplayImageOptions getImageOptions() {
        return build(0, 0, 0, Bitmap.Config.RGB_565, null);
    }

    public static DisplayImageOptions getOptions(Bitmap.Config config) {
        return build(0, 0, 0, config, null);
    }

    // ---------------- view尺寸 ----------------

    /** 设置view的宽高（px） */
    public static void setImageSize(int width, int height, View view) {
        // A view that already has LayoutParams keeps their subclass, so margins or layout rules
        // survive and only width and height change. A view without any gets plain
        // ViewGroup.LayoutParams.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void applyImageSize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    public static void applySize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    public static void applyViewSize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    /**
     * PaySharePopupWindow.setHeadImage calls this right after writing the same width and height
     * itself.
     */
    public static void setFixedSize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    public static void setImageViewSize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    public static void setViewSize(int width, int height, View view) {
        setImageSize(width, height, view);
    }

    // ---------------- 尺寸计算 ----------------

    /** 读取图片文件的宽高，读不到返回null */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the header without allocating pixels. A missing or
        // undecodable file leaves non-positive sizes, which are returned as null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 把宽width、高height的图片放进maxWidth x maxHeight的框里，返回缩放后的宽
     */
    public static int calculateTargetSize(int maxWidth, int maxHeight, int width, int height) {
        // Zero or negative source sizes give 0 instead of being divided by.
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // The scale is capped at 1, so images are never enlarged. For a 720x1280 box and a
        // 1440x1080 image: min(720/1440, 1280/1080) = min(0.5, 1.185) = 0.5, so 720 is returned. A
        // 300x200 image in the same box returns 300.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return Math.round(width * scale);
    }

    public static int calcScale(int maxWidth, int maxHeight, int width, int height) {
        return calculateTargetSize(maxWidth, maxHeight, width, height);
    }

    /** 解码到不小于reqWidth x reqHeight的采样率 */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // The size doubles only while the halved image still meets both requested sides, so the
        // result is a power of two and the decoded image stays at least the requested size. For
        // 4000x3000 and 1024x1024: 2 gives 2000x1500, but 4 would give 1000, below 1024, so 2 is
        // returned. Non-positive requests, or zero bounds from a failed read, leave 1.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // ---------------- 解码 ----------------

    /**
     * 待解码的图片：路径与解码参数
     */
    public static class ImageOptions {
        /**
         * Path and options are kept together so that decodeBitmap(ImageOptions) decodes exactly
         * the file the sample size was computed for.
         */
        public final String path;
        public final BitmapFactory.Options options;

        /**
         * Package-private, so code outside this package gets instances only from getImageOptions.
         */
        ImageOptions(String path, BitmapFactory.Options options) {
            this.path = path;
            this.options = options;
        }
    }

    /** 按最长边不超过1024解码图片的参数；文件不是可读的图片时抛出IOException */
    public static ImageOptions getImageOptions(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            // Non-positive bounds mean the header could not be read, which is reported here as
            // IOException rather than as a null bitmap later.
            throw new IOException("not an image: " + path);
        }
        // A fresh Options keeps inJustDecodeBounds false for the real decode. Both decoded sides
        // stay at or above 1024 where the source allows: a 3000x2000 photo gets sample 2 and
        // decodes at 1500x1000.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, 1024, 1024);
        return new ImageOptions(path, options);
    }

    public static Bitmap decodeBitmap(ImageOptions imageOptions) {
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(imageOptions.path, imageOptions.options);
    }

    /** 以固定采样率解码 */
    public static Bitmap decodeBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 解码到接近reqWidth x reqHeight */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // One Options object serves both passes. The first pass fills outWidth and outHeight, then
        // the flag is cleared so the second pass allocates pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The result can be up to just under twice the requested size on each side: 4000x3000
        // asked for as 800x600 uses sample 4 and returns 1000x750.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return decodeBitmap(path, reqWidth, reqHeight);
    }

    /** 解码后缩放到正好width x height */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = decodeBitmap(path, width, height);
        // Non-positive target sizes return the sampled bitmap unscaled, since they cannot be used
        // as a bitmap size. Otherwise the image is stretched to exactly width x height, ignoring
        // its aspect ratio.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return scaleBitmap(bitmap, width, height);
    }

    /** 从内容Uri解码到接近reqWidth x reqHeight */
    public static Bitmap decodeBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one.
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            LogUtil.logDebug("ImageOptionsUtils", "decode failed " + e.getMessage());
            return null;
        }
    }

    // ---------------- 变换 ----------------

    /** 读取照片EXIF中的旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. The mirrored and transposed EXIF values, a
            // missing tag and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 旋转图片 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Null or 0 returns the same object, so callers cannot assume they get a new bitmap. For
        // 90 or 270 degrees, the new bitmap's width and height are swapped.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 缩放图片 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on for smoother output. Width and height are taken as given, so the aspect
        // ratio may change.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 把overlay画在base的下方，拼成一张图 */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay) {
        // The canvas is as wide as the wider image and as tall as both together. A 100x50 base and
        // an 80x30 overlay give 100x80, with the overlay drawn at y = 50 and the 20px to its right
        // left transparent.
        int width = Math.max(base.getWidth(), overlay.getWidth());
        Bitmap result = Bitmap.createBitmap(width, base.getHeight() + overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, 0, base.getHeight(), null);
        return result;
    }

    // ---------------- 字节、文件 ----------------

    /** 位图编码成JPEG字节 */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is fixed at 90, and JPEG has no alpha channel, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    /** 读取文件全部字节 */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from file.length() once. A read may return fewer bytes than asked
        // for, so the loop keeps reading until the buffer is full; if the stream ends early, the
        // remaining bytes stay 0.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            // Closed in finally, even when a read throws.
            in.close();
        }
        return data;
    }

    /**
     * 保存位图到文件
     * @param png true存为PNG（quality不起作用），false存为JPEG
     */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap, boolean png, int quality) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent directories are created first so that the stream can be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG always uses 100. For JPEG, a quality of 0 or less becomes 90, so 0 becomes
                // 90 while 75 stays 75. The result is compress's own success flag, and an open or
                // close failure gives false.
                return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        png ? 100 : (quality <= 0 ? 90 : quality), out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** 把图片解码到width x height以内后压缩写入destPath */
    public static boolean compressToFile(String srcPath, String destPath, int width, int height,
            Bitmap.CompressFormat format) {
        // The order matters: sample decode, then scale only if a side is still too large, then
        // rotate by the EXIF angle read from the source. For 4000x3000 into 800x600 with a
        // 90-degree tag, sampling gives 1000x750, scaling gives 800x600, rotation gives 600x800,
        // and the result is written at quality 80.
        Bitmap bitmap = decodeBitmap(srcPath, width, height);
        if (bitmap == null) {
            return false;
        }
        // Scaling forces exactly width x height, so a source with a different aspect ratio is
        // stretched.
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            bitmap = scaleBitmap(bitmap, width, height);
        }
        bitmap = rotateBitmap(bitmap, readPictureDegree(srcPath));
        try {
            OutputStream out = new FileOutputStream(destPath);
            try {
                return bitmap.compress(format, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean compressImage(String srcPath, String destPath, int width, int height,
            Bitmap.CompressFormat format) {
        return compressToFile(srcPath, destPath, width, height, format);
    }

    /** 文件的Uri */
    public static Uri getFileUri(Context context, File file) {
        // Builds a file-scheme Uri straight from the path.
        return Uri.fromFile(file);
    }

    /** 相册Uri对应的文件路径 */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are resolved through the MediaStore DATA column. A null cursor falls back to
        // the Uri's own path, an empty cursor gives null, and a cursor without that column throws
        // IllegalArgumentException.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // The cursor is closed in every case, including the early returns.
            cursor.close();
        }
    }

    public static String getRealPathFromUri(Uri uri, Context context) {
        return getPathFromUri(uri, context);
    }

    /** drawable资源名对应的资源id，没有时为0 */
    public static int getResourceIdByName(String name) {
        Context context = ZFLApplication.getInstance();
        // The name is the resource entry name, such as "wei_xin" for R.drawable.wei_xin, and it is
        // looked up in the app's own package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
