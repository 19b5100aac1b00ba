package com.solmelix.baseactivity;

import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Screens that close with a swipe from the left edge to the right. Each screen turns it on in
 * onCreate under one of the names below.
 */
public class BaseSwipeBackActivity extends AppCompatActivity {

    private GestureDetector swipeBack;

    public void initSwipeBack() {
        // the swipe has to start within 32dp of the left edge and be mostly horizontal
        final float edge = 32 * getResources().getDisplayMetrics().density;
        swipeBack = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e1.getX() > edge || velocityX <= 0) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (dx < edge || dx < 2 * Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
            }
        });
    }

    public void initWindow() {
        initSwipeBack();
    }

    public void setupWindow() {
        initSwipeBack();
    }

    public void checkSession() {
        initSwipeBack();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack != null && swipeBack.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
