/*
 * Tests editing and saving the profile. open launches UserinfoActivity with "qq_10001" as the
 * extra and waits until the sex field shows the expected value, which serves as the signal that
 * loading is done. enter taps a field, types into the dialog that opens, and confirms. The test
 * changes sex, class, school and signature, saves, and reopens to check that all of them
 * persisted.
 */
package com.solmelix.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserinfoActivityTest extends AppTestCase {

    /** The profile screen as the mine tab opens it. */
    private static UserinfoActivity open(String sex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("intnetvalue", "qq_10001");
        UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class, intent).setup().get();
        // The sex value changes between the two opens, so waiting for it proves that the fresh
        // data has loaded.
        waitFor("the profile", () -> sex.equals(text(a, R.id.sex)));
        return a;
    }

    private static String text(UserinfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void enter(UserinfoActivity a, int field, String value) {
        a.findViewById(field).performClick();
        // The most recent dialog is the one the tap just opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.inputField)).setText(value);
        input.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void editsAndSavesTheProfile() {
        // The signed-in open id matches the profile being edited.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10001");
        UserinfoActivity a = open("男");
        assertEquals("实验小学", text(a, R.id.school));
        assertEquals("五年级", text(a, R.id.classView));

        a.findViewById(R.id.sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.femaleButton).performClick();
        a.findViewById(R.id.classView).performClick();
        // Class list item 6 is expected to be 初一, as the later assert shows.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(6);
        enter(a, R.id.school, "育才中学");
        enter(a, R.id.sign, "我爱写作文");
        assertEquals("女", text(a, R.id.sex));
        assertEquals("初一", text(a, R.id.classView));

        a.findViewById(R.id.send_buttom).performClick();
        // The success toast marks the save as complete before the screen is reopened.
        waitFor("the save", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        UserinfoActivity again = open("女");
        assertEquals("初一", text(again, R.id.classView));
        assertEquals("育才中学", text(again, R.id.school));
        assertEquals("我爱写作文", text(again, R.id.sign));
    }
}
