/*
 * Checks the about screen: the version label, the feedback mail, the two policy pages opened in
 * LibWebActivity through "value_path", and signing out. The user's openid, nickname and avatar URL
 * are stored first so that signing out has values to clear.
 */
package com.solmelix.ui;

import static com.solmelix.ui.RechargeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.LibWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class VersionActivityTest extends AppTestCase {

    @Test
    public void showsTheVersionAndPoliciesAndSignsOut() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("openid", "qq_10001");
        prefs.putString("nickname", "小明");
        prefs.putString("figureurl_qq_2", "http://app.example/img/u10001.png");
        VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // The version is shown with a "v " prefix.
        assertEquals("v 8.31", text(about, R.id.version));

        about.findViewById(R.id.layout_feedback).performClick();
        // Feedback starts an Intent whose data is a mailto URI; only that data string is checked.
        assertEquals("mailto:support@example.com", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.version_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(LibWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://site.example/web/privacy_policy.html", policy.getStringExtra("value_path"));
        about.findViewById(R.id.version_rule).performClick();
        assertEquals("http://site.example/web/zuowku_rule.html", shadowOf(about).getNextStartedActivity().getStringExtra("value_path"));

        // The sign-out row asks for confirmation in an AlertDialog, and its positive button is
        // pressed next.
        about.findViewById(R.id.layout_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button queued; after that, all three
        // keys read as empty strings.
        ShadowLooper.idleMainLooper();
        assertEquals("", prefs.getString("openid"));
        assertEquals("", prefs.getString("nickname"));
        assertEquals("", prefs.getString("figureurl_qq_2"));
    }
}
