/*
 * Base activity that gives subclasses a themed header, a bottom ad view and a random greeting
 * through setupUi, which they call after setting their layout. It also offers a network check and
 * a finish with a slide animation. Its own click handler is empty, for subclasses to override.
 */
package com.solmelix.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.AppConstants;
import com.umeng.umcrash.R;

import java.util.Random;

public class BaseUI extends com.solmelix.baseactivity.BaseActivity implements View.OnClickListener {

    private RelativeLayout adView;

    public void setupUi() {
        ThemeHelper themUI = new ThemeHelper();
        themUI.applyTheme(this.findViewById(R.id.head_layout), this);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.bottom_root);
        
        // The key uses HomeActivity's class name for every subclass, so all screens share one
        // click counter.
        setupAdView(HomeActivity.class.getName()+"_key");

    }

    public boolean checkSession() {
        return NetworkUtil.getInstance().isNetworkAvailable(this);
    }

    @Override
    public void onClick(View v) {
    }


    protected void finishWithSlide(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }


    private void setupAdView(String adview_onclick_key) {

        try {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_bottom_image_ly);
            adView = (RelativeLayout) findViewById(R.id.btn_adview);

            // 获取点击次数，如果已经三次及以上，就显示广告图标
            if (PrefsHelper.getInstance(this).getInt(DensityUtil.getCurrentDate()+adview_onclick_key) > 2) {
                // The counter is stored under today's date plus the key, so it starts over each
                // day; a count of 3 or more shows the ad.
                adView.setVisibility(View.VISIBLE);
                adView.setOnClickListener(this);
            }
            // The ad also shows whenever today's date equals AppConstants.BUILD_DATE, whatever the
            // count.
            if (DensityUtil.getCurrentDate().equals(AppConstants.BUILD_DATE)) {
                adView.setVisibility(View.VISIBLE);
                adView.setOnClickListener(this);
            }
            Random rd = new Random();
            // nextInt(20) picks an index from 0 to 19, so the warm array needs at least 20
            // entries; a shorter array throws, and the catch below skips the greeting.
            String warm = getResources().getStringArray(R.array.warm)[rd.nextInt(20)];
            TextView TextWarm = (TextView) findViewById(R.id.warm);
            TextWarm.setText(warm);
           
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
