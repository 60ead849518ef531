// Stand-in for the MPAndroidChart library 2.x (not served by any registry): a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    /** 第 index 个条目 */
    BarEntry getEntryForIndex(int index);
}
