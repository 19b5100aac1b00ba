package com.solmelix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelix.AppTestCase;
import com.solmelix.db.LocalDatabase;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.Data;

/** Helpers of the reading screens' tests: entering screens as the app does, lists, history rows, a dead network. */
public abstract class ReadingTestCase extends AppTestCase {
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
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The row view at position, after scrolling the list to it and laying it out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** What the user's scroll to the end of a list does: it comes to rest with the last row in view. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        list.fling(0, 8000);
        list.stopScroll();
    }

    /** Waits until the AsyncTasks started so far are done and their results delivered. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of a layout's rows: the TextView of the given id in each child. */
    public static String texts(ViewGroup rows, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) all.append(text(rows.getChildAt(i), id)).append('\n');
        return all.toString();
    }

    /** The browsing-history rows recorded for a url. */
    public static List<ContentValues> history(String url) {
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        return db.cursorToMessages(db.rawQuery3("select * from Thistory where url = ?", new String[]{url}));
    }

    /** The device reports no network from now on. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
