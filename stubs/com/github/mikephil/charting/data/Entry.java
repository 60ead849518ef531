// Stand-in for the MPAndroidChart library 2.x (not served by any registry): one value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    /** 数值 */
    public float getVal() {
        return mVal;
    }

    public void setVal(float val) {
        mVal = val;
    }

    /** x 方向序号 */
    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int xIndex) {
        mXIndex = xIndex;
    }
}
