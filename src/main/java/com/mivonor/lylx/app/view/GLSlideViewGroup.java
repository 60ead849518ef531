/*
 * Arranges its inflated children in a horizontal row of pages. It moves between pages by changing
 * the left margin of the first child, which shifts every later child with it. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent, which record the down point and time for click
 * and long-press detection and then feed a ViewDragHelper. While a finger moves, the helper's
 * callbacks add drag steps to that margin. On release, onTouchEvent first updates indexView and
 * canCallBack. The helper's release callback then either hands an edge swipe to CallBack or
 * animates the margin so the page at indexView lines up at the left edge.
 */
package com.mivonor.lylx.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.mivonor.lylx.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GLSlideViewGroup extends LinearLayout implements View.OnTouchListener {

    private static final long CLICK_SPACING_TIME = 300L;
    private static final long LONG_PRESS_TIME = 500L;
    /**
     * Values for mode: MODE_LEFT lets a swipe past the first page reach leftSliding and lets the
     * first page be pulled right. MODE_RIGHT lets a swipe past endView reach rightSliding.
     * MODE_LEFT_RIGHT allows both callbacks but blocks the rightward pull on the first page.
     */
    public static final int MODE_LEFT = 1;
    public static final int MODE_LEFT_RIGHT = 3;
    public static final int MODE_RIGHT = 2;
    CallBack callback;
    private ViewDragHelper dragHelper;
    private long mCurrentClickTime;
    private int mCurrentInScreenX;
    private int mCurrentInScreenY;
    private int mDownInScreenX;
    private int mDownInScreenY;
    private LongPressedThread mLongPressedThread;
    private ClickPressedThread mPrevClickThread;
    /**
     * Starts as MODE_RIGHT.
     */
    int mode = 2;
    private List<View> views = new ArrayList<>();
    /**
     * Set by each clamp call and cleared after one margin update, so the margin moves once per
     * clamp.
     */
    boolean isSlide = false;
    /**
     * Becomes true only when a release tries to go past startView or endView; every new drag step
     * clears it again.
     */
    boolean canCallBack = false;
    /**
     * Index in views of the page lined up at the left edge; the drag helper overwrites it with the
     * captured child, and a release moves it by at most one.
     */
    int indexView = 0;
    int startView = 0;
    int endView = 0;
    private boolean left = true;
    /**
     * Snap animation on the "L" property; it is cancelled when a new drag captures a child so the
     * two do not fight over the margin.
     */
    private ObjectAnimator anim = null;
    boolean intercept = false;
    /**
     * X of the last down event in this group's coordinates, used for swipe direction and distance.
     */
    float start = 0.0f;
    private Handler mBaseHandler = new Handler();

@Override
public boolean onTouch(View v, MotionEvent event) {
        // Children get this group as their touch listener, so their events run through the
        // inherited View touch handling of this group, not the override below, and its result
        // decides whether the child consumes them.
        return super.onTouchEvent(event);
        }

public GLSlideViewGroup(Context context) {
        this(context, null);
        }

        public GLSlideViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        }

        public GLSlideViewGroup(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        }

public void setSlideLisgener(CallBack callback) {
        this.callback = callback;
        }

private void initViews() {
        setOrientation(HORIZONTAL);
        dragHelper = ViewDragHelper.create(this, 0.2f, new ViewDragHelper.Callback() {
@Override
public boolean tryCaptureView(View child, int pointerId) {
        // Any child can be captured, and its index becomes the current page, so a drag starts from
        // the page under the finger.
        indexView = views.indexOf(child);//获取当前的view
        //如果动画在播放的时候 并且开始执行滑动操作的时候 判断动画执行中断情况
        if (anim != null && anim.isRunning()) {
        //停止动画
        anim.cancel();
        anim = null;
        }
        return true;
        }

@Override
public int clampViewPositionHorizontal(View child, int left, int dx) {
        isSlide = true;
        canCallBack = false;
        // The returned value reaches onViewPositionChanged as left and is added to the margin
        // there, so it works as a per-move step. Returning 0 stops a rightward pull on the first
        // page unless mode is MODE_LEFT.
        if (mode != 0x01 && indexView == startView && left > 0) {
            return 0;
        }
        return dx;
        }

@Override
public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        if (isSlide) {
        View viewLeft = views.get(0);
        LayoutParams params = (LayoutParams) viewLeft.getLayoutParams();
        // The margin changes only while its size is under 95% of screen width, e.g. under 1026 px
        // on a 1080 px screen.
        if (Math.abs(params.leftMargin) < (int) (DeviceUtil.getScreenWidth() * 0.95f)) {
        params.leftMargin += left;
        viewLeft.setLayoutParams(params);
        }
        isSlide = false;
        }
        }

@Override
public void onViewReleased(View releasedChild, float xvel,
        float yvel) {
        //获取当前左边距
        int l = getL();
        //当前view之前所有view的宽度之和
        int slideLength = 0;
        // Sums the widths of the pages before indexView, so the snap target -slideLength puts that
        // page at the left edge; e.g. pages 1080 px wide and indexView 2 give a target margin of
        // -2160.
        for (int i = 0; i < views.size(); i++) {
        if (i == indexView) {
        break;
        }
        slideLength += views.get(i).getMeasuredWidth();
        }

        // Only checked when canCallBack is set. At startView with mode 1 or 3 it asks leftSliding;
        // otherwise, at endView with mode 2 or 3 it asks rightSliding. A true result skips the
        // snap animation and leaves the margin where the drag left it.
        if (callback != null &&
        ((mode == 0x01 || mode == 0x03)
        && canCallBack && indexView == startView ?
        callback.leftSliding() : ((mode >= 0x02) && canCallBack && indexView == endView)
        && callback.rightSliding())) {
        return;
        }

        // ObjectAnimator finds setL and getL for the "L" property, so this animates the first
        // child's margin over 300 ms.
        anim = ObjectAnimator.ofInt(GLSlideViewGroup.this, "L", new int[]{l, -slideLength});
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        }

@Override
public int getViewHorizontalDragRange(View child) {
        // Non-clickable children report zero range, so the helper's slop checks do not start a
        // drag on them.
        return child.isClickable() ? child.getWidth() : 0;
        }

@Override
public int getViewVerticalDragRange(View child) {
        return child.isClickable() ? child.getHeight() : 0;
        }

        });
        }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (View child : views) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Children declared MATCH_PARENT get a fixed width equal to this group's width, so each
        // page is one group wide. Once set, the width is no longer MATCH_PARENT, so later passes
        // leave it alone.
        if (params.width == LayoutParams.MATCH_PARENT) {
        params.width = getMeasuredWidth();
        child.setLayoutParams(params);
        }
        }
        }

@Override
protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Children are collected once here, after inflation, and each gets this group as its touch
        // listener.
        for (int i = 0; i < childCount; i++) {
        views.add(getChildAt(i));
        getChildAt(i).setOnTouchListener(this);
        }
        // For example, 4 children give endView 2; the release clamp in onTouchEvent keeps
        // indexView at or below this.
        endView = childCount - 2;
        }

@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {
        mCurrentInScreenX = (int) ev.getRawX();
        mCurrentInScreenY = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        start = ev.getX();
        intercept = false;
        mDownInScreenX = (int) ev.getRawX();
        mDownInScreenY = (int) ev.getRawY();
        mCurrentClickTime = Calendar.getInstance().getTimeInMillis();

        // A new down within CLICK_SPACING_TIME cancels the click still waiting from the previous
        // tap.
        if (mPrevClickThread != null) {
        mBaseHandler.removeCallbacks(mPrevClickThread);
        }
        mLongPressedThread = new LongPressedThread();
        // The long press fires after 500 ms unless a move or up removes it first.
        mBaseHandler.postDelayed(mLongPressedThread, LONG_PRESS_TIME);
        break;
        case MotionEvent.ACTION_MOVE:
        mBaseHandler.removeCallbacks(mLongPressedThread);
        // Guards views.get when indexView is out of range, such as -1 from indexOf.
        if (indexView < 0 || indexView >= views.size()) {
        return dragHelper.shouldInterceptTouchEvent(ev);
        }
        View child = views.get(indexView);
        // A positive distance is a rightward swipe.
        if (ev.getX() - start > 0) {//右滑 打开
        if (indexView >= startView && mode == 1) {
        getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Once the child can no longer scroll toward its start, the group claims the gesture, and
        // later events come to onTouchEvent.
        if (!canChildScrollRight(child)) {
        intercept = true;
        return intercept;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
        }
        // On a leftward swipe, the parent is told not to steal the gesture while indexView is at
        // or below endView.
        if (indexView <= endView) {
        getParent().requestDisallowInterceptTouchEvent(true);
        }
        //左滑关闭
        if (!canChildScrollLeft(child)) {
        intercept = true;

        return intercept;
        }

        return dragHelper.shouldInterceptTouchEvent(ev);
        // After a claimed gesture the up is also intercepted; otherwise control falls through to
        // the default case and the helper decides.
        case MotionEvent.ACTION_UP:
        mBaseHandler.removeCallbacks(mLongPressedThread);
        if (intercept) {

        return true;
        }
        default:
        break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
        }

@Override
public boolean onTouchEvent(MotionEvent event) {
        mCurrentInScreenX = (int) event.getRawX();
        mCurrentInScreenY = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        start = event.getX();
        mDownInScreenX = (int) event.getRawX();
        mDownInScreenY = (int) event.getRawY();
        mCurrentClickTime = Calendar.getInstance().getTimeInMillis();

        if (mPrevClickThread != null) {
        mBaseHandler.removeCallbacks(mPrevClickThread);
        }
        // Removes any earlier long-press task so only one is pending.
        mBaseHandler.removeCallbacks(mLongPressedThread);
        mLongPressedThread = new LongPressedThread();
        mBaseHandler.postDelayed(mLongPressedThread, LONG_PRESS_TIME);
        break;
        case MotionEvent.ACTION_UP:
        // Swipe distance since the down. Half the current page width in either direction moves
        // indexView by one; e.g. with width 1080, end 600 moves back one page while end -300 keeps
        // the page.
        float end = event.getX() - start;

        int childWidth = views.get(indexView).getMeasuredWidth();
        if (end >= childWidth / 2) {//滑动切换状态
        indexView--;
        // Past either end the index is clamped and canCallBack is set. The release callback reads
        // this when processTouchEvent below delivers this up.
        if (indexView < startView) {
        indexView = startView;
        canCallBack = true;
        }
        } else if (end <= -childWidth / 2) {
        indexView++;
        if (indexView > endView) {
        indexView = endView;
        canCallBack = true;
        }
        }
        // A tap is an up within 500 ms with at most 5 px of movement. Its click is posted after
        // 300 ms so that a quick next down can cancel it.
        if (!isMoved() && (Calendar.getInstance().getTimeInMillis() - mCurrentClickTime)
        <= LONG_PRESS_TIME) {
        mBaseHandler.removeCallbacks(mLongPressedThread);
        mPrevClickThread = new ClickPressedThread();
        mBaseHandler.postDelayed(mPrevClickThread, CLICK_SPACING_TIME);
        }
        break;

        case MotionEvent.ACTION_MOVE:
        mBaseHandler.removeCallbacks(mLongPressedThread);
        break;
        }
        // Runs after the index update so onViewReleased sees the new indexView; returning true
        // keeps this group receiving the rest of the gesture.
        dragHelper.processTouchEvent(event);
        return true;
        }

/**
 * 判断是否移动了
 */
private boolean isMoved() {
        // Compares the last raw position with the down position, allowing 5 px per axis.
        return Math.abs(mDownInScreenX - mCurrentInScreenX) > 5 || Math
        .abs(mDownInScreenY - mCurrentInScreenY) > 5;
        }

        /**
 * 设置页面边界
 *
 * @param l
 */
public void setL(int l) {
        // Only the first child's margin is set; LinearLayout places the rest after it, so the
        // whole row moves.
        View view = views.get(0);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.leftMargin = l;
        views.get(0).setLayoutParams(lp);
        }

public int getL() {
        LayoutParams lp = (LayoutParams) views.get(0).getLayoutParams();
        return lp.leftMargin;
        }

public static boolean canChildScrollLeft(View child) {
        // True while the child can still scroll in the positive direction, with content beyond its
        // right edge.
        return child.canScrollHorizontally(1);
        }

public static boolean canChildScrollRight(View child) {
        // True while the child can still scroll in the negative direction, with content beyond its
        // left edge.
        return child.canScrollHorizontally(-1);
        }

public interface CallBack {
    /**
     * Returning true from leftSliding or rightSliding stops the snap animation after an edge
     * swipe.
     */
    boolean leftSliding();

    boolean rightSliding();

    void onClick();

    void onLongClick();
}

/**
 * 内部类长按任务
 *
 */
private class LongPressedThread implements Runnable {

    @Override
    public void run() {
        if (callback != null) {
            // Posted on mBaseHandler and run after LONG_PRESS_TIME unless removed.
            callback.onLongClick();
        }
    }
}

/**
 * 内部类延迟任务
 *
 */
private class ClickPressedThread implements Runnable {

    @Override
    public void run() {
        if (callback != null) {
            // Posted on mBaseHandler and run after CLICK_SPACING_TIME unless a new down removes
            // it.
            callback.onClick();
        }
    }
}

}
