// Stand-in for the MPAndroidChart library 2.x (not served by any registry): a bar value, or a stack of values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] mVals;
    private float mNegativeSum;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
        mVals = null;
    }

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        mVals = vals;
        for (float f : vals) {
            if (f <= 0f) {
                mNegativeSum += Math.abs(f);
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float f : vals) {
            sum += f;
        }
        return sum;
    }

    /** 堆叠的各个值，不是堆叠时为 null */
    public float[] getVals() {
        return mVals;
    }

    /** 负值绝对值之和 */
    public float getNegativeSum() {
        return mNegativeSum;
    }
}
