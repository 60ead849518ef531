package com.github.mikephil.charting.a;

import com.github.mikephil.charting.d.b.k;
import com.github.mikephil.charting.data.Entry;

/**
 * Two floats per vertex, so the buffer needs twice the drawn entries.
 */
public class LineBuffer extends AbstractBuffer<k> {

    public LineBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(k data) {

        float size = data.getEntryCount();

        // 7 entries at phaseX 0.5 give 3.5, so entries 0 to 3 are drawn.
        float to = phaseX * size;

        for (int i = 0; i < to; i ++) {

            Entry e = data.bh(i);

            addVertex(e.ny(), e.mx() * phaseY);
        }

        reset();
    }

    protected void addVertex(float x, float y) {

        buffer[index ++] = x;
        buffer[index ++] = y;
    }
}
