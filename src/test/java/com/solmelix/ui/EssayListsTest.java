/*
 * Tests the essay screens the module grid opens, each launched from its guide row's Intent with
 * AppTestCase.launch. Rows are read through text(), which lays them out with AppTestCase.row.
 * Paging is set off by scrollToEnd, or by laying out the last row. The first test also relaunches
 * its screen inside BooksTestCase.offline to see page 0 served from cache.
 */
package com.solmelix.ui;

import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.ui.history.BooksTestCase.offline;
import static com.solmelix.AppTestCase.row;
import static com.solmelix.AppTestCase.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The essay lists the module grid opens by name: by type (two screens), search, and the plain reader. */
public class EssayListsTest extends AppTestCase {
    /**
     * Scrolls to the row and lays the list out at 480 by 800 through row(); if the row still has
     * no holder, row() returns null and the findViewById call throws.
     */
    public static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** What reaching the end of the list does: a fling that comes to rest there. */
    public static void scrollToEnd(RecyclerView list) {
        // Brings the last row into view and lays it out, then flings and stops at once, so the
        // list goes through a scroll and comes back to rest at the end.
        list.scrollToPosition(count(list) - 1);
        row(list, count(list) - 1);
        list.fling(0, 8000);
        list.stopScroll();
    }

    @Test
    public void listsTheTypePageByPageTheLastPageEndsPagingAndPageZeroIsCached() throws Exception {
        ZuoWenTypeActivity a = launch(guide("ZuoWenTypeActivity"));
        assertTrue(((TextView) a.findViewById(R.id.warm)).getText().toString().startsWith("温馨提示"));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // 21 is the 20 essays of page 0 plus the loading row at the bottom.
        waitFor("page 0 and the loading row", () -> count(list) == 21);
        assertEquals("放风筝", text(list, 0, R.id.text1));
        assertEquals("记叙文", text(list, 0, R.id.text2));
        assertEquals("春天的风暖暖的，正适合放风筝。我拉着线在草地上跑，燕子风筝越飞越高，最后成了天上的一个小黑点。我多想和它一起飞到白云上面",
                text(list, 0, R.id.text3));
        assertEquals("小红", text(list, 0, R.id.textname));

        scrollToEnd(list);
        // 22 is page 0's 20 essays plus page 1's two, with the loading row gone because page 1 is
        // the last.
        waitFor("page 1, the last", () -> count(list) == 22);
        assertEquals("我的妈妈", text(list, 21, R.id.text1));

        offline(() -> {
            try {
                RecyclerView cached = launch(guide("ZuoWenTypeActivity")).findViewById(R.id.recyclerview);
                // Relaunched without the network, the screen shows page 0 from the cache with no
                // loading row, so 20 rows.
                waitFor("the cached page 0", () -> count(cached) == 20);
                assertEquals("放风筝", text(cached, 0, R.id.text1));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void userFansActivityListsTheTypeAndLoadsTheNextPage() throws Exception {
        RecyclerView list = launch(guide("UserFansActivity")).findViewById(R.id.listvic);
        waitFor("page 0 and the loading row", () -> count(list) == 21);
        assertEquals("放风筝", text(list, 0, R.id.tv_title));
        // On this screen, laying out row 20, the loading row, is enough to load the next page; no
        // fling is needed.
        list.scrollToPosition(20);
        row(list, 20);
        waitFor("page 1", () -> count(list) == 23);
        assertEquals("我的妈妈", text(list, 21, R.id.tv_title));
    }

    @Test
    public void searchListsTheEssaysWithTheKeyword() throws Exception {
        RecyclerView list = launch(guide("SozuowenActivity")).findViewById(R.id.recyclerview);
        waitFor("results", () -> count(list) == 3);
        // Each result must have the keyword 春 in its title or body; on failure the message shows
        // that text.
        for (int i = 0; i < 3; i++) assertTrue(text(list, i, R.id.text1) + text(list, i, R.id.text3), (text(list, i, R.id.text1) + text(list, i, R.id.text3)).contains("春"));
    }

    @Test
    public void anEmptyKeywordIsRefusedWithNoSearch() throws Exception {
        // The guide Intent's keyword is overridden with an empty string.
        RecyclerView list = launch(guide("SozuowenActivity").putExtra("intnetvalue", "")).findViewById(R.id.recyclerview);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // The loading dialog is already closed, and the refusal is shown as a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Half a second and an idle looper give any search that might have started time to deliver
        // before the list is checked empty.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(list));
    }

    @Test
    public void theReaderShowsTheEssayOfItsAddressRecordsItAndOpensARecommendation() throws Exception {
        JxzwenActivity a = launch(guide("JxzwenActivity"));
        TextView content = a.findViewById(R.id.content);
        waitFor("the essay", () -> content.getText().toString().startsWith("春雨轻轻地落下来"));
        assertEquals("每日美文", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("每日美文 9", JZWenContentActivityTest.history(guide("JxzwenActivity").getStringExtra("intnetvalue")));
        LinearLayout recommended = a.findViewById(R.id.recomment_article);
        // The recommendations arrive as five child views under recomment_article.
        waitFor("recommendations", () -> recommended.getChildCount() == 5);
        TextView title = recommended.getChildAt(0).findViewById(R.id.title);
        recommended.getChildAt(0).findViewById(R.id.article_page).performClick();
        // A tapped recommendation starts a screen with its AppItem in intnetvalue, whose name is
        // the title shown in the cell.
        AppItem item = (AppItem) next(a).getSerializableExtra("intnetvalue");
        assertEquals(title.getText().toString(), item.name);
    }
}
