/*
 * Tests the wallet top-up screen for qq_10001, who has 500 coins and a balance of 15000. Opening
 * it waits for the coins and six top-up items and selects the first, worth 600 coins; paying with
 * Alipay through the BeeCloud SDK then either fails, leaving coins unchanged locally and on the
 * server, or, with the test's own BCPay shadow reporting success, adds the item's coins.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.imageku.R;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import standin.sites.UsersSite;

public class RechargeActivityTest extends AppTestCase {

    /**
     * Shared setup: signs in, waits for coins and the six items, checks balance and first item,
     * then selects that item with a touch.
     */
    private RechargeActivity openWallet() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10001");
        RechargeActivity wallet = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView items = wallet.findViewById(R.id.random_recyclerView);
        waitFor("coins and top-up items", () -> "500".equals(text(wallet, R.id.coin)) && items.getChildCount() == 6);
        assertEquals("15000", text(wallet, R.id.ballance));
        assertEquals("600元宝", ((TextView) items.getChildAt(0).findViewById(R.id.recharge_coin)).getText().toString());
        // The item is selected with a real touch down and up on the list, not performClick.
        tap(items, items.getChildAt(0));
        return wallet;
    }

    @Test
    public void anUnpaidTopUpIsRefusedAndAddsNoCoins() {
        RechargeActivity wallet = openWallet();
        wallet.findViewById(R.id.pay_ali).performClick();
        // Without a shadow the payment answers unpaid and the screen shows "购买失败".
        waitFor("the refusal", () -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500", text(wallet, R.id.coin));
        // The server still holds 500 coins, so nothing was credited.
        assertEquals("500", UsersSite.profile("qq_10001").getString("king"));

        wallet.findViewById(R.id.rule).performClick();
        Intent rule = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        // The rules link opens WebViewActivity with the rule page under "intenturlkey".
        assertEquals("http://app.example/web/recharge_rule.html", rule.getStringExtra("intenturlkey"));
    }

    /** The billing stand-in answers unpaid; this test's payment answers paid, as the SDK would. */
    @Implements(BCPay.class)
    public static class ShadowPaidBCPay {
        /**
         * Replaces the SDK call: the callback runs on a new thread with a SUCCESS result carrying
         * the same bill number, as the SDK's answer would arrive off the main thread.
         */
        @Implementation
        protected void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                          Map<String, String> optional, BCCallback callback) {
            new Thread(() -> callback.done(new BCPayResult("SUCCESS", 0, "OK", "paid", billNum))).start();
        }
    }

    @Test
    @Config(shadows = ShadowPaidBCPay.class, instrumentedPackages = "cn.beecloud")
    public void aPaidTopUpAddsTheItemsCoinsToTheBalance() {
        RechargeActivity wallet = openWallet();
        wallet.findViewById(R.id.pay_ali).performClick();
        waitFor("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first item's 600 coins are added to the 500 already held: 500 + 600 = 1100.
        assertEquals("1100", text(wallet, R.id.coin));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(View parent, View child) {
        // getLeft and getTop are relative to the parent, so x and y are the child's centre in the
        // parent's coordinates, where the events are dispatched.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, making a tap with no
        // movement.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
