/*
 * Tests the question-bank detail screen: the item itself, its inline comments, the full comment
 * list that opens from it, and posting a comment and a reply. open stores the open id before
 * launch, builds the item from the first entry of home/tiku.json as a ContentItem, and waits for
 * 21 children in the inline comment layout (20 comments plus the "more" row). The write helper
 * from CommentsTest and the text and scrollToEnd helpers from EssayListsTest drive the editor and
 * the lists.
 */
package com.solmelix.ui.act;

import static com.solmelix.ui.EssayListsTest.scrollToEnd;
import static com.solmelix.ui.EssayListsTest.text;
import static com.solmelix.ui.act.CommentsTest.write;
import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Data;

public class KaoTiActivityTest extends AppTestCase {
    /** The question-bank item 1 as TimuAdapter hands it on: a row of the tab's question list. */
    static KaoTiActivity open(String openId) throws Exception {
        // The open id has to be stored before the launch, because it decides who is signed in when
        // the screen loads.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", openId);
        ContentItem question = ((JSONObject) Data.<JSONArray>json("home/tiku.json").get(0)).toJavaObject(ContentItem.class);
        KaoTiActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), KaoTiActivity.class).putExtra("intnetvalue", question));
        // 21 children means 20 comments plus the look-more row at index 20.
        waitFor("its first comments and the more row", () -> comments(a).getChildCount() == 21);
        return a;
    }

    static LinearLayout comments(Activity a) {
        return a.findViewById(R.id.jyxpview);
    }

    static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemItsFirstCommentsAndThenAllOfThemPageByPage() throws Exception {
        KaoTiActivity a = open("");
        assertEquals("简答题", shown(a.getWindow().getDecorView(), R.id.tiku_type));
        assertEquals("1. 秦始皇统一六国是在公元前哪一年？", shown(a.getWindow().getDecorView(), R.id.tiku_title).trim());
        assertEquals("公元前221年", shown(a.getWindow().getDecorView(), R.id.answer));
        View first = comments(a).getChildAt(0);
        assertEquals("这题我记错了，原来是公元前221年", shown(first, R.id.comment_content));
        assertEquals("小明", shown(first, R.id.user_name));
        assertEquals("1回复", shown(first, R.id.reply_num));

        // The look-more button sits in the last inline child, at index 20.
        comments(a).getChildAt(20).findViewById(R.id.look_more).performClick();
        RecyclerView list = launch(next(a)).findViewById(R.id.recyclerView);
        // 21 items means the first page of 20 comments plus a loading row.
        waitFor("page 0 and the loading row", () -> count(list) == 21);
        assertEquals("这题我记错了，原来是公元前221年", text(list, 0, R.id.content_text));
        scrollToEnd(list);
        // After the scroll, the count stays at 21 while position 20 changes from the loading row
        // to a content row of view type 0, which means page 1 is loaded and no further page is
        // expected.
        waitFor("page 1, the last", () -> count(list) == 21 && list.getAdapter().getItemViewType(20) == 0);
        assertEquals("已经会了", text(list, 20, R.id.content_text));
    }

    @Test
    public void writesACommentRepliesToOneAndListsItsReplies() throws Exception {
        KaoTiActivity a = open("wx_10004");
        a.findViewById(R.id.edit_comment_btn).performClick();
        // The new comment is expected to lead the list when the screen is opened again.
        Activity editor = write(a, "记住了，前221年");
        waitFor("the comment", editor::isFinishing);
        // The later checks expect this reply on the comment that ends up second after reopening,
        // with its count raised from 1 to 2. So child 0 here is still the comment that was first
        // before posting.
        comments(a).getChildAt(0).findViewById(R.id.add_reply).performClick();
        editor = write(a, "我也记错过");
        waitFor("the reply", editor::isFinishing);

        KaoTiActivity again = open("wx_10004");
        View first = comments(again).getChildAt(0);
        assertEquals("记住了，前221年", shown(first, R.id.comment_content));
        // The author name is the profile name of the user wx_10004.
        assertEquals("林林", shown(first, R.id.user_name));
        View second = comments(again).getChildAt(1);
        assertEquals("2回复", shown(second, R.id.reply_num));
        second.findViewById(R.id.reply_num).performClick();
        RecyclerView replies = launch(next(again)).findViewById(R.id.recyclerView);
        // Three rows are expected: the comment at position 0, then its two replies, with the new
        // reply last.
        waitFor("the replies and the comment", () -> count(replies) == 3);
        assertEquals(shown(second, R.id.comment_content), text(replies, 0, R.id.comment_content));
        assertEquals("我也记错过", text(replies, 2, R.id.replycontent));
    }
}
