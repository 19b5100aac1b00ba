/*
 * Adds pinch zoom to an ImageView by keeping its own Matrix and setting it as the image matrix
 * after each scale step. Until enable is called, touches go to ImageView as usual; afterwards
 * every touch goes to the scale detector instead.
 */
package com.solmelix.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that can be zoomed with two fingers once enabled. */
public class PhotoView extends ImageView {
    /**
     * Null until enable; whether it is set decides where touches go.
     */
    private ScaleGestureDetector detector;
    private final Matrix zoom = new Matrix();

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables pinch zoom (1x to 4x about the fingers). */
    public void enable() {
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float[] v = new float[9];
                zoom.getValues(v);
                // f is the step that brings the total scale back into range: at scale 3 a factor
                // of 2 would give 6, so the total is held at 4 and f = 4 / 3.
                float f = Math.max(1f, Math.min(4f, v[Matrix.MSCALE_X] * d.getScaleFactor())) / v[Matrix.MSCALE_X];
                zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
