/*
 * Tests the question-bank tab of HomeActivity at index 2: a TabLayout of subjects, each with a
 * paged question list backed by a BaseQuickAdapter. Views are found by their text, and the test
 * climbs to parents to reach the TabLayout and the list, so it depends on how deeply the layout
 * nests them. Paging is driven by smooth scrolls, and each wait advances the main looper in 16 ms
 * steps so that the scroll and the load-more callback run.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.model.ContentItem;
import com.solmelix.ui.act.KaoTiActivity;

import java.time.Duration;

import org.junit.Test;

public class TikuFragmentTest extends HomeTestCase {

    @Test
    public void subjectTabsPageTheirQuestionsAndOpenThem() {
        HomeActivity home = openHome();
        tab(home, 2);
        // The subject title's TextView sits four parents below the TabLayout; 8 subjects are
        // expected.
        TabLayout subjects = (TabLayout) text(home, "中考历史试题").getParent().getParent().getParent().getParent();
        assertEquals(8, subjects.getTabCount());

        View question = (View) text(home, "1. 秦始皇统一六国是在公元前哪一年？").getParent();
        RecyclerView list = (RecyclerView) question.getParent();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 questions, and the second page brings the total to 22.
        assertEquals(20, adapter.getData().size());
        list.smoothScrollToPosition(19);
        waitFor("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return adapter.getData().size() == 22;
        });

        // Jumping back to the top brings the first question's row into view again so it can be
        // found and clicked.
        list.scrollToPosition(0);
        ((View) text(home, "1. 秦始皇统一六国是在公元前哪一年？").getParent()).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(KaoTiActivity.class.getName(), opened.getComponent().getClassName());
        // The question is passed as a serialized ContentItem whose id is "1".
        assertEquals("1", ((ContentItem) opened.getSerializableExtra("intnetvalue")).id);

        ((View) text(home, "高考地理试题").getParent().getParent()).performClick();
        // Finding this question shows that tapping the other subject's tab (the title's
        // grandparent) switched the list to that subject.
        text(home, "地球自转的方向是怎样的？");
    }

    @Test
    public void aPageAskedForOfflineLoadsOnceTheNetworkIsBack() {
        HomeActivity home = openHome();
        tab(home, 2);
        RecyclerView list = (RecyclerView) ((View) text(home, "1. 秦始皇统一六国是在公元前哪一年？").getParent()).getParent();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the load-more request fail while the list is at its
        // end.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Restoring the saved NetworkInfo lets the later request succeed.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The list scrolls away and back to trigger load-more again; each one-second idle lets the
        // previous scroll settle.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(19);
        waitFor("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return adapter.getData().size() == 22;
        });
    }
}
