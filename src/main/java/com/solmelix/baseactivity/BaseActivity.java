package com.solmelix.baseactivity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base of {@link com.solmelix.ui.BaseUI}. The screens call the older names below; each one runs the
 * BaseUI member that does the same work.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void setupUi();

    public abstract boolean checkSession();

    protected abstract void finishWithSlide(Activity activity);

    /**
     * Full-screen window without the status bar; called before setContentView.
     */
    public void setnotififull() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void findthemui() {
        setupUi();
    }

    public void initBaseView() {
        setupUi();
    }

    public boolean isnet() {
        return checkSession();
    }

    public void uifinish(Activity activity) {
        finishWithSlide(activity);
    }
}
