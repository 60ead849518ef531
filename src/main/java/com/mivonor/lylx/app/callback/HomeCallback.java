/*
 * Lets a home page component ask its host to jump to a position.
 */
package com.mivonor.lylx.app.callback;

/**
 * 首页回调：重新加载并跳到指定位置
 */
public interface HomeCallback {
    void onJumpToPosition(int position);
}
