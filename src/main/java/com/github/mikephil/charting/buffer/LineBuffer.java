/*
 * Writes one x,y vertex pair per entry into the float buffer, the entry's x index and its value
 * scaled by phaseY, then resets the write index.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineBuffer extends AbstractBuffer<ILineDataSet> {

    public LineBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(ILineDataSet data) {

        float size = data.getEntryCount();

        float to = phaseX * size;

        // phaseX * count may be fractional; 10 entries at 0.35 give 3.5, writing entries 0 to 3.
        for (int i = 0; i < to; i ++) {

            Entry e = data.getEntryForIndex(i);

            addVertex(e.getXIndex(), e.getVal() * phaseY);
        }

        reset();
    }

    protected void addVertex(float x, float y) {

        buffer[index ++] = x;
        buffer[index ++] = y;
    }
}
