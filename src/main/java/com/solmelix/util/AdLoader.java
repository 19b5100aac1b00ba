package com.solmelix.util;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the ad service, which is not rebuilt here: every request is answered with "no ad",
 * so the ad containers stay empty and the screens go on as they do when no ad is served.
 */
public class AdLoader {

    public void loadAd(ViewGroup container, Activity activity, String slotId) {
    }

    public void loadBanner(ViewGroup container, Activity activity, String slotId) {
    }

    public void load(ViewGroup container, Activity activity, String slotId) {
    }

    public void loadInto(ViewGroup container, Activity activity, String slotId) {
    }

    public void loadAdInto(ViewGroup container, Activity activity, String slotId) {
    }

    public void loadBannerAd(ViewGroup container, Activity activity, String slotId) {
    }

    public void showAd(ViewGroup container, Activity activity, String slotId) {
    }

    public void loadFeedAds(List<?> adItems, Activity activity, String slotId) {
    }

    public void loadAd(Activity activity) {
    }

    public void showAd(Activity activity) {
    }

    public void show(Activity activity) {
    }

    public void loadDrawerAd(Activity activity) {
    }

    public void showDrawerAd(Activity activity) {
    }
}
