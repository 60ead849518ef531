/*
 * Groups ZXing barcode formats into three fixed lists: retail product codes, industrial linear
 * codes and QR codes. Callers pick one to hand to a decoder. Every list is unmodifiable, and the
 * private constructor keeps the class from being instantiated.
 */
package com.mivonor.lylx.app.qrcode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 扫码支持的码制分组
 */
public final class DecodeFormats {

    /** 商品条码 */
    public static final List<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14));

    /** 工业条码 */
    public static final List<BarcodeFormat> INDUSTRIAL_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    /** 二维码 */
    public static final List<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);

    private DecodeFormats() {
    }
}
