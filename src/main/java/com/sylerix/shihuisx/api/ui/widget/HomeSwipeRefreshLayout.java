/*
 * Pull-to-refresh layout that leaves sideways drags to its children. On each down event it records
 * the start point. Once a move has gone farther sideways than the touch slop, and farther sideways
 * than down, it stops intercepting for the rest of that gesture. All other events go to
 * SwipeRefreshLayout's own interception.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 首页下拉刷新，横向滑动（轮播图）时不拦截
 */
public class HomeSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float startX, startY;
    // Set once a gesture has moved more sideways than down; cleared on the next down event.
    private boolean isHorizontal;

    public HomeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest distance in pixels, for this display, that counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 24: a start at (100,200) and a move to (130,210) give dx
                // 30 and dy 10, so the gesture is marked horizontal.
                if (dx > touchSlop && dx > dy) {
                    isHorizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
