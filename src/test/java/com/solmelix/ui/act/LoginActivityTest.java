/*
 * Tests signing in with QQ from Home's mine tab, and the refusal when WeChat is not installed.
 * APP_LOAD_MARK is stored before Home is built. The mine tab is opened and set_user is tapped, and
 * LoginActivity is built from the captured intent so that its result can be routed back to Home.
 * After the QQ sign-in finishes, the prefs hold the profile fields that UsersSite reports. The
 * openid is then cleared and a second sign-in must restore the same openid.
 */
package com.solmelix.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.ui.HomeActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void signsInWithQqFromTheMineTab() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // This pref is read while Home builds, so it is set first.
        prefs.putInt("APP_LOAD_MARK", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(2131296370).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.set_user).performClick();
        // The captured intent is used twice: to build the login screen and, later, to deliver its
        // result back to Home.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        screen.findViewById(R.id.login_qq).performClick();
        waitFor("the sign-in", screen::isFinishing);
        String openid = prefs.getString("openid");
        assertEquals(UsersSite.profile(openid).getString("nickname"), prefs.getString("nickname"));
        assertEquals(UsersSite.profile(openid).getString("image"), prefs.getString("figureurl_qq_2"));
        // A newly signed-in account is expected to start with "0" in both of these prefs.
        assertEquals("0", prefs.getString("User_King"));
        assertEquals("0", prefs.getString("User_Monye"));

        // The result is handed to Home by hand; the mine tab shows the nickname only after that.
        shadowOf(home).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TextView name = home.findViewById(R.id.user_name);
        waitFor("the mine tab to show the user", () -> prefs.getString("nickname").equals(name.getText().toString()));
        assertEquals("男", UsersSite.profile(openid).getString("sex"));

        prefs.putString("openid", ""); // signed out; the QQ session is still valid
        // This screen is built without Home's intent, so its result goes nowhere, and only the
        // stored openid is checked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_qq).performClick();
        waitFor("signing in again", again::isFinishing);
        assertEquals(openid, prefs.getString("openid"));
    }

    @Test
    public void weChatSignInStopsWithoutWeChat() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.login_weixin).performClick();
        // The toast is checked right away, with no waitFor, so it must appear synchronously on the
        // click.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
