package com.solmelix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solmelix.imageku.fragment.MessageFragment;
import com.solmelix.uitl.PrefsHelper;

/**
 * The messages screen opened from Home's title bar: hosts MessageFragment (tabs "通知" and "评论").
 * Opening it reads the unread messages, so the "TipNum" counter behind Home's dots goes back to 0.
 */
public class MsgTableFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_table);
        ((TextView) findViewById(R.id.title)).setText(R.string.msg_title);
        findViewById(R.id.back).setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msg_container, MessageFragment.newInstance()).commit();
        }
        PrefsHelper.getInstance(this).putInt("TipNum", 0);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
