/*
 * Covers the poem list and the poem reader. ParseTangshiHtmlActivity lists the poems and scrolls
 * to the one typed into its search box. PriseTangshiContentActivity loads one poem by URL, shows
 * its text, writes a history row and lists recommended essays. poem builds the reader's Intent
 * directly, passing the page URL as "intnetvalue_1", so the reader tests do not go through the
 * list.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TangshiTest extends ReadingTestCase {
    private static Intent poem(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), PriseTangshiContentActivity.class).putExtra("intnetvalue_1", url);
    }

    /**
     * All reader checks read this one text view.
     */
    private static String content(PriseTangshiContentActivity a) {
        return ((TextView) a.findViewById(R.id.content_value)).getText().toString();
    }

    @Test
    public void typingATitleScrollsToItAndAPoemOpensWithItsTextAndRecommendations() throws Exception {
        ParseTangshiHtmlActivity a = launch(guide("ParseTangshiHtmlActivity"));
        assertEquals("唐诗三百首", text(a.getWindow().getDecorView(), R.id.title));
        ListView list = a.findViewById(R.id.recyclerView);
        // Six poems are served, and typing "相思" must select position 3.
        waitFor("the poems", () -> list.getCount() == 6);
        ((TextView) a.findViewById(R.id.auto_complete_text)).setText("相思");
        waitFor("scrolled to the match", () -> list.getSelectedItemPosition() == 3);
        list.getSelectedView().performClick();
        Intent open = next(a);
        // The list passes the poem title with its author in parentheses as "intnetvalue_key".
        assertEquals("相思(王维)", open.getStringExtra("intnetvalue_key"));

        PriseTangshiContentActivity reader = launch(poem("http://www.gushiwen.org/shiwenv_2.aspx"));
        waitFor("the poem", () -> content(reader).startsWith("春眠不觉晓，处处闻啼鸟。"));
        // The notes follow the last verse after a space and the "注释：" label, so body and notes end
        // up in one string.
        assertTrue(content(reader).contains("夜来风雨声，花落知多少。 注释：不觉晓"));
        // The history row for this URL has its mark stored as "3".
        assertEquals("3", history("http://www.gushiwen.org/shiwenv_2.aspx").get(0).getAsString("mark"));
        LinearLayout recommend = reader.findViewById(R.id.jyx_recomd);
        waitFor("recommended essays", () -> recommend.getChildCount() > 0);
        View first = recommend.getChildAt(0);
        first.findViewById(R.id.mwefeed_main_rl).performClick();
        Intent essay = next(reader);
        assertEquals(JZWenContentActivity.class.getName(), essay.getComponent().getClassName());
        // The essay passed on must be the one whose title the first recommended row shows.
        assertEquals(text(first, R.id.title_value), ((AppItem) essay.getSerializableExtra("intnetvalue")).name);
    }

    @Test
    public void aPoemPageOfThirtyCharactersOrFewerShowsTheEmptyTip() throws Exception {
        // This page yields 30 characters or fewer, so the reader shows the empty tip instead of
        // the text.
        PriseTangshiContentActivity reader = launch(poem("http://www.gushiwen.org/shiwenv_1.aspx"));
        waitFor("the empty tip", () -> content(reader).equals(reader.getString(R.string.empty_text_tip)));
    }

    @Test
    public void offlineWithoutACachedCopyShowsNoText() throws Exception {
        // With no network and no cached copy of this URL, the reader has nothing to show.
        offline();
        PriseTangshiContentActivity reader = launch(poem("http://www.gushiwen.org/shiwenv_3.aspx"));
        // The first settle runs queued work, the sleep gives the cache reader's thread time to
        // post its result, and the second settle runs that post before the text is read.
        settle();
        Thread.sleep(200); // the cache reader's thread
        settle();
        assertEquals("", content(reader));
    }
}
