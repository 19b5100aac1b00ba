/*
 * Opens each article screen with a URL and title, then reads the HTML handed to its WebView
 * through loadDataWithBaseURL and checks what was removed from the page: site names, paging links,
 * scripts and click handlers. It also queries the Thistory table and expects exactly one row for
 * the URL, with the given title and a mark that differs per screen (6, 4 and 5 here). The open
 * helper comes from HistoryListTest.
 */
package com.solmelix.ui;

import static com.solmelix.ui.HistoryListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.webkit.WebView;

import com.solmelix.AppTestCase;
import com.solmelix.db.LocalDatabase;

import java.util.List;

import org.junit.Test;

/** The article screens: the page's text in the WebView and a row in the reading history (Thistory). */
public class HistoryArticleTest extends AppTestCase {

    /** What the WebView was given, once the article has arrived (it holds text). */
    static String shown(Activity screen, int webViewId, String text) {
        WebView web = screen.findViewById(webViewId);
        // Loading is asynchronous, so the check waits until the last loadDataWithBaseURL call
        // exists and contains the expected text.
        waitFor("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static void assertRecorded(Activity screen, String url, String title, int mark) {
        LocalDatabase db = LocalDatabase.getInstance(screen);
        // The query filters by URL only, so a second row for the same visit would fail the size
        // check of 1.
        List<ContentValues> rows = db.cursorToMessages(db.rawQuery3("select * from Thistory where url=?", new String[] {url}));
        assertEquals(1, rows.size());
        assertEquals(title, rows.get(0).getAsString("title"));
        // getAsInteger returns an Integer, and the cast unboxes it for the int comparison.
        assertEquals(mark, (int) rows.get(0).getAsInteger("mark"));
    }

    @Test
    public void qulishiArticleEndsBeforeTheNextPageMarkWithoutTheSiteMark() {
        String url = "http://www.qulishi.com/yeshi/101.html";
        YeshiWebActivity screen = open(YeshiWebActivity.class, url, "乾隆下江南的真实目的");
        String html = shown(screen, com.solmelix.imageku.R.id.webview, "乾隆六下江南");
        // The loaded data must be a full HTML document, with each paragraph ending in </br>.
        assertTrue(html.startsWith("<html><head>"));
        assertTrue(html.contains("每一次南巡都要检查黄河与运河的堤防，沿途官员无不战战兢兢。</br>"));
        assertFalse(html.contains("趣历史网"));
        assertFalse(html.contains("下一页"));
        assertFalse(html.contains("相关阅读"));
        assertRecorded(screen, url, "乾隆下江南的真实目的", 6);
    }

    @Test
    public void ufoArticleTakesItsPicturesFromTheSite() {
        String url = "http://www.ufo-1.cn/baidu/UFO-Files/1001.html";
        UFOWebActivity screen = open(UFOWebActivity.class, url, "罗斯威尔事件始末");
        String html = shown(screen, com.solmelix.imageku.R.id.articalweb, "罗斯威尔附近");
        assertTrue(html.contains("<img src=\"http://www.ufo-1.cn/uploads/1001.jpg\">"));
        assertFalse(html.contains("UFO之家"));
        assertFalse(html.contains("下一篇"));
        assertRecorded(screen, url, "罗斯威尔事件始末", 4);
    }

    @Test
    public void gossipArticleIsCleanedOfScriptsAndHandlers() {
        String url = "http://huabian.example/huabian/1.html";
        HuaBianinfoActivity screen = open(HuaBianinfoActivity.class, url, "电影节红毯造型盘点");
        String html = shown(screen, com.solmelix.imageku.R.id.webview, "红毯造型各有亮点");
        assertTrue(html.contains("<img src=\"http://huabian.example/uploads/1.jpg\">"));
        // Neither the tracking call nor any onclick attribute may remain in the loaded HTML.
        assertFalse(html.contains("track("));
        assertFalse(html.contains("onclick"));
        assertRecorded(screen, url, "电影节红毯造型盘点", 5);
    }
}
