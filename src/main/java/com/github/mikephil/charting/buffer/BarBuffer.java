/*
 * Turns one bar data set into a flat float array of rectangles, four floats per bar in the order
 * left, top, right, bottom, for a renderer to read. The caller sets bar width, data set index,
 * inversion and phases, then calls feed. Each entry yields one rectangle, or one per stack segment
 * when stacks are enabled and the entry has values. The x position interleaves data sets inside
 * each group and adds group spacing; phaseX limits how many entries are written and phaseY scales
 * heights. feed ends by resetting the write index, so each call overwrites from the start.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer extends AbstractBuffer<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> {

    /**
     * Space taken away from each one-unit slot: a bar spans x - 0.5 + barWidth/2 to x + 0.5 -
     * barWidth/2, so 0.2 at x 8.75 gives 8.35 to 9.15, a drawn width of 0.8.
     */
    protected float barWidth = 0f;

    /**
     * data的组的间隔
     */
    protected float groupSpace = 0f;

    /**
     * 当前data的序列
     */
    protected int dataSetIndex = 0;

    /**
     * data的总量
     */
    protected int dataSetCount = 1;

    /**
     * Only when this is true and an entry has a non-null vals array is the stacked path used;
     * otherwise each entry becomes a single bar from zero to its value.
     */
    protected boolean containsStacks = false;

    /**
     * When true, top and bottom are swapped in every rectangle written.
     */
    protected boolean inverted = false;

    /**
     * size must hold four floats per rectangle that feed writes, including one per stack segment,
     * or addBar runs past the array end.
     */
    public BarBuffer(int size, float groupSpace, int dataSetCount, boolean containsStacks) {
        super(size);
        this.groupSpace = groupSpace;
        this.dataSetCount = dataSetCount;
        this.containsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDataSetIndex(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * 添加一下数据到绘图的事例
     */
    protected void addBar(float left, float top, float right, float bottom) {

        // Writes at the shared index and advances it by four; a too-small buffer throws
        // ArrayIndexOutOfBoundsException here.
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;

    }

    @Override
    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet data) {

        // Fractional on purpose: 10 entries at phaseX 0.55 give 5.5, and the loop i < 5.5 writes
        // six bars, indices 0 to 5.
        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = barWidth / 2f;
        float groupHalf = groupSpace / 2f;
        int dataSetOffset = dataSetCount - 1;

        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);

            // Example: getXIndex() 3, dataSetCount 2, dataSetIndex 1 and groupSpace 0.5 give x = 3 + 3 +
            // 1 + 1.5 + 0.25 = 8.75.
            float x = e.getXIndex() + e.getXIndex() * dataSetOffset + dataSetIndex
                    + groupSpace * e.getXIndex() + groupHalf;
            float y = e.getVal();

            float[] vals = e.getVals();

            // A bar runs between zero and the entry value, so a negative value gives a bar below
            // the zero line.
            if (!containsStacks || vals == null) {
                float left = x - 0.5f + barWidthHalf;
                float right = x + 0.5f - barWidthHalf;
                float bottom, top;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // Written after the phase scaling; a value of 0 gives a zero-height rectangle that
                // is still written.
                addBar(left, top, right, bottom);

            } else {

                float posY = 0f;
                // Negative segments grow upward from the lowest point: vals {2, -1, 3, -2} with
                // getNegativeSum() of 3 start at -3, giving -3 to -2 and -2 to 0, while positives
                // give 0 to 2 and 2 to 5.
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    // end of the current segment
                    float yEnd;

                    // Zero counts as positive, so it adds a zero-height segment at the current top
                    // of the positive stack.
                    if (value >= 0f) {

                        yStart = posY;
                        yEnd = posY + value;
                        posY = yEnd;
                    } else {

                        yStart = negY;
                        yEnd = negY + Math.abs(value);
                        negY = yEnd;
                    }

                    float left = x - 0.5f + barWidthHalf;
                    float right = x + 0.5f - barWidthHalf;

                    float bottom, top;

                    // Segment ends are ordered so top is the larger end, or the smaller one when
                    // inverted.
                    if (inverted) {
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both ends are scaled here, unlike the single-bar path, because a stack
                    // segment may sit away from zero at both ends.
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }

        // Returns the write index to 0 so the next feed starts at the array's start; the written
        // floats stay in the buffer.
        reset();
    }
}
