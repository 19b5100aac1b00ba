/*
 * Drives one story from a tapped title row through its reader screen. fromTitleList binds a
 * one-row TitleAdapter on a throwaway host Activity, clicks the row and returns the Intent that
 * click started. The test then launches RenSZInfoActivity from that Intent and checks the title,
 * the loaded text, the stored history mark, the recommended essays and the block of more stories.
 * launch, next, text, waitFor and history are inherited helpers.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solmelix.adpter.TitleAdapter;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmallStoryTest extends ReadingTestCase {
    /** The Intent TitleAdapter builds for a tapped story row (nothing in the app shows a TitleAdapter). */
    private static Intent fromTitleList(String id, String title) {
        // The adapter needs a real Activity as its context; setup() takes it through create, start
        // and resume, so inflating rows and starting activities from it work.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TitleAdapter adapter = new TitleAdapter(host);
        ChatMessage story = new ChatMessage();
        story.id = id;
        story.title = title;
        // An empty list is set first so that getData() returns a list the story can be appended
        // to; the story becomes the row at position 0.
        adapter.setData(new ArrayList<>());
        adapter.getData().add(story);
        // Type 2 is what the test expects back in the "intnetvalue_key" extra of the started
        // Intent.
        adapter.setType(2);
        // The bare FrameLayout serves only as the inflation parent; view type 0 is passed because
        // there is a single row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        // The click listener is attached while binding, so the bind above must come before this
        // click.
        row.itemView.performClick();
        return next(host);
    }

    @Test
    public void aStoryShowsItsTextRecommendedEssaysAndMoreStories() throws Exception {
        Intent open = fromTitleList("302", "会说话的石头");
        assertEquals(2, open.getIntExtra("intnetvalue_key", 0));
        RenSZInfoActivity a = launch(open);
        assertEquals("会说话的石头", text(a.getWindow().getDecorView(), R.id.title));
        waitFor("the story", () -> text(a.getWindow().getDecorView(), R.id.content).startsWith("山脚下有一块石头"));
        // get(0) expects at least one history row for the story's request URL once the text has
        // loaded; its mark is stored as "9".
        assertEquals("9", history("http://story.example/love_letter/getXiaogushiInfo.php?id=302").get(0).getAsString("mark"));
        LinearLayout essays = a.findViewById(R.id.content_view), more = a.findViewById(R.id.jx_contentl);
        // more must hold exactly two children; the second one is used below as the list of stories
        // and must hold five rows.
        waitFor("essays and more stories", () -> essays.getChildCount() > 0 && more.getChildCount() == 2);
        essays.getChildAt(0).findViewById(R.id.msg_item_layout).performClick();
        assertEquals(JZWenContentActivity.class.getName(), next(a).getComponent().getClassName());
        LinearLayout stories = (LinearLayout) more.getChildAt(1);
        assertEquals(5, stories.getChildCount());
        stories.getChildAt(0).findViewById(R.id.title).performClick();
        Intent story = next(a);
        assertEquals(RenSZInfoActivity.class.getName(), story.getComponent().getClassName());
        // The tapped story is passed as a serialized AppItem; only the start of its text field is
        // checked, matching ids like the "302" opened above.
        assertTrue(((AppItem) story.getSerializableExtra("intnetvalue")).text.startsWith("30"));
        // Share is tapped last, and nothing is asserted after it, so this line only shows that the
        // click does not throw.
        a.findViewById(R.id.header_share).performClick();
    }
}
