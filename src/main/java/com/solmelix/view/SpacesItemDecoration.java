/*
 * Gives every RecyclerView item the same fixed margin, horizontal on left and right, vertical on
 * top and bottom.
 */
package com.solmelix.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around each item of a RecyclerView: left and right, top and bottom.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpacesItemDecoration(int space) {
        this(space, space);
    }

    public SpacesItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbouring items add up, so the gap between two rows is twice the value: a
        // vertical of 8 leaves 16 between rows and 8 at the list's ends.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
