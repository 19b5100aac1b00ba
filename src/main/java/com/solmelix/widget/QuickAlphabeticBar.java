/*
 * Draws a column of 27 letters, a hash sign then A to Z, in equal cells, and maps a touch's y to
 * one of them. While the finger is down the touched letter is shown in letterView and the list
 * jumps to the row alphaIndexer gives for it; on release the letter view is hidden. init,
 * setListView and setAlphaIndexer each supply one of these collaborators, and any left null is
 * simply skipped.
 */
package com.solmelix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.umcrash.R;

import java.util.HashMap;

/**
 * Letter bar beside the dictionary index: touching a letter scrolls the list to the first row under
 * it (the alphaIndexer IndexedListAdapter builds) and shows the letter in the screen's fast_position view.
 */
public class QuickAlphabeticBar extends View {
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HashMap<String, Integer> alphaIndexer;
    private ListView listView;
    private TextView letterView;
    private int hight;

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(Activity activity) {
        letterView = (TextView) activity.findViewById(R.id.fast_position);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** The height the letters share; until it is known the view's own height is used. */
    public void setHight(int hight) {
        this.hight = hight;
        invalidate();
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    /**
     * With hight 540 each of the 27 letters gets 20 px; integer division drops the remainder, so
     * the letters may not fill the bar.
     */
    private int cellHeight() {
        return (hight > 0 ? hight : getHeight()) / LETTERS.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cell = cellHeight();
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            // Each letter's baseline sits 80% down its cell, matching a text size of 80% of the
            // cell.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int cell = cellHeight();
        // A bar shorter than 27 px has cells of 0 and does not take the touch, which also avoids
        // dividing by zero.
        if (cell == 0) {
            return false;
        }
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        // Clamped so drags above or below the bar pick the first or last letter; at 20 px per
        // cell, y = 65 gives index 3, the letter C.
        int i = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / cell)));
        String letter = LETTERS.substring(i, i + 1);
        if (letterView != null) {
            letterView.setText(letter);
            letterView.setVisibility(up ? GONE : VISIBLE);
        }
        Integer position = alphaIndexer == null ? null : alphaIndexer.get(letter);
        // A letter with no entry leaves the list where it is, as does a release.
        if (!up && position != null && listView != null) {
            listView.setSelection(position);
        }
        return true;
    }
}
