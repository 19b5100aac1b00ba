/*
 * Tests an essay's comment list, posting a comment, the signed-out path and replies. comments
 * opens the essay reader through JZWenContentActivityTest.open with the given open id (an empty id
 * leaves the user signed out), taps the comment button, launches the started activity and returns
 * once rows appear. write must follow a tap that started the editor, because it takes the latest
 * started intent; it then fills in the editor and sends. Posts made in one test show up when
 * comments is called again later in the same test.
 */
package com.solmelix.ui.act;

import static com.solmelix.ui.EssayListsTest.text;
import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static com.solmelix.AppTestCase.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.ui.JZWenContentActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CommentsTest extends AppTestCase {
    /** The comments of essay 1, opened from the essay reader as the app does. */
    static RecyclerView comments(String openId) throws Exception {
        // The open id picks the signed-in user; the signed-out test passes "".
        Activity reader = JZWenContentActivityTest.open(openId);
        reader.findViewById(R.id.comment).performClick();
        RecyclerView list = launch(next(reader)).findViewById(R.id.moreRecycler);
        // The method returns only after at least one row is bound, so callers can count rows right
        // away.
        waitFor("the comments", () -> count(list) > 0);
        return list;
    }

    /** Opens the editor the click starts, writes text and sends it. */
    static Activity write(Activity from, String text) throws Exception {
        // next takes the most recently started intent, so the previous tap must have been the one
        // that opened the editor.
        Intent intent = next(from);
        Activity editor = launch(intent);
        ((EditText) editor.findViewById(R.id.edit_content)).setText(text);
        editor.findViewById(R.id.btn_send).performClick();
        return editor;
    }

    @Test
    public void listsTheCommentsDecodedAndPostsOne() throws Exception {
        RecyclerView list = comments("qq_10003");
        assertEquals(2, count(list));
        assertEquals("我也想起了自己的妈妈。", text(list, 0, R.id.comment_content));
        assertEquals("小明", text(list, 0, R.id.user_name));
        assertEquals("男", text(list, 0, R.id.sex));
        // The second comment starts with two replies; the reply test expects three after it posts
        // one.
        assertEquals("2回复", text(list, 1, R.id.reply_num));

        Activity screen = (Activity) list.getContext();
        screen.findViewById(R.id.linear_input).performClick();
        // The intent is only peeked, so it stays queued for write's next call; a copy is kept so
        // the result can be routed back with receiveResult.
        Intent editorIntent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity editor = write(screen, "写得真好，学习了");
        waitFor("the post", editor::isFinishing);
        // The result is delivered by hand, and the list reloads only after it arrives; that reload
        // is what the count of 3 waits for.
        shadowOf(screen).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
        waitFor("the new comment", () -> count(list) == 3);
        // The new comment is listed first.
        assertEquals("写得真好，学习了", text(list, 0, R.id.comment_content));
    }

    @Test
    public void signedOutWritingOpensSignInAndPostsNothing() throws Exception {
        RecyclerView list = comments("");
        ((Activity) list.getContext()).findViewById(R.id.linear_input).performClick();
        Activity editor = write((Activity) list.getContext(), "没登录也想说");
        // With no open id, sending starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), next(editor).getComponent().getClassName());
        // The sleep and the idle give any posting work time to run before the test asserts that
        // the editor stayed open and the count is unchanged.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        assertEquals(2, count(comments("")));
    }

    @Test
    public void repliesToACommentAndListsItsReplies() throws Exception {
        RecyclerView list = comments("qq_10003");
        // The add_reply button on row 1 ties the reply to the second comment.
        row(list, 1).findViewById(R.id.add_reply).performClick();
        Activity editor = write((Activity) list.getContext(), "说得对");
        waitFor("the reply", editor::isFinishing);

        RecyclerView again = comments("qq_10003");
        assertEquals("3回复", text(again, 1, R.id.reply_num));
        row(again, 1).findViewById(R.id.reply_num).performClick();
        ReplyCommentActivity replies = launch(next((Activity) again.getContext()));
        assertEquals("回复  小红", ((TextView) replies.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = replies.findViewById(R.id.recyclerView);
        // Four rows are expected: the comment at position 0, then its replies, with the new reply
        // last at position 3.
        waitFor("the replies", () -> count(rows) == 4);
        assertEquals("妈妈的爱真是无处不在，读完很感动。", text(rows, 0, R.id.comment_content));
        assertEquals("谢谢你的鼓励！", text(rows, 1, R.id.replycontent));
        assertEquals("说得对", text(rows, 3, R.id.replycontent));
    }
}
