/*
 * Layout listener whose callback does nothing when the view tree finishes a layout pass.
 */
package com.solmelix.view;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
    }
}
