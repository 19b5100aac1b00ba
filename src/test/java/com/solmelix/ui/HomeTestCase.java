package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.uitl.PrefsHelper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens Home as a returning user reaches it, and finds what the screens show by its text. */
public abstract class HomeTestCase extends AppTestCase {
    protected ActivityController<HomeActivity> homeController;

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static PrefsHelper prefs() {
        return PrefsHelper.getInstance(app());
    }

    /** Home as a returning user who accepted the privacy terms reaches it: WelComeActivity goes straight on to it. */
    protected HomeActivity openHome() {
        prefs().putInt("APP_LOAD_MARK", 1);
        prefs().putInt("load_time", 1);
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return homeController.get();
    }

    /** Taps one of Home's bottom tabs (0 订阅 .. 3 我的). */
    protected static void tab(HomeActivity home, int index) {
        home.findViewById(new int[] {R.id.tab_layout_1, R.id.tab_layout_2, R.id.tab_layout_3, R.id.tab_layout_4}[index]).performClick();
    }

    /** The grid's last cell, "添加" (the list is scrolled to its end). */
    protected static View addCell(HomeActivity home) {
        ListView grid = home.findViewById(R.id.lvhistory);
        grid.setSelection(grid.getCount() - 1);
        return (View) text(home, "添加").getParent();
    }

    /** Whether the first rows of the module grid show the module. */
    protected static boolean gridShows(HomeActivity home, String module) {
        ((ListView) home.findViewById(R.id.lvhistory)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return find(home.getWindow().getDecorView(), module) != null;
    }

    /** The shown TextView with exactly this text, once it appears (the stand-in answers on other threads). */
    protected static TextView text(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (found[0] = find(activity.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /** The shown TextView with exactly this text under root, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Builds the activity the given one started last, as the system would, after checking its class. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
