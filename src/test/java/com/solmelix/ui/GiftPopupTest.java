/*
 * Exercises the essay screen's gift popup, with the reader's openid and coin balance set in
 * PrefsHelper beforehand. openGifts must run first: it stores those values, builds
 * JZWenContentActivity for essay "1", waits for the gift button, taps it and keeps the popup's
 * content view in popup, which pick and the tests use. The tests compare the profile held by
 * UsersSite and the local "User_King" balance after sending, and check the redirects to login or
 * recharge.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.sites.UsersSite;

/** The gift popup of the essay screen: essay 1 lets readers send its author a gift. */
public class GiftPopupTest extends AppTestCase {
    /**
     * Set by openGifts and replaced on each call, so a test that calls it twice works on the
     * latest screen and popup.
     */
    private JZWenContentActivity essay;
    private View popup;

    private void openGifts(String openid, String coins) {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("openid", openid);
        prefs.putString("User_King", coins);
        AppItem item = new AppItem();
        item.text = "1";
        item.name = "我的妈妈";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JZWenContentActivity.class).putExtra("intnetvalue", item);
        essay = Robolectric.buildActivity(JZWenContentActivity.class, intent).setup().get();
        View send = essay.findViewById(R.id.send_gift);
        // The send button becomes visible only after the screen has loaded, so the click waits for
        // that.
        waitFor("the gift button", () -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        // The popup is found through Robolectric's record of the latest PopupWindow, not through
        // the activity's views.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewPager pages = popup.findViewById(R.id.viewPager);
        // The balance line must read "余额：" followed by the stored coins, for example "余额：500".
        waitFor("two pages of gifts", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        assertEquals("余额：" + coins, ((TextView) popup.findViewById(R.id.balanceText)).getText().toString());
    }

    /** Taps the gift at position of the first page (8 gifts). */
    private void pick(int position) {
        ViewPager pages = popup.findViewById(R.id.viewPager);
        // Of the pager's children, only the GridView whose adapter holds 8 items is used. The row
        // view is built fresh from its adapter, so position must be in 0..7.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView && ((GridView) pages.getChildAt(i)).getAdapter().getCount() == 8) {
                GridView grid = (GridView) pages.getChildAt(i);
                grid.getAdapter().getView(position, null, grid).findViewById(R.id.view_myGift).performClick();
            }
        }
    }

    @Test
    public void sendsAGiftForItsCoins() {
        openGifts("qq_10001", "500");
        pick(1);
        popup.findViewById(R.id.sendButton).performClick();
        // Gift 1 costs 5 coins in this test: 500 on the server becomes 495, and the local
        // preference and the balance label must then show the same value.
        waitFor("the order", () -> "495".equals(UsersSite.profile("qq_10001").getString("king")));
        assertEquals("495", PrefsHelper.getInstance(essay).getString("User_King"));
        assertEquals("余额：495", ((TextView) popup.findViewById(R.id.balanceText)).getText().toString());
    }

    @Test
    public void sendingNeedsSignInAndEnoughCoins() {
        openGifts("", "");
        pick(1);
        popup.findViewById(R.id.sendButton).performClick();
        // With an empty openid, the send click starts LoginActivity instead of placing an order.
        assertEquals(LoginActivity.class.getName(), shadowOf(essay).getNextStartedActivity().getComponent().getClassName());

        openGifts("qq_10001", "3");
        pick(1);
        popup.findViewById(R.id.sendButton).performClick();
        // Signed in with only 3 coins, less than the 5 this gift takes, the click starts
        // RechargeActivity and the server balance stays at 500.
        assertEquals(RechargeActivity.class.getName(), shadowOf(essay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("500", UsersSite.profile("qq_10001").getString("king"));
    }

    @Test
    public void theFreeGiftFindsNoVideo() {
        openGifts("qq_10001", "500");
        // dismissButton triggers the free gift. With no video found, it shows the "免费赞赏失败" toast
        // and charges nothing.
        popup.findViewById(R.id.dismissButton).performClick();
        waitFor("no video", () -> "免费赞赏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500", UsersSite.profile("qq_10001").getString("king"));
    }
}
