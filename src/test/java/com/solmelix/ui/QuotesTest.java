/*
 * Tests the famous-quotes list and the single-quote screen. The list loads 20 quotes per page from
 * a server and caches the first page; search replaces the list without touching that cache, and
 * refresh with an empty search brings page 1 back. Paging stops at 23 quotes, and the quote screen
 * shows the author, five related quotes and essays, each opening its own screen.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.MinYanAdapter;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatResult;
import com.solmelix.uitl.CacheUtil;

import org.junit.Test;

public class QuotesTest extends ReadingTestCase {
    /**
     * Cache key of the first page; the cached JSON parses as a ChatResult with its quotes in
     * J_data.
     */
    private static final String CACHE = "http://remarks.example/love_letter/getRemarkSays.php?page=1";

    /**
     * Search reads the text box when the find button is clicked.
     */
    private static void search(MinyanDataActivity a, String term) {
        ((TextView) a.findViewById(R.id.searchEdt)).setText(term);
        a.findViewById(R.id.findbtn).performClick();
    }

    @Test
    public void quotesPageSearchAndRefreshAndAQuoteOpens() throws Exception {
        MinyanDataActivity a = launch(guide("MinyanDataActivity"));
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        MinYanAdapter adapter = (MinYanAdapter) list.getAdapter();
        waitFor("the first page", () -> adapter.getData().size() == 20);
        assertEquals(20, JSON.parseObject(CacheUtil.readCache(a, CACHE), ChatResult.class).J_data.size());
        search(a, "李白");
        waitFor("the quotes of 李白", () -> adapter.getData().size() == 2);
        // Search results are not written over the cached first page, which still holds 20 quotes.
        assertEquals(20, JSON.parseObject(CacheUtil.readCache(a, CACHE), ChatResult.class).J_data.size());
        ((TextView) a.findViewById(R.id.searchEdt)).setText("");
        // With the search box cleared, refresh loads the first page again.
        a.onRefresh();
        waitFor("the first page again", () -> adapter.getData().size() == 20);
        View first = row(list, 0);
        assertEquals("学而不思则罔，思而不学则殆。", text(first, R.id.tv_title));
        first.performClick();
        AppItem quote = (AppItem) next(a).getSerializableExtra("intnetvalue");
        // For a quote, text carries the author and name the quote itself.
        assertEquals("孔子", quote.text);
        assertEquals("学而不思则罔，思而不学则殆。", quote.name);
    }

    @Test
    public void theLastPageEndsPaging() throws Exception {
        MinyanDataActivity a = launch(guide("MinyanDataActivity"));
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        MinYanAdapter adapter = (MinYanAdapter) list.getAdapter();
        waitFor("the first page", () -> adapter.getData().size() == 20);
        scrollToEnd(list);
        // The second page adds only three quotes, 20 + 3 = 23, which marks the end.
        waitFor("the last page", () -> adapter.getData().size() == 23);
        assertFalse(adapter.hasMore());
        // After the last page the adapter has no footer row, so its item count equals the 23
        // quotes.
        assertEquals(23, adapter.getItemCount());
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheList() throws Exception {
        MinyanDataActivity a = launch(guide("MinyanDataActivity"));
        MinYanAdapter adapter = (MinYanAdapter) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
        waitFor("the first page", () -> adapter.getData().size() == 20);
        search(a, "莎士比亚");
        // A search with no match clears the list instead of keeping the old quotes.
        waitFor("no quotes", () -> adapter.getData().isEmpty());
    }

    @Test
    public void aQuoteShowsItsAuthorRelatedQuotesAndEssays() throws Exception {
        AppItem quote = new AppItem();
        quote.text = "荀子";
        quote.name = "不积跬步，无以至千里。";
        MinyanInfoActiviy a = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MinyanInfoActiviy.class).putExtra("intnetvalue", quote));
        View screen = a.getWindow().getDecorView();
        assertEquals("不积跬步，无以至千里。", text(screen, R.id.title_layout_subtitle));
        // The subtitle joins the quote, a run of dashes and the author.
        assertEquals("不积跬步，无以至千里。--------------荀子", text(screen, R.id.title_layout_sub_title1));
        LinearLayout related = a.findViewById(R.id.jyxpview), essays = a.findViewById(R.id.ly_title_content);
        // The related view is complete with two children; the second holds the related quotes.
        waitFor("related quotes and essays", () -> related.getChildCount() == 2 && essays.getChildCount() > 0);
        LinearLayout quotes = (LinearLayout) related.getChildAt(1);
        // Five related quotes are listed.
        assertEquals(5, quotes.getChildCount());
        View other = quotes.getChildAt(0).findViewById(R.id.title_layout_subtitle);
        other.performClick();
        // A related quote opens the quote screen again, named after the quote tapped.
        assertEquals(((TextView) other).getText().toString(), ((AppItem) next(a).getSerializableExtra("intnetvalue")).name);
        essays.getChildAt(0).findViewById(R.id.items_layout).performClick();
        assertEquals(JZWenContentActivity.class.getName(), next(a).getComponent().getClassName());
        // Follow sends the user to LoginActivity in this test.
        a.findViewById(R.id.text_follow).performClick();
        assertEquals(com.solmelix.ui.act.LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // The share click has no assertion; it only has to run without throwing.
        a.findViewById(R.id.title_wx_share).performClick();
    }
}
