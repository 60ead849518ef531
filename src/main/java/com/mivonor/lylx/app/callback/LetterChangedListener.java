/*
 * Receives the letter under the finger on a letter index bar.
 */
package com.mivonor.lylx.app.callback;

/**
 * 字母索引栏触摸字母变化回调
 */
public interface LetterChangedListener {
    void onTouchingLetterChanged(String letter);
}
