/*
 * Tests the withdrawal screen, which lists the user's payout account and past payout requests and
 * asks for the whole balance on tapping an account. The balance comes from the "User_Monye"
 * preference in fen and is shown in yuan; the tests check that a request at 150 yuan goes through
 * and empties the server balance, that 50 yuan is turned down, that an added account is listed,
 * and that fen show as a decimal.
 */
package com.solmelix.ui;

import static com.solmelix.ui.RechargeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

public class PayChooseActivityTest extends AppTestCase {

    /** The withdrawal screen as the wallet's "提现" opens it, for a user with the given balance (fen). */
    private PayChooseActivity open(String openid, String fen, int payouts) {
        // openid and balance are stored before the activity is built, since the screen reads them
        // on setup.
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("openid", openid);
        prefs.putString("User_Monye", fen);
        PayChooseActivity screen = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
        RecyclerView accounts = screen.findViewById(R.id.all_list), history = screen.findViewById(R.id.all_payList);
        // Waits for exactly one account and for the given number of past requests, so later clicks
        // hit loaded rows.
        waitFor("accounts and history", () -> accounts.getChildCount() == 1 && history.getChildCount() == payouts);
        return screen;
    }

    private Dialog askWithdrawal(PayChooseActivity screen) {
        RecyclerView accounts = screen.findViewById(R.id.all_list);
        // Tapping the account row is what opens the withdrawal dialog.
        accounts.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withdrawsTheWholeBalanceFromAnAccount() {
        // 15000 fen is 150 yuan; qq_10001 has two earlier requests.
        PayChooseActivity screen = open("qq_10001", "15000", 2);
        RecyclerView history = screen.findViewById(R.id.all_payList);
        // The first history row is a request that was refused in review.
        assertEquals("审核不通过", ((TextView) history.getChildAt(0).findViewById(R.id.status)).getText().toString());
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.all_list).findViewById(R.id.name)).getText().toString());
        Dialog ask = askWithdrawal(screen);
        assertEquals("当前可提现金额为：150 元", ((TextView) ask.findViewById(R.id.dialog_content_text)).getText().toString());
        ask.findViewById(R.id.submit_sure).performClick();
        // On success the screen finishes itself.
        waitFor("the request", screen::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The server balance drops to 0 because the whole amount was requested.
        assertEquals("0", UsersSite.profile("qq_10001").getString("value"));
    }

    @Test
    public void belowOneHundredYuanNoWithdrawalIsRequested() throws Exception {
        // 5000 fen is 50 yuan, and qq_10002 has no earlier requests.
        PayChooseActivity screen = open("qq_10002", "5000", 0);
        Dialog ask = askWithdrawal(screen);
        assertEquals("当前可提现金额为：50 元", ((TextView) ask.findViewById(R.id.dialog_content_text)).getText().toString());
        ask.findViewById(R.id.submit_sure).performClick();
        // The short sleep leaves time for any request the confirm might start before the dialog
        // check.
        Thread.sleep(300);
        waitFor("the dialog to close", () -> !ask.isShowing());
        // The screen stays open and the balance on the server is unchanged, so no request was made
        // below 100 yuan.
        assertFalse(screen.isFinishing());
        assertEquals("5000", UsersSite.profile("qq_10002").getString("value"));
    }

    @Test
    public void anAddedAccountIsListed() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10003");
        PayChooseActivity screen = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
        screen.findViewById(R.id.add_withdra).performClick();
        // The add screen is started for a result, and its Intent is used to build the form.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddWithDrawActivity form = Robolectric.buildActivity(AddWithDrawActivity.class, add).setup().get();
        AddWithDrawActivityTest.fill(form, "张阿强", "13800000003", "110101200801011234", "aqiang@example.com");
        form.findViewById(R.id.btn_addnumber).performClick();
        waitFor("the account to be added", form::isFinishing);
        // Handing back the result, code 0 with no data, makes the withdrawal screen list the new
        // account.
        shadowOf(screen).receiveResult(add, 0, null);
        RecyclerView accounts = screen.findViewById(R.id.all_list);
        waitFor("the new account", () -> accounts.getChildCount() == 1);
        assertEquals("aqiang@example.com", text(screen, R.id.zfbname));
    }

    @Test
    public void aBalanceWithFenShowsThem() {
        // 15050 fen is 150.5 yuan, shown with its decimal part.
        Dialog ask = askWithdrawal(open("qq_10001", "15050", 2));
        assertEquals("当前可提现金额为：150.5 元", ((TextView) ask.findViewById(R.id.dialog_content_text)).getText().toString());
    }
}
