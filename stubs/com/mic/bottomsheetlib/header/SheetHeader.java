// Stand-in for the bottom-sheet library (not served by any registry): the header of a sheet.
package com.mic.bottomsheetlib.header;

public class SheetHeader {

    private String mTitle;

    /** 设置标题 */
    public SheetHeader setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }
}
