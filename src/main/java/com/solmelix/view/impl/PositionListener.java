/*
 * Callback that receives an integer position each time it changes.
 */
package com.solmelix.view.impl;

//接口
public interface PositionListener {
    void onPositionChanged(int position);
}
