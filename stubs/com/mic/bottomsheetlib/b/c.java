// Stand-in for the bottom-sheet library (not served by any registry): actions on a sheet.
package com.mic.bottomsheetlib.b;

public interface c {

    /** 点击标题栏 */
    void a(a_2 bottomSheet, int actionKey);

    /** 点击标题栏的关闭按钮 */
    void b(a_2 bottomSheet, int actionKey);

    /** 不可取消时按了返回键 */
    void c(a_2 bottomSheet, int actionKey);
}
