// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a layout around one content view that
// refreshes on a pull: dragging down while the content is at its top moves the content down, and letting go
// far enough shows a spinner above it and calls the refresh listener, until finishRefresh. autoRefresh does the
// same as a pull. The callers only turn load-more off and page with their own scroll listeners, so this stand-in
// has no load-more footer. setEnabled(false) also stops pulls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ProgressBar spinner;
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        int size = triggerDistance * 2 / 3;
        addView(spinner, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** There is no load-more footer here, so nothing to switch. */
    public void setEnableLoadMore(boolean enable) {
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        spinner.setVisibility(GONE);
        View content = content();
        if (content != null) content.setTranslationY(0);
    }

    /** Refreshes as a pull does; false when refresh is off or already running. */
    public boolean autoRefresh() {
        if (refreshing || !enableRefresh || !isEnabled()) {
            return false;
        }
        refreshing = true;
        spinner.setVisibility(VISIBLE);
        View content = content();
        if (content != null) content.setTranslationY(triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        return enableRefresh && isEnabled() && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    content().setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean far = content().getTranslationY() >= triggerDistance;
                    content().setTranslationY(0);
                    if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        autoRefresh();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }
}
