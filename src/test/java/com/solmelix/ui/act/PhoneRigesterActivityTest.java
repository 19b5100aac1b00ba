/*
 * Tests phone sign-up. In the first test a valid number requests an SMS code, the button counts
 * down disabled, the code is read back from UsersSite.smsCode, and submit finishes the screen and
 * creates the profile "phone_" plus the number. The second test checks that a short number and a
 * short password are rejected on the device, so no code is recorded and no profile is created.
 */
package com.solmelix.ui.act;

import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

public class PhoneRigesterActivityTest extends AppTestCase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void registersAPhoneWithTheCodeItWasSent() throws Exception {
        PhoneRigesterActivity a = launch(guide("act.PhoneRigesterActivity"));
        TextView getCode = a.findViewById(R.id.get_code);
        type(a, R.id.phone_View, "13912345678");
        getCode.performClick();
        // The countdown text has the form "59 s", digits followed by " s".
        waitFor("the countdown", () -> getCode.getText().toString().matches("\\d+ s"));
        assertFalse(getCode.isEnabled());
        // The code entered is the one UsersSite recorded for this number.
        type(a, R.id.et_code, UsersSite.smsCode("13912345678"));
        type(a, R.id.password_View, "abc12345");
        a.findViewById(R.id.submit).performClick();
        waitFor("the sign-up", a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(UsersSite.profile("phone_13912345678"));
    }

    @Test
    public void aMalformedPhoneOrAShortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        PhoneRigesterActivity a = launch(guide("act.PhoneRigesterActivity"));
        // A seven-digit number is rejected.
        type(a, R.id.phone_View, "1391234");
        a.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.get_code).isEnabled());

        type(a, R.id.phone_View, "13912345678");
        // The password has five characters, one below the 6 to 8 range the toast names.
        type(a, R.id.et_code, "1234");
        type(a, R.id.password_View, "abc12");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入6-8位密码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        // No code recorded for the valid number shows that submit never sent a request either.
        assertNull(UsersSite.smsCode("13912345678"));
        assertNull(UsersSite.profile("phone_13912345678"));
    }
}
