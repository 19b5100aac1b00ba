/*
 * The view claims each touch sequence from its parent on the down event, then gives it back once
 * the finger moves more vertically than horizontally, so horizontal swipes page and vertical drags
 * scroll the list. On lift, a move smaller than the touch slop on both axes counts as a tap and
 * goes through performClick to the optional listener. The down position is kept between events of
 * one gesture.
 */
package com.solmelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager inside a scrolling list: it keeps its horizontal swipes from the list and reports a tap
 * on the page as a single touch.
 */
public class ChildViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private OnSingleTouchListener onSingleTouchListener;
    private final int touchSlop;
    private float downX, downY;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled to the screen density, so a tap tolerates the same physical finger
        // movement on every device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Without this the scrolling parent could intercept the gesture as soon as the
                // finger moves and take horizontal swipes away from the pager.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // a mostly vertical move goes back to the list
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop. For example, with a slop of 16 px, a down at
                // (100, 200) and up at (110, 205) is a tap, while an up at (120, 205) is not.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        // The event always reaches ViewPager as well, so paging still works after a tap or
        // release.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        // The super call keeps the view's normal click handling and accessibility event before the
        // single-touch listener runs.
        super.performClick();
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
        return true;
    }
}
