/*
 * Exercises StoryActivity, the book home screen. It covers the recommended rows and banner, the
 * update dialog and its download, pull-to-refresh after an offline start, the recently-read row
 * stored in HistoryDbManager, and the drawer's category entries. launch, guide, next, count, row,
 * offline, snackbar and pull are inherited from BooksTestCase, and the tests wait with waitFor
 * because the lists fill asynchronously.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.imageku.R;
import com.solmelix.model.Article;
import com.solmelix.ui.history.BooksTestCase;
import com.solmelix.ui.history.ContentActivity;
import com.solmelix.ui.history.HistoyTypeActivity;
import com.solmelix.view.ConvenientBanner;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.prefs.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StoryActivityTest extends BooksTestCase {
    /**
     * Base URL of the seeded book; the history row builds its index page and chapter-2 URLs from
     * it.
     */
    private static final String BOOK = "http://www.quanshu.net/book/1/1001/";

    @Test
    public void homeShowsRecommendedRowsBannerAndNewVersion() throws Exception {
        StoryActivity a = launch(guide("StoryActivity"));
        assertEquals("热门小说", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView main = a.findViewById(R.id.mainRecycler), first = a.findViewById(R.id.firstRowRecycler);
        // The main list must show 3 books and the first-row list 4.
        waitFor("recommended books", () -> count(main) == 3 && count(first) == 4);
        assertEquals("星辰变", ((TextView) row(main, 0).findViewById(R.id.title)).getText().toString());
        ConvenientBanner banner = a.findViewById(R.id.convenientBanner);
        waitFor("banner pages", () -> banner.getdata().size() == 2);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/app.html", web.getStringExtra("intenturlkey"));

        // The update dialog appears after the home has loaded, so the test waits until the latest
        // dialog is an UpdateDialog and not some other dialog.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本：阅读体验优化，修复已知问题。", ((TextView) update.findViewById(R.id.textView2)).getText().toString());
        // but_2 enqueues the download; the id of the request is stored under "downloadId" in
        // SharedPrefs, which is how the request is looked up below.
        update.findViewById(R.id.but_2).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://update.example/apk/imageku.apk", shadowOf(shadowOf(dm).getRequest(SharedPrefs.getLong(a, "downloadId"))).getUri().toString());
    }

    @Test
    public void pullToRefreshLoadsAfterAFailedStart() throws Exception {
        // The one-element array lets the lambda hand the activity out, because locals captured by
        // a lambda must be effectively final.
        StoryActivity[] a = new StoryActivity[1];
        // Everything inside offline runs with no network; after it returns, the network is back
        // for the refresh.
        offline(() -> {
            try {
                a[0] = launch(guide("StoryActivity"));
            } catch (Exception e) {
                // launch declares Exception, which the lambda cannot throw, so the exception is
                // rethrown unchecked.
                throw new AssertionError(e);
            }
            waitFor("no data notice", () -> "暂无数据".equals(snackbar(a[0])));
        });
        RecyclerView main = a[0].findViewById(R.id.mainRecycler);
        // After the failed start the list is empty until the pull.
        assertEquals(0, count(main));
        pull((SwipeRefreshLayout) a[0].findViewById(R.id.swipeRefreshLayout));
        waitFor("recommended books", () -> count(main) == 3);
    }

    @Test
    public void recentlyReadContinuesAtTheSavedChapterAndLongPressRemovesIt() throws Exception {
        // Seeds the history table in the columns StoryActivity reads: real_html holds the index
        // page, option holds the last-read chapter URL and c_Name holds that chapter's title.
        ContentValues book = new ContentValues();
        book.put("Name", "星辰变");
        book.put("real_html", BOOK + "index.html");
        book.put("option", BOOK + "2.html");
        book.put("c_Name", "第二章 奇遇");
        HistoryDbManager.getInstance(RuntimeEnvironment.getApplication()).insert2(book, "db_table_name_subject");
        StoryActivity a = launch(guide("StoryActivity"));
        RecyclerView history = a.findViewById(R.id.historyRecycler);
        waitFor("recently read row", () -> count(history) == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.historyLabel).getVisibility());

        // Tapping the row opens ContentActivity at the saved chapter; the text check below proves
        // it is chapter 2 and not the start of the book.
        row(history, 0).performClick();
        Intent read = next(a);
        assertEquals(ContentActivity.class.getName(), read.getComponent().getClassName());
        ContentActivity content = launch(read);
        waitFor("saved chapter", () -> ((TextView) content.findViewById(R.id.content)).getText().toString().startsWith("山洞深处"));

        // A ContextMenuBuilder collects the items the row's context menu adds, and the delete item
        // is passed straight to onContextItemSelected, as a long press followed by a choice would.
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        row(history, 0).createContextMenu(menu);
        a.onContextItemSelected(menu.findItem(R.id.deletemenuitem));
        waitFor("row removed", () -> count(history) == 0);
        // The row must be gone from the database too, not only from the list.
        Cursor rows = HistoryDbManager.getInstance(a).rawQuery2("select * from db_table_name_subject", null);
        assertEquals(0, rows.getCount());
    }

    @Test
    public void drawerEntryOpensItsCategory() throws Exception {
        StoryActivity a = launch(guide("StoryActivity"));
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Selecting fitem3 passes 3 as "intentkey_value" to HistoyTypeActivity.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.fitem3));
        Intent category = next(a);
        assertEquals(HistoyTypeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra("intentkey_value", 0));
    }
}
