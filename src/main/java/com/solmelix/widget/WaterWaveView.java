/*
 * Fills the lower part of the view with a blue sine wave and keeps it moving: each onDraw traces
 * one period across the width, closes the shape along the bottom, advances phase and schedules the
 * next draw 40 ms later.
 */
package com.solmelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The bottle screen's sea: a wave over the lower half of the view, rolling while the view shows. */
public class WaterWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3c, 0x9c, 0xe0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // h / 2 and h / 16 are integer divisions, so for h = 400 the wave centres at 200 with
            // amplitude 25; Math.max avoids dividing by a zero width.
            path.lineTo(x, (float) (h / 2 + h / 16 * Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        phase += 0.15f;
        postInvalidateDelayed(40);
    }
}
