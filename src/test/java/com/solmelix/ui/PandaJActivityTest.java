/*
 * Tests the idiom chat screen: a word typed and sent adds a question bubble and answer bubbles to
 * a RecyclerView, and tapping an answer opens ChengyuTextActivity for that idiom. One test follows
 * an idiom with every section filled; the other covers a word with no idiom and an idiom whose
 * empty sections stay hidden.
 */
package com.solmelix.ui;

import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static com.solmelix.AppTestCase.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;
import com.solmelix.ui.act.ChengyuTextActivity;

import org.junit.Test;

public class PandaJActivityTest extends AppTestCase {

    @Test
    public void aWordIsAnsweredWithItsIdiomsAndOneOpensInFull() throws Exception {
        // guide is the helper that builds the launch Intent for the named screen.
        PandaJActivity chat = launch(guide("PandaJActivity"));
        RecyclerView bubbles = ask(chat, "画");
        // One question bubble and two answers make three rows.
        waitFor("answers", () -> count(bubbles) == 3);
        assertEquals("画", bubble(bubbles, 0));
        // Each answer shows the pinyin, a tab and newline, then the idiom.
        assertEquals("huà shé tiān zú\t\n画蛇添足", bubble(bubbles, 1));
        // Tapping the second answer, row 2, opens that idiom.
        row(bubbles, 2).findViewById(R.id.tv_chatcontent).performClick();

        Intent detail = next(chat);
        // The detail screen receives a ContentItem under "intentkey_value_j", named after the
        // idiom tapped.
        assertEquals("画龙点睛", ((ContentItem) detail.getSerializableExtra("intentkey_value_j")).name);
        ChengyuTextActivity idiom = launch(detail);
        assertEquals("huà lóng diǎn jīng", ((TextView) idiom.findViewById(R.id.pinyin1)).getText().toString());
        assertEquals("唐·张彦远《历代名画记》", ((TextView) idiom.findViewById(R.id.t_chuchu)).getText().toString());
        assertEquals(View.VISIBLE, idiom.findViewById(R.id.title3).getVisibility());
    }

    @Test
    public void aWordWithoutIdiomsIsToldSoAndEmptySectionsStayHidden() throws Exception {
        PandaJActivity chat = launch(guide("PandaJActivity"));
        RecyclerView bubbles = ask(chat, "天空");
        // The question and a single not-found answer make two rows.
        waitFor("answer", () -> count(bubbles) == 2);
        assertEquals("未找到你要的成语", bubble(bubbles, 1));

        ask(chat, "一心");
        // Bubbles accumulate: the second question and its answer bring the count to four.
        waitFor("answer", () -> count(bubbles) == 4);
        row(bubbles, 3).findViewById(R.id.tv_chatcontent).performClick();
        ChengyuTextActivity idiom = launch(next(chat));
        assertEquals("只有一个心眼儿，没有别的考虑。", ((TextView) idiom.findViewById(R.id.t_jieshi)).getText().toString());
        // title3 and title4 are hidden for this idiom, unlike "画龙点睛" above where title3 shows.
        assertEquals(View.GONE, idiom.findViewById(R.id.title3).getVisibility());
        assertEquals(View.GONE, idiom.findViewById(R.id.title4).getVisibility());
    }

    /**
     * Types the word, sends it and returns the list, which is the same view for every question on
     * the screen.
     */
    private static RecyclerView ask(PandaJActivity chat, String word) {
        ((EditText) chat.findViewById(R.id.mcontent)).setText(word);
        chat.findViewById(R.id.mquery).performClick();
        return chat.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the bubble text at row i, which row binds into view first.
     */
    private static String bubble(RecyclerView bubbles, int i) {
        return ((TextView) row(bubbles, i).findViewById(R.id.tv_chatcontent)).getText().toString();
    }
}
