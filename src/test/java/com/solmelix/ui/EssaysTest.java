/*
 * Drives the essay screens through Robolectric: a category list is paged to its end, its cache
 * entry and first row are checked, and the row's click yields an Intent that the reading screen is
 * then launched with. The helper essay builds the reader's Intent directly, and allPages pages a
 * RecyclerView until its data reaches a given size. The tests compare titles, summaries,
 * paragraphs, the history mark, the load error and the recommendation that opens another essay.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.model.ArticleItem;
import com.solmelix.uitl.CacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EssaysTest extends ReadingTestCase {
    /**
     * Builds the reading screen's Intent as the list screens pass it: the page URL under
     * "intnetvalue" and the title under "intnetvalue_key".
     */
    private static Intent essay(String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), PriseContentOneActivity.class).putExtra("intnetvalue", url).putExtra("intnetvalue_key", title);
    }

    /** Scrolls the list to its end until no more pages come and returns its items. */
    private static BaseQuickAdapter<?, ?> allPages(RecyclerView list, int items) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each retry touches the last row so the list reaches its end and can ask for the next
        // page. The count must equal items exactly, for example 8 for the essay category, so a
        // page too many also keeps it waiting.
        waitFor(items + " items", () -> {
            row(list, adapter.getItemCount() - 1);
            return adapter.getData().size() == items;
        });
        return adapter;
    }

    @Test
    public void categoryListsEssaysWithSummariesAndAnEssayOpensWithItsParagraphs() throws Exception {
        PriseHtmlOneActivity a = launch(guide("PriseHtmlOneActivity"));
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        allPages(list, 8);
        // The first list page must be cached after loading, keyed by its full URL.
        assertTrue(CacheUtil.hasCache(a, "http://zuowen.example/xiaoxue/list_1"));
        View first = row(list, 0);
        assertEquals("我的妈妈", text(first, R.id.title));
        assertEquals("我的妈妈有一双勤劳的手，每天早上都为我做…", text(first, R.id.text2));
        first.performClick();
        Intent open = next(a);
        assertEquals("http://zuowen.example/xiaoxue/11.html", open.getStringExtra("intnetvalue"));

        PriseContentOneActivity reader = launch(open);
        // Paragraphs arrive asynchronously, so the reader is polled until the body starts with the
        // essay's opening words. The next line then checks that the body ends with the last
        // paragraph and a newline.
        waitFor("the essay", () -> text(reader.getWindow().getDecorView(), R.id.tv_chat_title_two).startsWith("我的妈妈有一双"));
        assertTrue(text(reader.getWindow().getDecorView(), R.id.tv_chat_title_two).endsWith("我也要照顾她。\n"));
        // Opening the essay records it in the reading history with mark "1".
        assertEquals("1", history("http://zuowen.example/xiaoxue/11.html").get(0).getAsString("mark"));
        LinearLayout recommend = reader.findViewById(R.id.content_recomd);
        waitFor("author recommendations", () -> recommend.getChildCount() > 0);
        recommend.getChildAt(0).findViewById(R.id.content_recomd_layout).performClick();
        // A recommended essay is passed on as a serialized AppItem under the same "intnetvalue"
        // key, not as a URL string. Its name must match the row's title.
        AppItem essay = (AppItem) next(reader).getSerializableExtra("intnetvalue");
        assertEquals(text(recommend.getChildAt(0), R.id.tv_chat_title), essay.name);
    }

    @Test
    public void fablesLeaveOutThePagerLinks() throws Exception {
        PriseHtmlStoryActivity a = launch(guide("PriseHtmlStoryActivity"));
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        BaseQuickAdapter<?, ?> adapter = allPages(list, 7);
        StringBuilder titles = new StringBuilder();
        for (Object item : adapter.getData()) titles.append(((ArticleItem) item).title).append(' ');
        // Titles are joined with a trailing space, so the string holds exactly these seven story
        // titles and no pager link text.
        assertEquals("狐狸和葡萄 龟兔赛跑 乌鸦喝水 守株待兔 小马过河 揠苗助长 狼来了 ", titles.toString());
        row(list, 0).performClick();
        assertEquals("http://www.xiaole8.com/xiaogushi/201.html", next(a).getStringExtra("intnetvalue"));
    }

    @Test
    public void anEssayPageOfFifteenCharactersOrFewerShowsTheLoadError() throws Exception {
        // Page 18 has too little content, so the body shows the title_loading_wrong string instead
        // of essay text.
        PriseContentOneActivity reader = launch(essay("http://zuowen.example/xiaoxue/18.html", "未完的作文"));
        String wrong = reader.getString(R.string.title_loading_wrong);
        waitFor("the load error", () -> text(reader.getWindow().getDecorView(), R.id.tv_chat_title_two).equals(wrong));
    }
}
