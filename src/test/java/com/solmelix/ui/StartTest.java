/*
 * Walks the launch sequence under Robolectric. SplashActivity shows a privacy dialog and, once
 * that is accepted, starts WelComeActivity, which shows either a three-page guide or goes on to
 * HomeActivity. The screens hand state to each other through PrefsHelper keys: "APP_LOAD_MARK"
 * marks an accepted privacy dialog, "load_time" marks a finished guide, and "adview_tag" holds the
 * ad flag fetched from the server. The later tests preset these keys so they start partway through
 * the sequence.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.AplayApplication;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.sites.SettingsSite;

/** The start from the launcher: SplashActivity, WelComeActivity's guide or splash, then HomeActivity. */
public class StartTest extends AppTestCase {

    /**
     * Reads and writes go through the application's PrefsHelper, so the test sees the same values
     * the activities store.
     */
    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** README's start command runs this: it prints each screen it reaches with its visible texts. */
    @Test
    public void firstRunAcceptsPrivacyThenGuideThenHome() {
        // The permissions that AplayApplication lists as required are granted before the splash is
        // built, so its checks find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AplayApplication.REQUIRED_PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad status is stored asynchronously, so the test polls until the key exists instead
        // of reading it at once.
        waitFor("the ad status", () -> isStored("adview_tag"));
        assertFalse("the server's J_return true is stored inverted", prefs().getBoolean("adview_tag"));
        assertEquals("8.31 for android", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        // The latest dialog is the privacy dialog, because the splash showed it during setup.
        Dialog privacy = ShadowDialog.getLatestDialog();
        print(splash, splash.getWindow().getDecorView());
        System.out.println("   privacy dialog: " + texts(privacy.getWindow().getDecorView()));
        // Accepting stores APP_LOAD_MARK = 1; the decline test shows that no next screen starts
        // without it.
        privacy.findViewById(com.tdpanda.npclib.www.R.id.npclib_rule_ok).performClick();
        assertEquals(1, prefs().getInt("APP_LOAD_MARK"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
        // The captured Intent is reused so that WelComeActivity receives the same extras the
        // splash put in.
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
        ViewPager pages = welcome.findViewById(R.id.viewpager_guide);
        View skip = welcome.findViewById(R.id.tv_guide_next);
        assertEquals(3, pages.getAdapter().getCount());
        // The skip button stays hidden until the last of the three pages, index 2, is selected.
        assertEquals(View.GONE, skip.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, skip.getVisibility());
        print(welcome, welcome.getWindow().getDecorView());
        // Skipping stores load_time = 1 and starts HomeActivity; secondLaunchSkipsTheGuide presets
        // that value to bypass the guide.
        skip.performClick();

        assertEquals(1, prefs().getInt("load_time"));
        next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The home tabs fill in later, so the test waits for any visible text before printing.
        waitFor("the home tabs", () -> !texts(home.getWindow().getDecorView()).isEmpty());
        print(home, home.getWindow().getDecorView());
    }

    @Test
    public void decliningThePrivacyDialogCloses() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cancel button is tapped as soon as the dialog exists.
        ShadowDialog.getLatestDialog().findViewById(com.tdpanda.npclib.www.R.id.npclib_rule_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, prefs().getInt("APP_LOAD_MARK"));
        // Declining finishes the splash, leaves APP_LOAD_MARK at 0 and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsTheGuide() {
        // With both marks preset, the splash starts WelComeActivity with no privacy dialog, and
        // the welcome screen goes straight to home.
        prefs().putInt("APP_LOAD_MARK", 1);
        prefs().putInt("load_time", 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A second getNextStartedActivity returning null shows that exactly one activity was
        // started.
        assertNull("WelComeActivity starts once", shadowOf(splash).getNextStartedActivity());
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
        // The welcome screen shows the same version label as the splash, under its own view id.
        assertEquals("8.31 for android", ((TextView) welcome.findViewById(R.id.mcode)).getText().toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdsOnTheSplashAdIsAskedForAndNoAdGoesHome() {
        // load_time = 1 skips the guide and adview_tag = true makes the welcome screen ask for a
        // splash ad; with no ad it finishes and opens home, which is why the wait is on
        // isFinishing.
        prefs().putInt("load_time", 1);
        prefs().putBoolean("adview_tag", true);
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        waitFor("HomeActivity after no ad", welcome::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdsOffTheFlagIsAskedAgainForTheNextLaunch() {
        prefs().putInt("load_time", 1);
        // adview_tag is left unset here, so the welcome screen finishes at once; the wait then
        // checks that the flag it fetches for the next launch is stored as true.
        SettingsSite.setAdsShown(true);
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        waitFor("the new ad flag", () -> prefs().getBoolean("adview_tag"));
    }

    /**
     * contains tells an unwritten key apart from one stored as false, which getBoolean alone
     * cannot do.
     */
    private static boolean isStored(String key) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains(key);
    }

    /**
     * Prints one line per screen as "== <simple class name>: [texts]".
     */
    private static void print(Activity activity, View root) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
    }

    /**
     * Walks the tree depth-first in child order, parents before their children, and collects every
     * shown TextView with non-empty text; isShown leaves out views hidden by themselves or by an
     * ancestor.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
