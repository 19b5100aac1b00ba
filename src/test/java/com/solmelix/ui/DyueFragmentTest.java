/*
 * Tests the home screen's module grid, which is filled from the server's guide list and stored in
 * the guids table of LocalDatabase. Tapping a module opens its screen. A long press opens a popup
 * whose l1 item sends an install-shortcut broadcast and whose l2 item unsubscribes. An empty list
 * leaves only the add cell. guides() reads rows straight from the database, so tests can check
 * what the grid stored.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.solmelix.db.LocalDatabase;

import java.util.List;

import org.junit.Test;

import standin.sites.HomeSite;

public class DyueFragmentTest extends HomeTestCase {

    /**
     * Runs the SQL with rawQuery3 and turns the cursor into one ContentValues per row with
     * cursorToGuids.
     */
    private static List<ContentValues> guides(String sql) {
        return LocalDatabase.getInstance(app()).cursorToGuids(LocalDatabase.getInstance(app()).rawQuery3(sql, null));
    }

    /**
     * A long press opens a popup, found as the latest PopupWindow of the application's shadow.
     */
    private static PopupWindow longPress(View cell) {
        cell.performLongClick();
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void bannerAndSubscribedModulesFromTheServerOpenTheirScreens() {
        HomeActivity home = openHome();
        text(home, "作文大赛开始报名");
        // The clickable module cell is the parent of its label.
        View cell = (View) text(home, "我的消息").getParent();

        cell.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solmelix.ui.MessageActivity", opened.getComponent().getClassName());
        assertEquals("我的消息", opened.getStringExtra("intnetvalue_key"));

        longPress(cell).getContentView().findViewById(R.id.l1).performClick();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The shortcut request is the last broadcast the application sent.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("我的消息", shortcut.getStringExtra("android.intent.extra.shortcut.NAME"));
        Intent launch = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals("com.solmelix.ui.MessageActivity", launch.getComponent().getClassName());
    }

    @Test
    public void unsubscribingRemovesTheModule() {
        HomeActivity home = openHome();
        longPress((View) text(home, "我的消息").getParent()).getContentView().findViewById(R.id.l2).performClick();
        waitFor("the module to leave the grid", () -> find(home.getWindow().getDecorView(), "我的消息") == null);
        // Unsubscribing keeps the row in guids and sets its mark to 0.
        assertEquals("0", guides("select * from guids where activity='MessageActivity'").get(0).getAsString("mark"));

        // A second home screen reads the stored marks: the first module still marked 1 shows, and
        // the unsubscribed one does not.
        HomeActivity again = openHome();
        assertTrue(gridShows(again, guides("select * from guids where mark=1").get(0).getAsString("title")));
        assertFalse(gridShows(again, "我的消息"));
    }

    @Test
    public void emptyGuideListLeavesOnlyTheAddCell() {
        // Clearing the server's guide list before the home screen opens makes it receive an empty
        // list.
        HomeSite.guides().clear();
        HomeActivity home = openHome();
        addCell(home).performClick();
        GuidActivity chooser = started(home, GuidActivity.class);
        assertNotNull(text(chooser, "暂无可订阅的模块"));
        // Nothing is stored in guids for an empty list.
        assertEquals(0, guides("select * from guids").size());
    }

    @Test
    public void everyModuleOfTheGuideListIsABuiltDeclaredScreen() throws Exception {
        text(openHome(), "我的消息");
        List<ContentValues> modules = guides("select * from guids");
        // One stored row per module the server lists, compared by count.
        assertEquals(HomeSite.guides().size(), modules.size());
        for (ContentValues module : modules) {
            String screen = "com.solmelix.ui." + module.getAsString("activity");
            assertTrue(screen, Activity.class.isAssignableFrom(Class.forName(screen)));
            // getActivityInfo throws for a component the manifest does not declare, so this also
            // checks the declaration.
            assertNotNull(app().getPackageManager().getActivityInfo(new ComponentName(app(), screen), 0));
        }
    }
}
