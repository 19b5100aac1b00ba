package com.solmelix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.db.LocalDatabase;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the reading screens' tests: entering screens as the app does, lists, history rows, a dead network. */
public abstract class ReadingTestCase extends AppTestCase {
    /** What the user's scroll to the end of a list does: it comes to rest with the last row in view. */
    public static void scrollToEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        list.fling(0, 8000);
        list.stopScroll();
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
