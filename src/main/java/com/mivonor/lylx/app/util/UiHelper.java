/*
 * Static helpers that resolve strings, colors and drawables through ZFLApplication's application
 * context, so no Activity is needed but the application instance must exist.
 */
package com.mivonor.lylx.app.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mivonor.lylx.app.application.ZFLApplication;

/**
 * UI通用工具
 */
public class UiHelper {
	private UiHelper() {
	}

	public static String getString(int resId) {
		return ZFLApplication.getInstance().getApplicationContext()
				.getResources().getString(resId);
	}

	public static int getColor(int resId) {
		return ZFLApplication.getInstance().getApplicationContext()
				.getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return ZFLApplication.getInstance().getApplicationContext()
				.getResources().getDrawable(resId);
	}

    /**
     * 通过findViewById找到View，作为UiHelper提供给外部调用的封装
     * @param root   找view的根
     * @param rid    resource id
     * @return View  the view that find by findViewById(rid)
     */
    public static <T extends View> T findView(View root, int rid){
        if(root == null){
            throw new NullPointerException("parent is not null!");
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned. An id not found under root gives null.
        return (T) root.findViewById(rid);
    }
}
