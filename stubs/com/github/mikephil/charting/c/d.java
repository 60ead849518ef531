// Stand-in for the MPAndroidChart library 2.x (not served under these names): which entry is highlighted.
package com.github.mikephil.charting.c;

public class d {

    private final int mXIndex;
    private final int mDataSetIndex;

    public d(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
