/*
 * Tests the book screens in the order a reader meets them: the book page with its intro, three
 * related lists and the chapters entry; the chapter list; and a chapter with its menu and next and
 * previous buttons. Each screen is started directly with a hand-built extra. chapter() first
 * writes the book's row into db_table_name_subject through HistoryDbManager. The tests then read
 * back what the screens stored in that table with rawQuery2.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.imageku.R;
import com.solmelix.model.Article;
import com.solmelix.model.CourseDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A book, its chapters and a chapter, each opened with the extras the screen before it passes. */
public class ReadingTest extends BooksTestCase {
    /**
     * Chapter and index addresses are built by appending a page name to this book address, for
     * example BOOK + "2.html".
     */
    private static final String BOOK = "http://www.quanshu.net/book/1/1001/";

    private static Intent chapter(String page) {
        Article chapter = new Article();
        chapter.jhtml = BOOK + page;
        ContentValues mark = new ContentValues();
        mark.put("Name", "星辰变");
        mark.put("real_html", BOOK + "index.html");
        // Writes the book's row, with its name and index address, before the screen starts; the
        // chapter test later reads the chapter address and title back from the first row of this
        // table.
        HistoryDbManager.getInstance(RuntimeEnvironment.getApplication()).insert2(mark, "db_table_name_subject");
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("intentkey_value", chapter).putExtra("intentkey_mark", mark);
    }

    private static String text(ContentActivity a) {
        return ((TextView) a.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void bookShowsItsIntroAndRelatedRowsAndItsChaptersEntryRecordsIt() throws Exception {
        Article book = new Article();
        book.jtitle = "星辰变";
        book.jhtml = BOOK;
        book.jimageurl = "http://www.quanshu.net/cover/1001.jpg";
        IntordactionActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), IntordactionActivity.class).putExtra("INTENTKEY_flag", book));
        View chapters = a.findViewById(R.id.chapter);
        // The chapters entry becoming visible is the sign that the book page has loaded, so the
        // intro and the 3, 3 and 2 rows of the related lists are checked only after it.
        waitFor("book page", () -> chapters.getVisibility() == View.VISIBLE);
        assertEquals("一个少年踏上修炼之路，在星辰之间寻找自己的道。", ((TextView) a.findViewById(R.id.book_intro)).getText().toString());
        assertEquals(3, count((RecyclerView) a.findViewById(R.id.course_list1)));
        assertEquals(3, count((RecyclerView) a.findViewById(R.id.course_list2)));
        assertEquals(2, count((RecyclerView) a.findViewById(R.id.course_list3)));

        chapters.performClick();
        Intent next = next(a);
        assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
        // The chapter list receives the index address as jstarthtml, and the same address must be
        // stored as real_html in the book's row, which the query below reads back.
        assertEquals(BOOK + "index.html", ((CourseDetail) next.getSerializableExtra("INTENTKEY_flag")).jstarthtml);
        Cursor row = HistoryDbManager.getInstance(a).rawQuery2("select * from db_table_name_subject where Name=?", new String[]{"星辰变"});
        assertTrue(row.moveToFirst());
        assertEquals(BOOK + "index.html", row.getString(row.getColumnIndex("real_html")));
    }

    @Test
    public void chapterListOpensTheTappedChapter() throws Exception {
        CourseDetail book = new CourseDetail();
        book.jtitle = "星辰变";
        book.jstarthtml = BOOK + "index.html";
        ChapterActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class).putExtra("INTENTKEY_flag", book));
        RecyclerView list = a.findViewById(R.id.recycler);
        waitFor("chapters", () -> count(list) == 3);
        // Row 1 is the second chapter, so the reading screen receives BOOK + "2.html", and the
        // list screen finishes itself after starting it.
        row(list, 1).performClick();
        Intent read = next(a);
        assertEquals(BOOK + "2.html", ((Article) read.getSerializableExtra("intentkey_value")).jhtml);
        assertTrue(a.isFinishing());
    }

    @Test
    public void chapterShowsItsTextSavesThePositionAndGoesOn() throws Exception {
        ContentActivity a = launch(chapter("2.html"));
        waitFor("chapter text", () -> text(a).startsWith("山洞深处"));
        assertEquals("第二章 奇遇", a.getSupportActionBar().getTitle().toString());
        // A null argument array works here because the query has no placeholders. The first row
        // must hold the chapter's address in option and its title, the same as the action bar
        // title, in c_Name.
        Cursor row = HistoryDbManager.getInstance(a).rawQuery2("select * from db_table_name_subject", null);
        assertTrue(row.moveToFirst());
        assertEquals(BOOK + "2.html", row.getString(row.getColumnIndex("option")));
        assertEquals("第二章 奇遇", row.getString(row.getColumnIndex("c_Name")));

        shadowOf(a).clickMenuItem(R.id.btn_Copy);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(a), clip.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(a).clickMenuItem(R.id.btn_Share);
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
        // The favourites menu item starts the chapter list screen.
        shadowOf(a).clickMenuItem(R.id.btn_Fav);
        assertEquals(ChapterActivity.class.getName(), next(a).getComponent().getClassName());

        // From 2.html the down button starts the reading screen for 3.html, the following page of
        // the same book.
        a.findViewById(R.id.down).performClick();
        assertEquals(BOOK + "3.html", ((Article) next(a).getSerializableExtra("intentkey_value")).jhtml);
    }

    @Test
    public void previousOnTheFirstChapterGoesBack() throws Exception {
        ContentActivity a = launch(chapter("1.html"));
        waitFor("chapter text", () -> text(a).startsWith("清晨"));
        // On 1.html there is no earlier chapter, so up finishes the screen and starts nothing,
        // which is why next(a) is null.
        a.findViewById(R.id.up).performClick();
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }
}
