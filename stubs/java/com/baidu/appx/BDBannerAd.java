// Stand-in for the Baidu appx ad SDK (ad service, not rebuilt): a banner that has no ad, so it stays hidden.
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {
    public BDBannerAd(Activity activity, String appKey, String adPlaceId) {
        super(activity);
        setVisibility(GONE);
    }
}
