/*
 * Drives the history and UFO list screens, each built on an XListView whose adapter wraps the row
 * adapter together with header and footer views. The static helpers, also used by
 * HistoryArticleTest, open a screen by Intent as the module grid does, tap a row's click target,
 * tap the footer to load the next page, pull the list down to refresh and read the footer's text.
 * The tests trace the row count through loads: the first page cached on disk, later pages
 * appended, a refresh going back to page one, an empty or missing page leaving the rows as they
 * were, and an ad row placed among the articles.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.util.FileCache;
import com.solmelix.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The qulishi and ufo-1 lists, opened from the module grid as FavoriteGridAdapter opens them. */
public class HistoryListTest extends AppTestCase {

    /**
     * The component is set from the package "com.solmelix.imageku" plus the class name. The list
     * screens get an empty URL and only a title.
     */
    static <T extends Activity> T open(Class<T> screen, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("intnetvalue", url);
        intent.putExtra("intnetvalue_key", title);
        intent.setClassName("com.solmelix.imageku", screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListAdapter rows(XListView list) {
        // The list's own adapter also counts the header and footer views, so the wrapped adapter
        // is used to count only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps row i's own click target and returns the Intent it started. */
    static Intent tap(Activity screen, XListView list, int i) {
        // A fresh view is built for position i and its l1 child is clicked, so the row need not be
        // on screen. The Intent is then taken from the shadow's record of started activities.
        rows(list).getView(i, null, list).findViewById(R.id.l1).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static void loadMore(XListView list) {
        ListAdapter all = list.getAdapter();
        // The last position of the full adapter is the footer, so clicking it asks for the next
        // page.
        all.getView(all.getCount() - 1, null, list).performClick();
    }

    /** Pulls the list down well past the refresh threshold and lets go. */
    static void pullDown(XListView list) {
        // All events share one timestamp. The finger lands at y 100 and moves in steps of 50 from
        // 150 to 500, a drag of 400 pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    static String footer(XListView list) {
        ListAdapter all = list.getAdapter();
        // The footer view is a TextView; once a load ends, its text is "查看更多".
        return ((TextView) all.getView(all.getCount() - 1, null, list)).getText().toString();
    }

    @Test
    public void yeShiPagesCachesPageOneAndOpensTheArticle() {
        YeShiActivity screen = open(YeShiActivity.class, "", "野史秘闻");
        XListView list = screen.findViewById(R.id.list);
        // Page 1 of this list holds 8 rows.
        waitFor("page 1", () -> rows(list).getCount() == 8);
        // The page's HTML is saved in FileCache under its URL.
        assertTrue(FileCache.fileexist("http://www.qulishi.com/yeshi/index_1.htm"));

        Intent article = tap(screen, list, 0);
        assertEquals(YeshiWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.qulishi.com/yeshi/101.html", article.getStringExtra("intnetvalue"));
        assertEquals("乾隆下江南的真实目的", article.getStringExtra("intnetvalue_key"));

        loadMore(list);
        // Page 2 adds 2 rows to the 8 already shown, making 10.
        waitFor("page 2 appended", () -> rows(list).getCount() == 10);
        pullDown(list);
        // A refresh replaces the rows with page 1 again, going back to 8 instead of appending.
        waitFor("page 1 again", () -> rows(list).getCount() == 8);
    }

    @Test
    public void mythologyRowOpensTheStoryInTheReadingScreen() {
        ShehuagushiActivity screen = open(ShehuagushiActivity.class, "", "神话故事");
        XListView list = screen.findViewById(R.id.list);
        waitFor("page 1", () -> rows(list).getCount() == 8);
        assertEquals("神话故事", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        Intent story = tap(screen, list, 0);
        assertEquals(PriseContentOneActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("http://wenhua.qulishi.com/shenhua/301.html", story.getStringExtra("intnetvalue"));
        assertEquals("盘古开天辟地", story.getStringExtra("intnetvalue_key"));
        // The reading screen is built from the tapped row's Intent, as the system would start it.
        PriseContentOneActivity reading = Robolectric.buildActivity(PriseContentOneActivity.class, story).setup().get();
        TextView text = reading.findViewById(R.id.tv_chat_title_two);
        waitFor("the story", () -> text.getText().toString().contains("盘古在其中沉睡了一万八千年"));
    }

    @Test
    public void swipingRightAcrossTheListClosesTheScreen() {
        ZhanzhengLishiActivity screen = open(ZhanzhengLishiActivity.class, "", "战争历史");
        XListView list = screen.findViewById(R.id.list);
        waitFor("page 1", () -> rows(list).getCount() == 8);
        View window = screen.getWindow().getDecorView();
        // A horizontal drag on the window from x 10 to 330 at a constant y of 200, 320 pixels to
        // the right, must finish the screen.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int x = 50; x <= 330; x += 40) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 330, 200, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyListPageLeavesTheRowsAndStopsLoading() {
        YeShiActivity screen = open(YeShiActivity.class, "", "野史秘闻");
        XListView list = screen.findViewById(R.id.list);
        waitFor("page 1", () -> rows(list).getCount() == 8);
        loadMore(list);
        waitFor("page 2", () -> rows(list).getCount() == 10 && footer(list).equals("查看更多"));
        loadMore(list); // index_3.htm lists nothing
        // The footer text coming back marks the end of the load; the row count must then still be
        // 10.
        waitFor("loading stopped", () -> footer(list).equals("查看更多"));
        assertEquals(10, rows(list).getCount());
    }

    @Test
    public void ufoListStartsAtPageTwoAndOpensTheArticle() {
        UFOActivity screen = open(UFOActivity.class, "", "UFO档案");
        XListView list = screen.findViewById(R.id.list);
        // The UFO list starts at page_2.html, which holds 6 rows, and FileCache holds that URL.
        waitFor("page_2", () -> rows(list).getCount() == 6);
        assertTrue(FileCache.fileexist("http://www.ufo-1.cn/baidu/UFO-Files/page_2.html"));
        Intent article = tap(screen, list, 0);
        assertEquals(UFOWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.ufo-1.cn/baidu/UFO-Files/1007.html", article.getStringExtra("intnetvalue"));
        assertEquals("贵州都匀的神秘光团", article.getStringExtra("intnetvalue_key"));
    }

    @Test
    public void theAdRowAfterFifteenArticlesHidesNone() {
        ETActivity screen = open(ETActivity.class, "", "外星人");
        XListView list = screen.findViewById(R.id.list);
        waitFor("page_2", () -> rows(list).getCount() == 6);
        loadMore(list);
        // page_3 adds 6 rows, making 12.
        waitFor("page_3", () -> rows(list).getCount() == 12 && footer(list).equals("查看更多"));
        loadMore(list);
        // page_4 brings the count to 17, including the ad row.
        waitFor("page_4 with the ad row", () -> rows(list).getCount() == 17);
        // The ad row sits at index 15. Taps on either side of it, at 6 and 16, still open their
        // own articles, so the ad takes the place of none of them.
        assertTrue(rows(list).getView(15, null, list).findViewById(R.id.item_ad) != null);
        assertEquals("奥陌陌：来自星际的访客", tap(screen, list, 6).getStringExtra("intnetvalue_key"));
        assertEquals("月球背面的秘密", tap(screen, list, 16).getStringExtra("intnetvalue_key"));
    }

    @Test
    public void loadMorePastTheLastPageKeepsTheRows() {
        UFOActivity screen = open(UFOActivity.class, "", "UFO档案");
        XListView list = screen.findViewById(R.id.list);
        waitFor("page_2", () -> rows(list).getCount() == 6);
        loadMore(list);
        // page_3 adds 2 rows, making 8.
        waitFor("page_3", () -> rows(list).getCount() == 8 && footer(list).equals("查看更多"));
        loadMore(list); // page_4.html is not there
        // With page_4.html missing, the load ends with the footer text back and the 8 rows kept.
        waitFor("loading stopped", () -> footer(list).equals("查看更多"));
        assertEquals(8, rows(list).getCount());
    }
}
