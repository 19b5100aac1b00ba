/*
 * Exercises the essay reading screen under Robolectric: each test stores an openid in preferences,
 * launches the screen for essay 1 and waits for its text before checking fields, clicks and the
 * next started activity. The static helpers are public so other screen tests can build the same
 * essay Intent and read the same history table. The like, follow and settings tests open the
 * screen a second time to see what survived the first one.
 */
package com.solmelix.ui;

import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

public class JZWenContentActivityTest extends AppTestCase {
    /**
     * Key of the reading-history row for essay 1, the id that open passes through essay.
     */
    static final String URL = "http://service.example/Zuowen/Service/getitemzwen.php?id=1";

    /** The Intent an essay row builds (ZuowenTypeAdapter, HomeTjianAdpter, the recommendations). */
    public static Intent essay(String id, String title) {
        // Only text, which carries the essay id, and name, which carries the title, are set; the
        // screen receives the whole AppItem as the serializable "intnetvalue" extra.
        AppItem item = new AppItem();
        item.text = id;
        item.name = title;
        return new Intent(RuntimeEnvironment.getApplication(), JZWenContentActivity.class).putExtra("intnetvalue", item);
    }

    /**
     * The openid is written before launch because the screen acts as whichever user is stored
     * there when it starts. Returns only after the body text has loaded, so callers can assert
     * without waiting.
     */
    public static JZWenContentActivity open(String openId) throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", openId);
        JZWenContentActivity a = launch(essay("1", "我的妈妈"));
        waitFor("the essay", () -> text(a, R.id.content).startsWith("妈妈每天早上六点就起床"));
        return a;
    }

    /** The title and mark of the reading-history row (table Thistory) of an address, as the app stored it. */
    public static String history(String url) {
        // Opens the app's OAinfo database read-only from its file path, so reading the row cannot
        // change what the screen wrote.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("OAinfo").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("select title, mark from Thistory where url = ?", new String[] {url})) {
            // Joins title and mark with a space, e.g. "我的妈妈" and 9 give "我的妈妈 9"; null when the
            // URL has no row.
            return row.moveToFirst() ? row.getString(0) + " " + row.getInt(1) : null;
        } finally {
            // The cursor is closed by try-with-resources before this finally runs, and the
            // database is closed even when the query throws.
            db.close();
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(JZWenContentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEssayRecordsItAndOpensARecommendation() throws Exception {
        JZWenContentActivity a = open("");
        assertEquals("我的妈妈", text(a, R.id.title_test));
        assertEquals("小红", text(a, R.id.auther_name));
        assertEquals("女", text(a, R.id.age));
        assertEquals("记叙文", text(a, R.id.type));
        assertEquals("小学", text(a, R.id.type_user));
        assertEquals("12", text(a, R.id.user_count));
        assertEquals("2", text(a, R.id.msg_num));
        // Opening the essay is enough to write its history row, with mark 9.
        assertEquals("我的妈妈 9", history(URL));
        a.findViewById(R.id.send_share).performClick(); // through the WeChat SDK, which finds no WeChat here

        LinearLayout recommended = a.findViewById(R.id.content_recommend);
        // Recommendations arrive after the essay itself, so the test waits for all five rows.
        waitFor("recommendations", () -> recommended.getChildCount() == 5);
        // The title is read before the click because the next screen's Intent must carry the same
        // name.
        String title = ((TextView) recommended.getChildAt(2).findViewById(R.id.title_test)).getText().toString();
        recommended.getChildAt(2).findViewById(R.id.content_item).performClick();
        Intent opened = next(a);
        assertEquals(JZWenContentActivity.class.getName(), opened.getComponent().getClassName());
        // A recommendation opens the same activity class again, fed through the same "intnetvalue"
        // extra that essay builds.
        assertEquals(title, ((AppItem) opened.getSerializableExtra("intnetvalue")).name);
    }

    @Test
    public void aLikeIsCountedOnce() throws Exception {
        // Signed in as qq_10003, the like is sent for that user.
        JZWenContentActivity a = open("qq_10003");
        a.findViewById(R.id.like).performClick();
        // The count shown goes from 12 to 13 once the server accepts the like.
        waitFor("the like", () -> text(a, R.id.user_count).equals("13"));
        a.findViewById(R.id.like).performClick();
        // The second click only raises this toast and leaves the count alone.
        assertEquals("重复点赞无效", ShadowToast.getTextOfLatestToast());
        // A fresh screen still reads 13 from the server, so the first like was stored and the
        // second was not.
        JZWenContentActivity again = open("qq_10003");
        waitFor("the server's count", () -> text(again, R.id.user_count).equals("13"));
    }

    @Test
    public void followsTheAuthorOnceSignedInButNotOneself() throws Exception {
        JZWenContentActivity a = open("");
        a.findViewById(R.id.follow).performClick();
        // Signed out, follow sends the user to LoginActivity instead of following.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        JZWenContentActivity signedIn = open("qq_10003");
        // The button shows "关注" only once the follow state for this reader has loaded, so clicking
        // earlier could act on a stale state.
        waitFor("the follow button", () -> text(signedIn, R.id.follow).equals("关注"));
        signedIn.findViewById(R.id.follow).performClick();
        waitFor("followed", () -> text(signedIn, R.id.follow).equals("已关注"));
        // The follow is checked on the server side: qq_10003 now follows qq_10002.
        assertTrue(UsersSite.follows("qq_10003", "qq_10002"));

        // As qq_10002, who wrote the essay, the follow button stays hidden once the author row is
        // shown.
        JZWenContentActivity own = open("qq_10002");
        waitFor("the author", () -> own.findViewById(R.id.auther_name).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void theReadingSettingsAreKeptAndTheTextCopies() throws Exception {
        JZWenContentActivity a = open("");
        // Reading settings live in a popup; Robolectric hands back the latest one shown.
        a.findViewById(R.id.more_setting).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.readStyle_setting_big).performClick();
        popup.findViewById(R.id.readStyle_setting_text_3).performClick();
        popup.findViewById(R.id.day_night_btn).performClick();
        // The night-mode toggle is followed by a second choice, and the assertions below expect
        // the night colours after it.
        popup.findViewById(R.id.poup_btn_day).performClick();

        // A second screen reads the stored choices, proving they were persisted and not only
        // applied to the first one.
        JZWenContentActivity again = open("");
        TextView content = again.findViewById(R.id.content);
        assertEquals(a.getResources().getColor(R.color.night_bg_color2), ((ColorDrawable) again.findViewById(R.id.bg_layout).getBackground()).getColor());
        // Text size is given in sp, so the expected pixels are 19 times scaledDensity, e.g. 19 at
        // a scale of 1.0.
        assertEquals(19f * a.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01f);
        assertEquals(a.getResources().getColor(R.color.night_text_color4), content.getCurrentTextColor());

        // Copy puts the whole body text on the system clipboard as the first item of the primary
        // clip.
        a.findViewById(R.id.read_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(a, R.id.content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
