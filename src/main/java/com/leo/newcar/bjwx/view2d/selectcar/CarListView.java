/*
 * Horizontal strip of car views that shows one car at a time by scrolling; a swipe steps to the
 * neighbouring car. Children are measured at their own width while the strip keeps its parent's
 * width, so the overflow is reached only through scrollTo. onInterceptTouchEvent records the down
 * position and takes over a drag past the touch slop; onTouchEvent moves one car on release and
 * notifies the listener.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 车辆列表: 子视图按位置排列的车, 横向滑动一次换一辆车
 */
public class CarListView extends LinearLayout {
    /**
     * Pixels kept visible to the left of the chosen car; scrollToCar subtracts this from the car's
     * left edge.
     */
    private final int offset;
    private int carIndex;
    private final int touchSlop;
    private float downX;
    private CarSelectListener listener;

    public CarListView(Context context, AttributeSet attrs, int offset, int carIndex) {
        super(context, attrs);
        this.offset = offset;
        this.carIndex = carIndex;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(HORIZONTAL);
    }

    public void setOnCarSelectListener(CarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 子视图按自身宽度排列, 超出的部分靠滚动显示
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCar(carIndex);
    }

    public void scrollToCar(int i) {
        carIndex = i;
        View car = getChildAt(i);
        if (car != null) {
            // Clamped at 0 so the strip never scrolls before its start; with offset 40, a car at
            // left 300 scrolls to 260, and a car at left 20 scrolls to 0.
            scrollTo(Math.max(0, car.getLeft() - offset), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downX is set by onInterceptTouchEvent, which sees every ACTION_DOWN
        float dx = ev.getX() - downX;
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
            // A leftward swipe (negative dx) moves to the next car and a rightward one to the
            // previous; at either end nothing changes.
            int next = carIndex + (dx < 0 ? 1 : -1);
            if (next >= 0 && next < getChildCount()) {
                scrollToCar(next);
                if (listener != null) {
                    listener.onCarSelected(next);
                }
            }
        }
        return true;
    }
}
