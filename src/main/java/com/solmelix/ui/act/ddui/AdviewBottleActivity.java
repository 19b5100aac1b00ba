/*
 * Shows a screen built from the bottle layout with a fixed title, and closes it through
 * finishWithSlide when the back view is tapped or the hardware Back key is pressed.
 */
package com.solmelix.ui.act.ddui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmelix.ui.BaseUI;
import com.solmelix.widget.WaterWaveView;
import com.umeng.umcrash.R;

public class AdviewBottleActivity extends BaseUI implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView because window features cannot be
        // changed once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bottle);
        setupUi();
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("oo");
        findViewById(R.id.back).setOnClickListener(this);
        WaterWaveView waterview= (WaterWaveView) findViewById(R.id.share);
        waterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finishWithSlide(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back key, so the default finish does not also run alongside
        // the slide-out exit. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
