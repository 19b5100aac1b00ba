/*
 * Tests the picture list screen opened through its guide entry: a first page of three rows, a
 * row's picture opening a PhotoDialog, the page shown again when the network is down, and paging
 * ending at the last page with a toast. Each call to list() launches a new screen. scrollToTheEnd
 * drives the load-more by flinging and then moving the main looper clock forward.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmelix.imageku.R;
import com.solmelix.view.PhotoDialog;

import java.time.Duration;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DashiActivityTest extends BooksTestCase {
    private static RecyclerView list() throws Exception {
        DashiActivity a = launch(guide("history.DashiActivity"));
        return a.findViewById(R.id.rv_list);
    }

    /** Flings the list past its last row and lets the screen's delayed load-more run. */
    private static void scrollToTheEnd(RecyclerView list) {
        // Row 2 is the last of the three first-page rows, so it is fetched before the fling that
        // moves the list past it.
        row(list, 2);
        list.fling(0, 8000);
        list.stopScroll();
        // Robolectric's paused main looper runs posted work only when its clock moves, so one
        // simulated second lets the delayed load-more callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listOpensAPictureAndWithinFiveMinutesShowsTheCachedPage() throws Exception {
        RecyclerView list = list();
        waitFor("list", () -> count(list) == 3);
        assertEquals("今天的天空特别蓝", ((TextView) row(list, 0).findViewById(R.id.text1)).getText().toString());
        row(list, 0).findViewById(R.id.imageView1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);

        // The second screen is launched with every request failing, so three rows and no error
        // toast can only come from the page kept by the first launch.
        offline(() -> {
            try {
                RecyclerView again = list();
                ShadowLooper.idleMainLooper();
                assertEquals(3, count(again));
                assertEquals(0, ShadowToast.shownToastCount());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theLastPageEndsPaging() throws Exception {
        RecyclerView list = list();
        waitFor("list", () -> count(list) == 3);
        for (int i = 0; i < 2; i++) {
            scrollToTheEnd(list);
            waitFor("end of the list", () -> ShadowToast.shownToastCount() == 1);
        }
        // The toast is the "没有更多了" (no more) notice and the list still holds its three rows, so
        // reaching the end appended nothing.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(list));
    }

    @Test
    public void theCachedFirstPageStillPagesOn() throws Exception {
        RecyclerView first = list();
        waitFor("list", () -> count(first) == 3);
        // This second screen is checked at once, without waiting, so its three rows come from the
        // first page the earlier screen loaded; paging from that copy must still end in the
        // no-more toast.
        RecyclerView list = list();
        assertEquals(3, count(list));
        scrollToTheEnd(list);
        waitFor("the next page", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
