/*
 * Tests the radical index: radicals grouped by stroke count, one radical's characters grouped by
 * strokes, and a character's explanation page. Each step checks the intent the previous screen
 * starts and then launches it directly, so the test walks the index, radical and character screens
 * in turn. cell() builds a grid cell through the group's adapter so its click listener is
 * attached, and text() reads a TextView by id. Two more tests open the character screen with a
 * short explanation and with no address, and both expect the blank notice.
 */
package com.solmelix.ui.iterp;

import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static com.solmelix.AppTestCase.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZdianBushouActivityTest extends AppTestCase {

    @Test
    public void radicalIndexLeadsToACharacter() throws Exception {
        ZdianBushouActivity radicals = launch(guide("iterp.ZdianBushouActivity"));
        RecyclerView groups = radicals.findViewById(R.id.rv_jyxs);
        waitFor("radicals by strokes", () -> groups.getAdapter().getItemCount() == 6);
        // Row 2 is the third of the six groups, the one labelled 三画.
        View three = row(groups, 2);
        assertEquals("三画", text(three, R.id.text1));
        cell(three, 7).performClick(); // 氵

        Intent radical = next(radicals);
        assertEquals(ZdianBushiMoreActivity.class.getName(), radical.getComponent().getClassName());
        ZdianBushiMoreActivity characters = launch(radical);
        RecyclerView byStrokes = characters.findViewById(R.id.rv_jyxs);
        waitFor("characters of 氵", () -> byStrokes.getAdapter().getItemCount() == 2);
        // Row 1 of the two groups for 氵 is the seven-stroke group. Its first cell is 海 with its
        // pinyin, and clicking it starts the info screen with the character in intnetvalue_key.
        View seven = row(byStrokes, 1);
        assertEquals("7画", text(seven, R.id.text1));
        View sea = cell(seven, 0);
        assertEquals("hǎi", text(sea, R.id.text2));
        sea.performClick();

        Intent character = next(characters);
        assertEquals(ZdianInfoActivity.class.getName(), character.getComponent().getClassName());
        assertEquals("海", character.getStringExtra("intnetvalue_key"));
        ZdianInfoActivity info = launch(character);
        TextView content = info.findViewById(R.id.jyx_textview_content);
        waitFor("explanation", () -> content.getText().toString().contains("靠近大陆、比洋小的水域"));
    }

    @Test
    public void anExplanationOfFifteenCharactersOrFewerCountsAsNotLoaded() throws Exception {
        ZdianInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), ZdianInfoActivity.class)
                .putExtra("intnetvalue", "http://xh.5156edu.com/html3/85.html").putExtra("intnetvalue_key", "亍"));
        TextView content = info.findViewById(R.id.jyx_textview_content);
        // The explanation at this address is short enough that the screen shows the blank notice
        // instead of the text.
        waitFor("blank notice", () -> content.getText().toString().equals(info.getString(R.string.jyx_mesg_detail_connect_blank)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A cell of a group's grid, as its adapter makes it (with its click listener). */
    private static View cell(View group, int i) {
        GridView grid = group.findViewById(R.id.gridview);
        // With a null convertView the adapter builds a new cell; the l1 view inside it is the one
        // that carries the click.
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.l1);
    }

    @Test
    public void aCharacterOpenedWithoutAnAddressShowsTheBlankNotice() throws Exception {
        // Only the character key is passed, with no intnetvalue address, and the screen still ends
        // in the same blank notice.
        ZdianInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), ZdianInfoActivity.class)
                .putExtra("intnetvalue_key", "亍"));
        TextView content = info.findViewById(R.id.jyx_textview_content);
        waitFor("blank notice", () -> content.getText().toString().equals(info.getString(R.string.jyx_mesg_detail_connect_blank)));
    }
}
