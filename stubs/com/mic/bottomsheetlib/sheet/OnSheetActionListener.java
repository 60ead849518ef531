// Stand-in for the bottom-sheet library (not served by any registry): actions on a sheet.
package com.mic.bottomsheetlib.sheet;

public interface OnSheetActionListener {

    /** 点击标题栏 */
    void onHeaderClick(BottomSheet bottomSheet, int actionKey);

    /** 点击标题栏的关闭按钮 */
    void onCloseClick(BottomSheet bottomSheet, int actionKey);

    /** 不可取消时按了返回键 */
    void onBackPressed(BottomSheet bottomSheet, int actionKey);
}
