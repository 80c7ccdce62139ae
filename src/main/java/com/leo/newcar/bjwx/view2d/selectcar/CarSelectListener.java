/*
 * Receives the child position a swipe on CarListView moved to.
 */
package com.leo.newcar.bjwx.view2d.selectcar;

/**
 * 车辆列表滑动选车的监听
 */
public interface CarSelectListener {
    void onCarSelected(int i);
}
