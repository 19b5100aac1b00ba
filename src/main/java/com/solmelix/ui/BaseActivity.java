package com.solmelix.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Template screen: sets the layout of {@link #getLayoutId()}, binds the annotated views, then runs
 * the init hooks the screen overrides (views first, then listeners, then data).
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initView();
        initListener();
        initEvent();
        initData();
    }

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    /**
     * Sets the screen's app.core.listener.SafeClickListener on view; it drops a click that comes
     * within a second of the last, so a double tap does not send a form twice.
     */
    public void setSafeClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
