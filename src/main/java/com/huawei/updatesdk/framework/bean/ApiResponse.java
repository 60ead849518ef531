/*
 * Base response bean with four error-code constants, a public error message and an IV kept as
 * text. getIV turns that text into bytes through CryptoUtil.decode. toString prints the class name
 * with the response code and return code read from the parent listener.
 */
package com.huawei.updatesdk.framework.bean;

import com.huawei.updatesdk.sdk.base.util.CryptoUtil;
import com.huawei.updatesdk.sdk.service.storekit.bean.ResponseListener;

/**
 * Api返回数据的基类
 * 
 */
public class ApiResponse extends ResponseListener
{
    
    public static final int ERROR_CODE_1011 = 1011;
    
    public static final int ERROR_CODE_1012 = 1012;
    
    public static final int ERROR_CODE_1021 = 1021;
    
    public static final int ERROR_CODE_1022 = 1022;
    
    public String errorMessage = null;
    
    /**
     * IV的文本形式
     */
    private String ivText = null;
    
    /**
     * 返回IV的二进制数组，无IV时返回空数组
     * @return
     */
    public byte[] getIV()
    {
        // When ivText is null this returns a zero-length array instead of null, and no decoding is
        // attempted.
        byte[] iv = null;
        if (ivText != null) {
            iv = CryptoUtil.decode(ivText);
        }
        else
        {
            iv = new byte[0];
        }
        return iv;
    }
    
    public String getIvText()
    {
        return ivText;
    }
    
    // override the function toString.
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getName());
        sb.append(" {\n");
        
        // Only the response code and return code are printed; errorMessage and the IV text are
        // left out.
        sb.append("\tresponseCode").append(": ").append(getResponseCode());
        sb.append('\n');
        sb.append("\trtnCode_").append(": ").append(getRtnCode());
        sb.append('\n');
        sb.append("}");
        return sb.toString();
    }
}
