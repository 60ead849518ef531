// Stand-in for the MPAndroidChart library 2.x (not served by any registry): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    /** 第 index 个条目 */
    Entry getEntryForIndex(int index);
}
