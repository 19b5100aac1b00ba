/*
 * Tests the jokes area: the tabbed hot list with paging, pull-to-refresh and tab switching, and
 * the joke detail screen with copy, share and a reload while offline. joke() builds the intent for
 * the detail screen around a ContentItem whose image_url holds the joke page's address. text()
 * reads the detail screen's content view.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;

import java.time.Duration;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JokesTest extends BooksTestCase {
    private static Intent joke() {
        ContentItem joke = new ContentItem();
        joke.content = "冷笑话之企鹅";
        // The detail screen takes the page to load from image_url, the same field the list's row
        // click hands on in the first test.
        joke.image_url = "http://www.jokeji.cn/jokehtml/29/1.htm";
        return new Intent(RuntimeEnvironment.getApplication(), JokinfoActivity.class).putExtra("intentkey_value", joke);
    }

    private static String text(JokinfoActivity a) {
        return ((TextView) a.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void jokeTabsPageAndRefreshAndOpenAJoke() throws Exception {
        HotTabActivity a = launch(guide("history.HotTabActivity"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor("first page of the first tab", () -> count(list) == 3);
        assertEquals("冷笑话之企鹅", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        SwipeRefreshLayout refresh = a.findViewById(R.id.refrsh_swipe_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first frames, which show the indicator
        // pull() turns the indicator on and calls the listener, so the wait below needs both the
        // three rows and the indicator cleared.
        pull(refresh);
        waitFor("refreshed", () -> count(list) == 3 && !refresh.isRefreshing());
        row(list, 2);
        list.fling(0, 8000);
        list.stopScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fling past the last of three rows adds one row from the next page, making four, and
        // the pull after it resets the list to the first page's three.
        waitFor("second page", () -> count(list) == 4);
        pull(refresh);
        waitFor("first page again", () -> count(list) == 3);

        row(list, 0).performClick();
        assertEquals("http://www.jokeji.cn/jokehtml/29/1.htm", ((ContentItem) next(a).getSerializableExtra("intentkey_value")).image_url);
        // tab3 is the third tab, page index 2 of the ViewPager, and switching to it also changes
        // the action bar subtitle.
        a.findViewById(R.id.tab3).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.container)).getCurrentItem());
        assertEquals("爆笑笑话", a.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void jokeShowsItsTextToCopyAndShare() throws Exception {
        JokinfoActivity a = launch(joke());
        waitFor("joke text", () -> text(a).startsWith("企鹅问北极熊"));
        shadowOf(a).clickMenuItem(R.id.action_copy);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both sides are trimmed, so only the body of the copied text has to match, not whitespace
        // at its ends.
        assertEquals(text(a).trim(), clip.getPrimaryClip().getItemAt(0).getText().toString().trim());
        shadowOf(a).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
    }

    @Test
    public void networkFailureShowsTheCachedJoke() throws Exception {
        // The first launch loads the joke with the network up, and the second, with every request
        // failing, must show the same text, which only a stored copy can supply.
        JokinfoActivity first = launch(joke());
        waitFor("joke text", () -> text(first).startsWith("企鹅问北极熊"));
        offline(() -> {
            try {
                JokinfoActivity again = launch(joke());
                settle();
                assertEquals(text(first), text(again));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
