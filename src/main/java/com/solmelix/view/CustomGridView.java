package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid as tall as all its rows, for a grid inside a row of a scrolling list (the dictionary's character tables). */
public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
