/*
 * Tests the "me" tab of the home screen: signing in through LoginActivity's QQ button and handing
 * its result back to HomeActivity shows the nickname, then each account entry is checked for the
 * screen and extras it starts. open clicks an entry by its visible text and returns the Intent
 * started.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solmelix.ui.act.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SetFragmentTest extends HomeTestCase {

    /**
     * Throws if no activity was started by the click, since the returned Intent is used at once.
     */
    private static Intent open(HomeActivity home, String entry) {
        text(home, entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void signingInShowsTheUserAndOpensTheAccountScreens() {
        HomeActivity home = openHome();
        // Tab 3 is the tab with the sign-in and account entries.
        tab(home, 3);
        ((View) text(home, "点击登录").getParent()).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Login is started for a result with request code 1, which the home screen matches when
        // the result comes back.
        assertEquals(1, signIn.requestCode);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        waitFor("the sign-in result", () -> shadowOf(login).getResultIntent() != null);
        // The login screen's result code and Intent are passed to the home screen as Android would
        // on return.
        shadowOf(home).receiveResult(signIn.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String nickname = prefs().getString("nickname");
        // Sign-in stored a nickname, and the home tab now shows it.
        assertFalse(nickname.isEmpty());
        text(home, nickname);

        // Followed and followers share one screen, told apart by INTENTKEY_flag: 0 for the users
        // followed, 1 for readers.
        assertEquals(0, open(home, "我的关注").getIntExtra("INTENTKEY_flag", -1));
        Intent fans = open(home, "我的读者");
        assertEquals("com.solmelix.ui.UserFollowActivity", fans.getComponent().getClassName());
        assertEquals(1, fans.getIntExtra("INTENTKEY_flag", -1));
        // The profile entry passes the signed-in user's openid as "intnetvalue".
        assertEquals(prefs().getString("openid"), open(home, "个人资料").getStringExtra("intnetvalue"));
        assertEquals("com.solmelix.ui.act.UserPushZwenActivity", open(home, "我的作文").getComponent().getClassName());
        assertEquals("com.solmelix.ui.RechargeActivity", open(home, "我的金币").getComponent().getClassName());
        assertEquals("com.solmelix.ui.VersionActivity", open(home, "关于").getComponent().getClassName());
    }
}
