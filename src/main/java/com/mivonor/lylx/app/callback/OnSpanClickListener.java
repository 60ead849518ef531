/*
 * Receives a clicked text span's data object and the clicked view.
 */
package com.mivonor.lylx.app.callback;

import android.view.View;

/**
 * 文字span点击回调
 */
public interface OnSpanClickListener {
    void onSpanClick(Object object, View view);
}
