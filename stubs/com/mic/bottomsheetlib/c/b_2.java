// Stand-in for the bottom-sheet library (not served by any registry): the header of a sheet.
package com.mic.bottomsheetlib.c;

public class b_2 {

    private String mTitle;

    /** 设置标题 */
    public b_2 b(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }
}
