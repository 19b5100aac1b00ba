/*
 * Tests publishing an essay from Home, using the HomeTestCase helpers openHome, started, text and
 * tab. publish signs in as qq_10002, opens the editor from Home's more button, picks the essay
 * type and school level by their label text, fills in the title and body, and taps publish. A body
 * under 40 characters is rejected and nothing is posted; a signed-out tap on the send button goes
 * to LoginActivity.
 */
package com.solmelix.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solmelix.ui.HomeActivity;
import com.solmelix.ui.HomeTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.sites.Essays;

public class PushTextActivityTest extends HomeTestCase {
    private static final String TITLE = "我的新作文";

    /** Opens the editor from Home's publish button, fills it in and taps "发布". */
    private PushTextActivity publish(String content) {
        // The open id is stored before Home opens, so the editor sees a signed-in user.
        prefs().putString("openid", "qq_10002");
        HomeActivity home = openHome();
        home.findViewById(R.id.more).performClick();
        PushTextActivity editor = started(home, PushTextActivity.class);
        text(editor, "议论文").performClick();
        text(editor, "初中").performClick();
        ((EditText) editor.findViewById(R.id.edit_title)).setText(TITLE);
        ((EditText) editor.findViewById(R.id.edit_content)).setText(content);
        editor.findViewById(R.id.title_right_btn).performClick();
        return editor;
    }

    @Test
    public void aPublishedEssayLeadsTheFeed() {
        // This body is well over the 40-character minimum.
        PushTextActivity editor = publish("今天我读了一本书，书里讲了一个勇敢的少年翻山越岭寻找失散的亲人，他一路上遇到很多困难，但从不放弃。");
        waitFor("the essay to be published", editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        HomeActivity home = openHome();
        // Tab 1 is the essay feed; finding the title text there is the check.
        tab(home, 1);
        text(home, TITLE);
    }

    @Test
    public void aTooShortEssayIsRefusedAndNothingPosted() {
        // This body has about 19 characters, under the 40 minimum.
        PushTextActivity editor = publish("今天天气很好，我和同学们一起去公园玩。");
        assertEquals("作文内容不能少于40个字", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The newest essay is unchanged, so nothing was posted.
        assertEquals("秋天的果园", Essays.newest().get(0).getString("title"));
    }

    @Test
    public void signedOutPublishingAsksToSignIn() {
        HomeActivity home = openHome();
        // No open id is stored in this test, so the tap counts as signed out.
        home.findViewById(R.id.send_zuowen).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
