/*
 * Tests the comment board: a first page of 20 comments, a load-more footer that adds four,
 * replying to a comment, sign-in being asked for before posting, and the posted reply shown first
 * on a new board with the quoted comment inside it. comments() unwraps the MsgListAdapter from the
 * HeaderViewListAdapter the ListView holds. text() reads a TextView by id, or with id 0 the row's
 * first child.
 */
package com.solmelix.ui.iterp;

import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.adpter.MsgListAdapter;
import com.solmelix.imageku.R;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddChatActivityTest extends AppTestCase {

    @Test
    public void commentsPageAndAReplyIsPostedOnceSignedIn() throws Exception {
        AddChatActivity board = launch(guide("iterp.AddChatActivity"));
        ListView list = board.findViewById(R.id.listVoice);
        MsgListAdapter comments = comments(list);
        waitFor("first page", () -> comments.getCount() == 20);
        assertEquals("部首查字找到了不认识的字。", text(comments.getView(0, null, list), R.id.text2));
        // The footer sits at the last position of the wrapping adapter, after the 20 comments, and
        // its first child is the load-more button.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals(board.getString(R.string.views_load_more), text(footer, 0));
        footer.getChildAt(0).performClick();
        waitFor("second page", () -> comments.getCount() == 24);

        // Position 22 lies in the second page (positions 20 to 23); tapping its bview makes the
        // input's hint "回复" followed by that comment's name line.
        View shanghai = comments.getView(22, null, list);
        assertEquals("上海  101.226.4.6", text(shanghai, R.id.text1));
        shanghai.findViewById(R.id.bview).performClick();
        EditText input = board.findViewById(R.id.voiceContent);
        assertEquals("回复 上海  101.226.4.6", input.getHint().toString());
        input.setText("谢谢大家");
        board.findViewById(R.id.btnSend).performClick();
        // With no openid stored, sending starts LoginActivity for a result with request code 1
        // instead of posting.
        ShadowActivity.IntentForResult login = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        // Storing an openid lets the second send go through; the hint returning to the addchat
        // string marks the post as done.
        PrefsHelper.getInstance(board).putString("openid", "qq_10001");
        board.findViewById(R.id.btnSend).performClick();
        waitFor("posted", () -> input.getHint().toString().equals(board.getString(R.string.addchat)));

        AddChatActivity again = launch(guide("iterp.AddChatActivity"));
        ListView newList = again.findViewById(R.id.listVoice);
        waitFor("comments", () -> comments(newList).getCount() == 20);
        View reply = comments(newList).getView(0, null, newList);
        assertEquals("谢谢大家", text(reply, R.id.text2));
        assertEquals("小明  127.0.0.1", text(reply, R.id.text1));
        // The reply row carries the comment it answers inside its pview_ group, as the group's
        // first child.
        assertEquals("对联做出来很漂亮！", text(((ViewGroup) reply.findViewById(R.id.pview_)).getChildAt(0), R.id.text2));
    }

    private static MsgListAdapter comments(ListView list) {
        return (MsgListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) (id == 0 ? ((ViewGroup) row).getChildAt(0) : row.findViewById(id))).getText().toString();
    }
}
