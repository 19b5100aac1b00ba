/*
 * Tests Home opened as a returning user through HomeTestCase. Bottom tabs and pager swipes set the
 * title, the title button opens the side drawer, back must be pressed twice to leave, and the
 * privacy dialog is shown until the terms are accepted.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends HomeTestCase {

    @Test
    public void tabsByBarAndSwipeRetitleTheFrameAndTheTitleButtonOpensTheDrawer() {
        HomeActivity home = openHome();
        TextView title = home.findViewById(R.id.title);
        ViewPager pager = home.findViewById(R.id.viewpager_home);
        // Tab 0, 订阅, is the page shown first.
        assertEquals("订阅", title.getText().toString());

        tab(home, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("题库", title.getText().toString());
        tab(home, 3);
        assertEquals("我的", title.getText().toString());
        // Setting the pager's page directly, as a swipe would, retitles the frame just as the tab
        // bar does.
        pager.setCurrentItem(1);
        assertEquals("推荐", title.getText().toString());

        DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
        View menu = home.findViewById(R.id.left);
        home.findViewById(R.id.back).performClick();
        // The drawer slides open over time. The main looper is advanced 16 ms at a time and
        // computeScroll steps the slide, for at most 100 frames, or 1.6 s.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(menu); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // the drawer slides as frames are drawn
        }
        assertTrue(drawer.isDrawerOpen(menu));
    }

    @Test
    public void backTwiceLeaves() {
        HomeActivity home = openHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast; a second press right after it finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyTermsAskedUntilAccepted() {
        HomeActivity refused = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Built without openHome's preferences, Home shows the privacy dialog, and cancelling it
        // finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(com.tdpanda.npclib.www.R.id.npclib_rule_cancel).performClick();
        assertTrue(refused.isFinishing());

        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(com.tdpanda.npclib.www.R.id.npclib_rule_ok).performClick();
        // Accepting the terms stores APP_LOAD_MARK as 1.
        assertEquals(1, prefs().getInt("APP_LOAD_MARK"));
        // Clearing the dialog record means the null check below sees only dialogs from the next
        // launch.
        ShadowDialog.reset();
        openHome();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
