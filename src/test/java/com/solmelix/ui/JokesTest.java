/*
 * Covers the jokes list, built from a parsed HTML page, and the joke detail screen under
 * Robolectric. The first test pages the list to its end, checks the first page is cached, opens a
 * joke, records it in history, copies it on long press and follows a recommended essay. The second
 * fills the cache while online, then goes offline and expects the cached page plus a connection
 * footer.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.uitl.CacheUtil;

import org.junit.Test;

public class JokesTest extends ReadingTestCase {
    /**
     * Address of the first list page and the key its cached copy is stored under.
     */
    private static final String PAGE_1 = "http://xiaohua.zol.com.cn/new/1.html";

    @Test
    public void jokesPageToTheEndAndAJokeOpensWithItsText() throws Exception {
        PriseHtmlJokeActivity a = launch(guide("PriseHtmlJokeActivity"));
        assertEquals("笑话", text(a.getWindow().getDecorView(), R.id.title));
        RecyclerView list = a.findViewById(R.id.recycle_joke_html);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("both pages and the end footer", () -> {
            // Binding the last row is what makes the adapter ask for the next page, so it is
            // repeated on each poll until both pages are in.
            row(list, adapter.getItemCount() - 1); // scrolled to the end, the list asks for more
            // Eight jokes across the pages plus two extra rows make ten adapter items.
            return adapter.getData().size() == 8 && adapter.getItemCount() == 10;
        });
        // The row right after the eight jokes, index 8, is the footer with the no-more text.
        assertEquals(a.getString(R.string.no_more), text(row(list, 8), R.id.text));
        assertTrue(CacheUtil.hasCache(a, PAGE_1));
        View first = row(list, 0);
        assertEquals("迟到的理由", text(first, R.id.title));
        first.findViewById(R.id.item_layout).performClick();
        Intent open = next(a);
        // The detail address travels as the "intnetvalue_1" string extra, not as an AppItem.
        assertEquals("http://xiaohua.zol.com.cn/detail1/1.html", open.getStringExtra("intnetvalue_1"));

        PriseContentJokeActivity joke = launch(open);
        View body = joke.findViewById(R.id.contenttv);
        assertEquals("老师：你为什么又迟到了？学生：路上有个牌子写着“学校前方，慢行”。", text(joke.getWindow().getDecorView(), R.id.contenttv));
        // Opening the joke records a history row keyed by its address and carrying its title.
        assertEquals("迟到的理由", history("http://xiaohua.zol.com.cn/detail1/1.html").get(0).getAsString("title"));
        // A long press on the body copies the joke to the clipboard.
        body.performLongClick();
        ClipboardManager clip = (ClipboardManager) joke.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("老师："));
        LinearLayout essays = joke.findViewById(R.id.recommendLayout);
        waitFor("random essays", () -> essays.getChildCount() > 0);
        // Recommended essays open JZWenContentActivity with the title shown in the row as the
        // AppItem name.
        essays.getChildAt(0).findViewById(R.id.wendao_list).performClick();
        Intent essay = next(joke);
        assertEquals(JZWenContentActivity.class.getName(), essay.getComponent().getClassName());
        assertEquals(text(essays.getChildAt(0), R.id.title), ((AppItem) essay.getSerializableExtra("intnetvalue")).name);
    }

    @Test
    public void offlineShowsTheCachedPageAndTheConnectionFooter() throws Exception {
        PriseHtmlJokeActivity online = launch(guide("PriseHtmlJokeActivity"));
        // The cache must hold the first page before the network goes away, or the offline launch
        // has nothing to show.
        waitFor("first page cached", () -> CacheUtil.hasCache(online, PAGE_1));
        offline();
        PriseHtmlJokeActivity a = launch(guide("PriseHtmlJokeActivity"));
        RecyclerView list = a.findViewById(R.id.recycle_joke_html);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Only the six jokes of the cached first page come back offline.
        waitFor("cached jokes", () -> adapter.getData().size() == 6);
        // The footer follows at index 6 and asks the user to check the connection.
        assertEquals(a.getString(R.string.tips_check_connection), text(row(list, 6), R.id.text));
    }
}
