package com.solmelix.ui.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelix.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Data;

/** Helpers of the books area's tests: entering screens as the app does, lists, pull-to-refresh, a dead network. */
public abstract class BooksTestCase extends AppTestCase {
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

    /** The row view at position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What pulling the list down does: the layout's refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    public static String snackbar(Activity a) {
        TextView text = a.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the AsyncTasks started so far are done and their results delivered. */
    public static void settle() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Runs the body with every HTTP request failing (the proxy the app goes through is unreachable). */
    public static void offline(Runnable body) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
