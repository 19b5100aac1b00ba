package com.solmelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.Data;
import standin.StandIn;

/** Base of the app's tests: the stand-in server runs once per JVM and each test starts from its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        StandIn.start(); // first: it sets the proxy and the trust store, which the JVM reads at its first TLS use
    }

    /** Points the JVM at this sandbox's server (a test with a @Config of its own runs in another) and reseeds it. */
    @Before
    public void resetServer() {
        StandIn.start().reset();
    }

    /** Idles the main looper until cond holds, letting background threads finish; fails with what after ~10 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Intent FavoriteGridAdapter builds for the module grid's guide row that names this screen. */
    public static Intent guide(String activity) throws Exception {
        for (Object o : Data.<JSONArray>json("home/guides.json")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("activity").equals(activity)) {
                return new Intent().putExtra("intnetvalue", row.getString("url")).putExtra("intnetvalue_key", row.getString("title"))
                        .setClassName(RuntimeEnvironment.getApplication().getPackageName(), "com.solmelix.ui." + activity);
            }
        }
        throw new AssertionError("no guide row for " + activity);
    }

    /** Starts the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) throw new AssertionError("no screen in " + intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The row view at position, after scrolling the list to it and laying it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the AsyncTasks started so far are done and their results delivered. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }
}
