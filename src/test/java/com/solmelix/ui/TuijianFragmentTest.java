/*
 * Tests the recommend tab of HomeActivity at index 1: a paged feed in HomeTjianAdpter and a
 * ChildViewPager banner whose pages open different kinds of targets. Feed and banner are found by
 * the text they show and then by their parents. The second test loads the tab once online,
 * destroys that home, and then opens a new one with no network to check that the same content
 * appears.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.solmelix.adpter.HomeTjianAdpter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.model.AppItem;
import com.solmelix.view.ChildViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TuijianFragmentTest extends HomeTestCase {

    /** Taps the banner's page at index and returns what it opened. */
    private static Intent tapBanner(HomeActivity home, ChildViewPager banner, int index) {
        // false switches the page without animation, so the click that follows lands on the chosen
        // page without running the looper.
        banner.setCurrentItem(index, false);
        // The click goes to the pager itself, not to a page view, so the pager must route it to
        // its current item.
        banner.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void feedPagesOpensEssaysAndBannersOpenByType() {
        HomeActivity home = openHome();
        tab(home, 1);
        View feedRow = (View) text(home, "秋天的果园").getParent();
        RecyclerView feed = (RecyclerView) feedRow.getParent();
        HomeTjianAdpter adapter = (HomeTjianAdpter) feed.getAdapter();
        ChildViewPager banner = (ChildViewPager) text(home, "写作技巧：如何写好开头").getParent().getParent();
        // The first page has 20 rows; scrolling to the last row loads the next page, which brings
        // the total to 38.
        assertEquals(20, adapter.getData().size());
        feedRow.performClick();
        AppItem essay = (AppItem) shadowOf(home).getNextStartedActivity().getSerializableExtra("intnetvalue");
        // The essay is passed as a serialized AppItem carrying "38" in text and the row title in
        // name.
        assertEquals("38", essay.text);
        assertEquals("秋天的果园", essay.name);
        feed.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("the next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return adapter.getData().size() == 38;
        });


        // Pages 0 to 3 each open a different kind of target: a web page, an essay, a mail compose
        // Intent and an activity named by its class.
        Intent web = tapBanner(home, banner, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebViewActivity is built from the captured Intent to check that it loads the URL it
        // was given.
        assertEquals("http://app.example/web/skills.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("3", ((AppItem) tapBanner(home, banner, 1).getSerializableExtra("intnetvalue")).text);
        Intent mail = tapBanner(home, banner, 2);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent screen = tapBanner(home, banner, 3);
        // The activity is matched by its class-name string, and its title is passed as
        // "intnetvalue".
        assertEquals("com.solmelix.ui.MessageActivity", screen.getComponent().getClassName());
        assertEquals("消息中心", screen.getStringExtra("intnetvalue"));
    }

    @Test
    public void withoutNetworkTheCachedBannerAndFeedShow() {
        HomeActivity online = openHome();
        text(online, "作文大赛开始报名");
        tab(online, 1);
        text(online, "秋天的果园");
        // homeController is the controller openHome used; taking it through pause, stop and
        // destroy ends the online home before the offline one opens.
        homeController.pause().stop().destroy();

        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the banner text and the first feed page must still appear, from
        // what the online run loaded.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity offline = openHome();
        text(offline, "作文大赛开始报名");
        tab(offline, 1);
        RecyclerView feed = (RecyclerView) text(offline, "秋天的果园").getParent().getParent();
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Scrolling to the end asks for the next page, which cannot load offline, so the network
        // notice is shown.
        text(offline, "网络不可用，请检查网络连接");
    }
}
