package com.solmelix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmelix.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The tools screens' tests: screens are entered as the module grid enters them, by a guide row. */
public abstract class ToolsTestCase extends AppTestCase {

    /** The Intent FavoriteGridAdapter builds for a guide row (activity name, url, title). */
    protected static Intent guide(String activity, String title) {
        return new Intent().setClassName("com.solmelix.imageku", "com.solmelix.ui." + activity)
                .putExtra("intnetvalue", "").putExtra("intnetvalue_key", title);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, as the next one would be started. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view and lets the main looper run (ButterKnife's listeners take no second tap until it has). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at an adapter position. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
