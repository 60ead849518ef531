// Stand-in for the MPAndroidChart library 2.x (not served under these names): a line data set.
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.Entry;

public interface k {

    int getEntryCount();

    /** 第 index 个条目 */
    Entry bh(int index);
}
