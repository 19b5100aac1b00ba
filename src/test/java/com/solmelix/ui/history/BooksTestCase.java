package com.solmelix.ui.history;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.solmelix.AppTestCase;

/** Helpers of the books area's tests: entering screens as the app does, lists, pull-to-refresh, a dead network. */
public abstract class BooksTestCase extends AppTestCase {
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
