package app.core.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a click coming within a second of the last one it took. */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
