/* Stand-in for Baidu appx's banner ad view (com.baidu.appx, not served): an ad service is not rebuilt, so the
 * banner is an empty view that never shows an ad. */
package com.baidu.appx;

import android.app.Activity;
import android.widget.FrameLayout;

public class BDBannerAd extends FrameLayout {
    public BDBannerAd(Activity activity, String appKey, String placeId) {
        super(activity);
    }
}
