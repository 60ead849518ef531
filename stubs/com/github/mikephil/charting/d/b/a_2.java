// Stand-in for the MPAndroidChart library 2.x (not served under these names): a bar data set.
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.BarEntry;

public interface a_2 {

    int getEntryCount();

    /** 第 index 个条目 */
    BarEntry bh(int index);
}
