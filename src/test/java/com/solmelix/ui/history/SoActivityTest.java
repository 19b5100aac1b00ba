/*
 * Tests the search screen: typing words and pressing the search menu item fills the results list,
 * a search with no hits shows a snackbar, and a later launch shows the last search words with the
 * same results. search() launches a new screen, sets the input and presses the button. The
 * reopening tests launch a second screen without typing to see what was remembered.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.imageku.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SoActivityTest extends BooksTestCase {
    private static SoActivity search(String words) throws Exception {
        SoActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), SoActivity.class));
        ((EditText) a.findViewById(R.id.inputSearch)).setText(words);
        shadowOf(a).clickMenuItem(R.id.searchBtn);
        return a;
    }

    @Test
    public void searchShowsResultsAndReopensOnTheLastSearch() throws Exception {
        RecyclerView results = search("墨客").findViewById(R.id.my_recycler_view);
        waitFor("results", () -> count(results) == 2);
        assertEquals("万界行者", ((TextView) row(results, 1).findViewById(R.id.title)).getText().toString());

        SoActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), SoActivity.class));
        // The second screen was given no words, so the label and its two rows can only come from
        // the earlier search; both are checked without waiting.
        assertEquals("上次搜索内容: 墨客", ((TextView) again.findViewById(R.id.lastSearch)).getText().toString());
        assertEquals(2, count((RecyclerView) again.findViewById(R.id.my_recycler_view)));
    }

    @Test
    public void searchWithoutResultsSaysSo() throws Exception {
        SoActivity a = search("没有这本书");
        // snackbar() returns null while no snackbar text view exists, so comparing from the
        // literal side stays false, without a null pointer, until the notice appears.
        waitFor("notice", () -> "没有找到相关书籍".equals(snackbar(a)));
        assertEquals(0, count((RecyclerView) a.findViewById(R.id.my_recycler_view)));
    }

    @Test
    public void pullingTheResultsDownEnds() throws Exception {
        SoActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), SoActivity.class));
        SwipeRefreshLayout layout = a.findViewById(R.id.swipe_RefreshLayout);
        pull(layout);
        // Checked right after pull() turns the indicator on and runs the listener, so the listener
        // itself must turn refreshing off.
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aSingleResultIsRememberedToo() throws Exception {
        RecyclerView results = search("龙城").findViewById(R.id.my_recycler_view);
        // One result is remembered just as two are, so the reopened screen's list holds that
        // single row.
        waitFor("the result", () -> count(results) == 1);
        SoActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), SoActivity.class));
        assertEquals("上次搜索内容: 龙城", ((TextView) again.findViewById(R.id.lastSearch)).getText().toString());
        assertEquals(1, count((RecyclerView) again.findViewById(R.id.my_recycler_view)));
    }
}
