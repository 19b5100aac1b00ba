/*
 * Tests pushed messages and the message screens reached from the home screen. A push goes through
 * the push agent into the local Messages table; opening the home screen lights the dots, the
 * message screens list the entry, and deleting it from the long-press menu removes it from the
 * screen and the table. The comments tab is checked signed out and then signed in as qq_10002,
 * including refresh and opening a commented essay.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solmelix.db.LocalDatabase;
import com.solmelix.model.AppItem;
import com.umeng.message.PushAgent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends HomeTestCase {
    /**
     * Text of the pushed message, used both to find its row and to check deletion.
     */
    private static final String PUSHED = "作文大赛开始报名啦";

    private static void push() {
        // Delivers the text as a push, then idles the main looper so whatever the handler posts
        // runs before the test goes on.
        PushAgent.getInstance(app()).deliver(PUSHED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every row of the Messages table, so an empty list means nothing is stored.
     */
    private static List<ContentValues> stored() {
        LocalDatabase db = LocalDatabase.getInstance(app());
        return db.cursorToMessagesText(db.rawQuery3("select * from Messages", null));
    }

    /** Long-presses the message and picks "删除" from its menu. */
    private static void delete(Activity screen) {
        ((View) text(screen, PUSHED).getParent()).performLongClick();
        // The long press opens an AlertDialog whose first list item must be "删除".
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("删除", items.getAdapter().getItem(0).toString());
        // Clicks item 0 through the list itself, then idles the looper so the deletion posted by
        // the dialog is done before checks.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushedMessageLightsTheDotsAndListsUnderNotices() {
        // The push comes first so the home screen finds the message when it opens.
        push();
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.msg_dot).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.more_dot).getVisibility());

        home.findViewById(R.id.left_msg).performClick();
        MsgTableFragmentActivity messages = started(home, MsgTableFragmentActivity.class);
        text(messages, "通知");
        text(messages, "系统消息");
        // Pausing and resuming the home screen makes it read the message state again; having
        // viewed the messages, the dot is now hidden.
        homeController.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.msg_dot).getVisibility());

        delete(messages);
        assertNull(find(messages.getWindow().getDecorView(), PUSHED));
        // Deleting on screen also deletes from the table.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void commentsTabListsMyCommentsOnceSignedIn() {
        HomeActivity home = openHome();
        home.findViewById(R.id.left_msg).performClick();
        MsgTableFragmentActivity signedOut = started(home, MsgTableFragmentActivity.class);
        ((View) text(signedOut, "评论").getParent().getParent()).performClick();
        // Signed out, the comments tab shows "未登录".
        text(signedOut, "未登录");

        prefs().putString("openid", "qq_10002");
        // A fresh activity is built after storing the openid, since the one already open was
        // created signed out.
        MsgTableFragmentActivity messages = Robolectric.buildActivity(MsgTableFragmentActivity.class).setup().get();
        ((View) text(messages, "评论").getParent().getParent()).performClick();
        text(messages, "论据再多一些就更有说服力了。");
        text(messages, "1回复");
        // Three parents up from a comment's TextView is the SmartRefreshLayout that holds the
        // list.
        SmartRefreshLayout refresh = (SmartRefreshLayout) text(messages, "妈妈的爱真是无处不在，读完很感动。").getParent().getParent().getParent();
        // autoRefresh returns true when it starts a refresh; while one is running a new call does
        // not start, so waiting for true again means the first refresh has ended.
        assertTrue(refresh.autoRefresh());
        waitFor("the refresh to end", () -> refresh.autoRefresh());

        ((View) text(messages, "论坚持").getParent()).performClick();
        AppItem essay = (AppItem) shadowOf(messages).getNextStartedActivity().getSerializableExtra("intnetvalue");
        // Tapping the comment on "论坚持" opens essay id 3.
        assertEquals("3", essay.text);
    }

    @Test
    public void messageActivityListsTheSameMessages() {
        push();
        HomeActivity home = openHome();
        ((View) text(home, "我的消息").getParent()).performClick();
        MessageActivity messages = started(home, MessageActivity.class);
        text(messages, PUSHED);
        // Opening MessageActivity resets the stored TipNum count to 0.
        assertEquals(0, prefs().getInt("TipNum"));
        delete(messages);
        assertTrue(stored().isEmpty());
    }
}
