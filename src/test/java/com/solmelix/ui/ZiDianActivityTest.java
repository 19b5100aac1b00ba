/*
 * Drives the dictionary flow one screen at a time under Robolectric: the pinyin index with its
 * search box and alphabet bar, then a syllable's character groups, then a character's explanation
 * page and the essays recommended under it. Each screen is launched from the intent the previous
 * one started, using next and launch from AppTestCase, so the steps only work in this order.
 * waitFor polls each condition because lists and page text fill in asynchronously. Along the way
 * the test checks the history row the explanation page writes to LocalDatabase and the text a long
 * press copies to the clipboard.
 */
package com.solmelix.ui;

import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static com.solmelix.AppTestCase.row;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.db.LocalDatabase;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.ui.iterp.ZdianInfoActivity;
import com.solmelix.widget.QuickAlphabeticBar;

import java.util.List;

import org.junit.Test;

public class ZiDianActivityTest extends AppTestCase {

    @Test
    public void pinyinIndexLeadsToACharacterAndRecordsIt() throws Exception {
        ZiDianActivity index = launch(guide("ZiDianActivity"));
        ListView list = index.findViewById(R.id.list);
        // The adapter is null until the syllables load, so it is checked before the count; 18 is
        // the number of rows the test expects from the loaded data.
        waitFor("syllables", () -> list.getAdapter() != null && list.getAdapter().getCount() == 18);
        // Rows are built straight from the adapter with a null convertView, so they exist whether
        // or not the list has laid them out on screen.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("A", ((TextView) first.findViewById(R.id.index)).getText().toString());
        // The second syllable shares the first one's letter, so its letter header is expected to
        // be hidden, while the first row shows "A".
        assertEquals(View.GONE, second.findViewById(R.id.index).getVisibility());
        assertEquals("ai", ((TextView) second.findViewById(R.id.title)).getText().toString());

        ((AutoCompleteTextView) index.findViewById(R.id.edittexts)).setText("cao");
        // Typing a syllable scrolls the list to the first matching row, which the test expects at
        // position 5.
        waitFor("list at cao", () -> list.getFirstVisiblePosition() == 5);
        QuickAlphabeticBar bar = index.findViewById(R.id.fast_scroller);
        // The bar is treated as 27 equal slots, and a touch at 2.5 slots falls in the middle of
        // slot 2. For example, a 540-pixel bar gives h = 20 and y = 50, which is inside slot 2 (40
        // to 60). The list is expected to jump to the B group at position 3.
        float h = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 4, h * 2.5f, 0));
        waitFor("list at B", () -> list.getFirstVisiblePosition() == 3);

        // The view built earlier for position 1 ("ai") is reused as the clicked view.
        list.performItemClick(second, 1, 1);
        Intent syllable = next(index);
        // The "intnetvalue" extra carries the page address for the tapped syllable.
        assertEquals("http://xh.5156edu.com/html2/p2.html", syllable.getStringExtra("intnetvalue"));
        ZidianPinyinActivity characters = launch(syllable);
        assertEquals("ai", ((TextView) characters.findViewById(R.id.title)).getText().toString());
        RecyclerView groups = characters.findViewById(R.id.list);
        // The groups load asynchronously; two rows are expected, and the first is headed "ài".
        waitFor("character rows", () -> groups.getAdapter().getItemCount() == 2);
        View row = row(groups, 0);
        assertEquals("ài", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        GridView grid = row.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("爱", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // The click goes to the l1 layout inside the first grid cell, not to the cell itself.
        cell.findViewById(R.id.l1).performClick();

        Intent character = next(characters);
        assertEquals(ZdianInfoActivity.class.getName(), character.getComponent().getClassName());
        ZdianInfoActivity info = launch(character);
        TextView content = info.findViewById(R.id.jyx_textview_content);
        waitFor("explanation", () -> content.getText().toString().contains("基本解释：对人或事物有深挚的感情"));
        assertEquals("爱", ((TextView) info.findViewById(R.id.jyx_textview_title)).getText().toString());
        LocalDatabase db = LocalDatabase.getInstance(info);
        // The history table is queried by the character page's address, so the row comes from
        // opening this explanation page.
        List<ContentValues> seen = db.cursorToMessages(db.rawQuery3("select * from Thistory where url = ?", new String[]{"http://xh.5156edu.com/html3/31.html"}));
        assertEquals("爱", seen.get(0).getAsString("title"));
        assertEquals(8, (int) seen.get(0).getAsInteger("mark"));
        // A long press on the explanation copies its trimmed text to the clipboard, and the next
        // assert compares against that.
        content.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content.getText().toString().trim(), clipboard.getText().toString());

        LinearLayout recommended = info.findViewById(R.id.mrlayout);
        waitFor("recommended essays", () -> recommended.getChildCount() > 0);
        // The essay opened from the first recommended row must carry, as its AppItem name, the
        // title that row shows.
        recommended.getChildAt(0).findViewById(R.id.jyx_listitem_layout).performClick();
        AppItem essay = (AppItem) next(info).getSerializableExtra("intnetvalue");
        assertEquals(((TextView) recommended.getChildAt(0).findViewById(R.id.jyx_textview_title)).getText().toString(), essay.name);
    }
}
