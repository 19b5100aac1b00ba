// Stand-in for GestureImageView (com.polites, not served): plain; an ImageView without zoom gestures (its one
// caller, util.HandleFile's picture popup, shows a picture and needs no zoom), so there is never a zoom to tell
// the tool listener of.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.polites.ipr.OnToolLister;

public class GestureImageView extends ImageView {
    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToolLister(OnToolLister lister) {
    }
}
