/*
 * Builds the same rectangles as the vertical bar buffer with the axes swapped: the category
 * position goes on y and the entry value on x. Each entry gives one rectangle, or one per stack
 * segment, in left, top, right, bottom order, and feed resets the write index at its end.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, float groupSpace, int dataSetCount, boolean containsStacks) {
        super(size, groupSpace, dataSetCount, containsStacks);
    }

    @Override
    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet data) {

        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = barWidth / 2f;
        float groupSpaceHalf = groupSpace / 2f;
        int dataSetOffset = dataSetCount - 1;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);

            // Same slot formula as the vertical buffer, so bars of different data sets interleave
            // along y inside each group.
            float y = e.getXIndex() + e.getXIndex() * dataSetOffset + dataSetIndex
                    + groupSpace * e.getXIndex() + groupSpaceHalf;
            float x = e.getVal();

            float[] vals = e.getVals();

            if (!containsStacks || vals == null) {

                // bottom is numerically smaller than top here, by 1 - barWidth: barWidth 0.2 at y
                // 8.75 gives 8.35 and 9.15.
                float bottom = y - 0.5f + barWidthHalf;
                float top = y + 0.5f - barWidthHalf;

                float right, left;
                // The value sets the horizontal extent from zero; inverted swaps left and right.
                if (inverted) {
                    left = x >= 0 ? x : 0;
                    right = x <= 0 ? x : 0;
                } else {
                    right = x >= 0 ? x : 0;
                    left = x <= 0 ? x : 0;
                }

                // multiply the height of the rect with the phase
                if (right > 0)
                    right *= phaseY;
                else
                    left *= phaseY;

                addBar(left, top, right, bottom);
            } else {
                float posY = 0f;
                // Negative segments stack rightward from the most negative point toward zero, as
                // in the vertical stacked case.
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    // end of the current segment
                    float yEnd;

                    if (value >= 0f) {
                        yStart = posY;
                        yEnd = posY + value;
                        posY = yEnd;
                    } else {
                        yStart = negY;
                        yEnd = negY + Math.abs(value);
                        negY = yEnd;
                    }

                    float bottom = y - 0.5f + barWidthHalf;
                    float top = y + 0.5f - barWidthHalf;

                    float right, left;

                    // Segment ends map to left and right, larger end on the right unless inverted.
                    if (inverted) {
                        left = yStart >= yEnd ? yStart : yEnd;
                        right = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        right = yStart >= yEnd ? yStart : yEnd;
                        left = yStart <= yEnd ? yStart : yEnd;
                    }

                    // multiply the height of the rect with the phase
                    right *= phaseY;
                    // phaseY scales horizontal extent here, since the value axis is x.
                    left *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }

        // Resets the write index so the next feed overwrites from the start.
        reset();
    }
}
