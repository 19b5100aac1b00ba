/*
 * Checks that the AddWithDrawActivity form refuses each field that breaks its rule. Every case
 * fills the four inputs with one bad value, presses btn_addnumber, waits for the expected Snackbar
 * text and requires the screen to stay open.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AddWithDrawActivityTest extends AppTestCase {

    static void fill(AddWithDrawActivity form, String name, String phone, String card, String alipay) {
        ((TextView) form.findViewById(R.id.input_name)).setText(name);
        ((TextView) form.findViewById(R.id.input_number)).setText(phone);
        ((TextView) form.findViewById(R.id.input_idCard)).setText(card);
        ((TextView) form.findViewById(R.id.input_alipay)).setText(alipay);
    }

    @Test
    public void eachFieldOutOfItsRuleIsRefusedWithItsMessage() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10003");
        String card = "110101200801011234";
        // Each row holds the name, phone, ID card, Alipay account and expected message. The bad
        // values are a 1- and a 6-character name, a 10-digit phone, a 14- and a 19-character card,
        // and a 4- and a 34-character account, set against an 18-character valid card.
        String[][] cases = {
                {"张", "13800000003", card, "aqiang@example.com", "姓名最小2个字符"},
                {"张阿强阿强阿", "13800000003", card, "aqiang@example.com", "姓名最多5个字符"},
                {"张阿强", "1380000000", card, "aqiang@example.com", "必须输入11位手机号码"},
                {"张阿强", "13800000003", "11010120080101", "aqiang@example.com", "请输入正确格式的身份证号码"},
                {"张阿强", "13800000003", card + "5", "aqiang@example.com", "请输入正确格式的身份证号码"},
                {"张阿强", "13800000003", card, "a@ex", "必须输入正确支付宝账号"},
                {"张阿强", "13800000003", card, "aqiang.example.account@example.com", "必须输入30位以内的支付宝账号"},
        };
        for (String[] c : cases) {
            // A new activity is built for each case, so a Snackbar left by the previous case
            // cannot satisfy the wait.
            AddWithDrawActivity form = Robolectric.buildActivity(AddWithDrawActivity.class).setup().get();
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.btn_addnumber).performClick();
            // The Snackbar may appear after the click returns, hence the wait rather than a direct
            // read.
            waitFor("the message " + c[4], () -> c[4].equals(snackbar(form.getWindow().getDecorView())));
            assertFalse(form.isFinishing());
        }
    }

    /**
     * Searches the view tree depth first for the Snackbar's text view and returns the text of the
     * first one found, or null if none is shown.
     */
    private static String snackbar(View view) {
        if (view.getId() == android.support.design.R.id.snackbar_text) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = snackbar(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }
}
