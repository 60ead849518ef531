/*
 * Converts an Android Bitmap into the 8-bit grayscale array that ZXing reads. The conversion runs
 * once, in the constructor, and getRow and getMatrix then serve rows or the whole array from it.
 */
package com.mivonor.lylx.app.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 把相册图片转成 ZXing 可识别的灰度数据
 */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] mLuminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are read at once: four bytes per pixel here plus one byte per pixel for the
        // luminance array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mLuminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Alpha is ignored. Example: r=200, g=100, b=50 gives (200+200+50)>>2 = 112; results
            // above 127 are stored as negative bytes, and ZXing reads them back with & 0xff.
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // 亮度 = (R + 2G + B) / 4
            mLuminances[i] = (byte) ((r + 2 * g + b) >> 2);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Copies row y from offset y*width. A passed buffer at least width long is reused;
        // otherwise a new one is made.
        System.arraycopy(mLuminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, not a copy, so writing into it changes later getRow
        // results.
        return mLuminances;
    }
}
