/*
 * Follows English fiction from the book list through a book's chapter list to a chapter's text.
 * The list shows books two to a row, and a book cell's l1 view opens EdanyuanActivity with the
 * book address in intnetvalue. A chapter cell opens EHistoryContentActivity with the chapter
 * address. The text screen is checked through HistoryArticleTest's shown and assertRecorded
 * helpers.
 */
package com.solmelix.ui;

import static com.solmelix.ui.HistoryListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** English fiction: the book list, a book's intro and chapters, a chapter's text. */
public class EnglishFictionTest extends AppTestCase {

    @Test
    public void bookListOpensTheBookWhoseChapterOpensItsText() {
        EHistory books = open(EHistory.class, "", "英文小说");
        ListView shelf = books.findViewById(R.id.lvhistory);
        // Two books per row, so three rows mean all six books.
        waitFor("six books in rows of two", () -> shelf.getCount() == 3);
        ViewGroup row = (ViewGroup) shelf.getAdapter().getView(0, null, shelf);
        // The second cell of the first row is the book whose address is checked below.
        row.getChildAt(1).findViewById(R.id.l1).performClick();
        Intent bookIntent = shadowOf(books).getNextStartedActivity();
        assertEquals(EdanyuanActivity.class.getName(), bookIntent.getComponent().getClassName());
        assertEquals("http://www.en8848.com.cn/fiction/alice-in-wonderland/", bookIntent.getStringExtra("intnetvalue"));

        EdanyuanActivity book = Robolectric.buildActivity(EdanyuanActivity.class, bookIntent).setup().get();
        ListView chapters = book.findViewById(R.id.list);
        TextView intro = book.findViewById(R.id.textView1);
        // the pull header, the intro header, two rows of two chapters, the footer
        waitFor("the chapters", () -> chapters.getCount() == 5 && intro.length() > 0);
        assertEquals("Alice follows a white rabbit down a hole into a strange and curious world.", intro.getText().toString().trim());
        // Adapter position 3 is the second chapter row, after the two headers, so it holds
        // chapters 3 and 4; its first cell is Chapter 3.
        ViewGroup chapterRow = (ViewGroup) chapters.getAdapter().getView(3, null, chapters);
        assertEquals("Chapter 3", ((TextView) chapterRow.getChildAt(0).findViewById(R.id.timeview)).getText().toString().trim());
        chapterRow.getChildAt(0).performClick();
        Intent chapterIntent = shadowOf(book).getNextStartedActivity();
        assertEquals("http://www.en8848.com.cn/fiction/alice-in-wonderland/3.html", chapterIntent.getStringExtra("intnetvalue"));

        EHistoryContentActivity text = Robolectric.buildActivity(EHistoryContentActivity.class, chapterIntent).setup().get();
        String html = HistoryArticleTest.shown(text, R.id.tvcontent, "queer-looking party");
        // The recommendation block of the source page is not part of the shown text.
        assertFalse(html.contains("双语阅读推荐"));
        // The chapter is checked with assertRecorded against its address and its title, trailing
        // space included.
        HistoryArticleTest.assertRecorded(text, chapterIntent.getStringExtra("intnetvalue"),
                "Alice's Adventures in Wonderland--Chapter 3 ", 7);
    }

    @Test
    public void chapterTextLosesThePageBreakMark() {
        String url = "http://www.en8848.com.cn/fiction/pride-and-prejudice/1.html";
        EHistoryContentActivity text = open(EHistoryContentActivity.class, url, "Pride and Prejudice--Chapter 1");
        String html = HistoryArticleTest.shown(text, R.id.tvcontent, "universally acknowledged");
        // The chapter's text keeps a </br> line break before "However little known".
        assertTrue(html.contains("</br>However little known"));
    }
}
