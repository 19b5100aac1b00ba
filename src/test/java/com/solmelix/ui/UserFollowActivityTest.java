/*
 * Tests UserFollowActivity's follows list (flag 0) and fans list (flag 1) for a signed-in user.
 * open stores the user's openid, starts the activity with the flag and waits until at least two
 * rows are bound. The tests then act on rows by adapter position and check the results both on
 * screen and through UsersSite.follows.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

public class UserFollowActivityTest extends AppTestCase {

    /** The follows (0) or fans (1) list as the mine tab opens it, signed in as qq_10001. */
    private static UserFollowActivity open(int flag) {
        // The activity reads the current user from the "openid" preference, so the value must be
        // stored before setup.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFollowActivity.class).putExtra("INTENTKEY_flag", flag);
        UserFollowActivity a = Robolectric.buildActivity(UserFollowActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null until a row is laid out, so the wait
        // requires row 1 to be bound, not just counted.
        waitFor("the list", () -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        return a;
    }

    /**
     * Throws if the row at that position is not laid out, because the view holder lookup then
     * returns null.
     */
    static View row(UserFollowActivity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unfollowsByLongPress() {
        UserFollowActivity a = open(0);
        assertEquals("我的关注", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View first = row(a, 0);
        assertEquals("阿强", text(first, R.id.nickname_text));
        assertEquals("男", text(first, R.id.sex_text));
        assertEquals("女", text(row(a, 1), R.id.sex_text));

        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        first.findViewById(R.id.item_layout).createContextMenu(menu);
        // The first menu item unfollows; once the toast shows, the former second row is at
        // position 0 and UsersSite no longer records the follow.
        a.onContextItemSelected(menu.getItem(0));
        waitFor("the unfollow", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小红", text(row(a, 0), R.id.nickname_text));
        assertFalse(UsersSite.follows("qq_10001", "qq_10003"));
    }

    @Test
    public void followsAFanBackAndOpensAUsersPage() throws Exception {
        UserFollowActivity a = open(1);
        assertEquals("我的读者", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // On the fans list the button reads "关注" for a fan not yet followed back and "互关" for a
        // mutual follow.
        TextView back = row(a, 0).findViewById(R.id.edit_button);
        assertEquals("关注", back.getText().toString());
        assertEquals("互关", text(row(a, 1), R.id.edit_button));

        // An empty openid counts as signed out, so tapping follow opens LoginActivity instead of
        // posting.
        PrefsHelper.getInstance(a).putString("openid", "");
        back.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The sleep and the idle give any background request time to post a toast; none may
        // appear.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("nothing is posted signed out", 0, ShadowToast.shownToastCount());
        PrefsHelper.getInstance(a).putString("openid", "qq_10001");
        back.performClick();
        // Signed in again, the same tap follows the fan, and the button on row 0 turns to "互关".
        waitFor("the follow", () -> "互关".equals(text(row(a, 0), R.id.edit_button)));
        assertTrue(UsersSite.follows("qq_10001", "wx_10004"));

        // Tapping a row opens that user's essay page and passes the user's openid as
        // "INTENTKEY_flag".
        row(a, 1).findViewById(R.id.item_layout).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(UserZuowenInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("qq_10002", page.getStringExtra("INTENTKEY_flag"));
    }
}
