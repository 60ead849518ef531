package com.github.mikephil.charting.buffer;

/**
 * baseClass of all Buffers
 * <p/>
 * 图标缓冲区的基类
 */
public abstract class AbstractBuffer<T> {

    /**
     * 绘制点的缓存
     **/
    public final float[] buffer;

    /**
     * 缓存序列记录
     */
    protected int index = 0;

    /**
     * 动画x方向
     */
    protected float phaseX = 1f;

    /**
     * 动画y方向
     */
    protected float phaseY = 1f;

    protected int mFrom = 0;

    protected int mTo = 0;

    /**
     * @param size 缓存容器的长度
     */
    public AbstractBuffer(int size) {
        index = 0;
        buffer = new float[size];
    }

    /**
     * Negative bounds are clamped to 0, so -3 is stored as 0; setTo does the same.
     */
    public void setFrom(int from) {
        this.mFrom = from < 0 ? 0 : from;
    }

    public void setTo(int to) {
        this.mTo = to < 0 ? 0 : to;
    }

    /**
     * 重新记录数据集的索引0
     */
    public void reset() {
        // Subclasses call this at the end of feed, so the next feed writes from 0.
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    /**
     * 设置数据集x和y方向的绘制距离
     *
     * @param phaseX x方向
     * @param phaseY y方向
     */
    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /**
     * feed buffer with data
     */
    public abstract void feed(T data);
}
