/* Stand-in for the SVGAPlayer library (com.opensource.svgaplayer; not served): the view that plays an animation.
 * e() stands for startAnimation: with no frames to play, the animation ends at once and the callback hears so. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void e() {
        if (callback != null) callback.a();
    }
}
