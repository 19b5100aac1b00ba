/*
 * Tests the large picture screen opened with a page address. A left swipe starts the same screen
 * for the next page, a right swipe closes it, and a first visit made while the network fails does
 * not stop a later visit from loading. swipe() sends a down event and an up event 100 ms apart,
 * both at y = 100 and at the two given x positions.
 */
package com.solmelix.ui.iterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solmelix.imageku.R;
import com.solmelix.ui.ReadingTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PageImageActivityTest extends ReadingTestCase {
    private static void swipe(ImageView view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void theLargePictureShowsSwipeLeftOpensTheNextAndRightCloses() throws Exception {
        PageImageActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), PageImageActivity.class)
                .putExtra("intnetvalue", "http://pic.yesky.com/6_61112/1101.shtml"));
        ImageView picture = a.findViewById(R.id.pageShowImg);
        waitFor("the large picture", () -> picture.getDrawable() != null);
        // Moving from x 300 to x 100 goes leftward; the next page's address ends in 1102 where the
        // current one ends in 1101.
        swipe(picture, 300, 100);
        assertEquals("http://pic.yesky.com/6_61112/1102.shtml", next(a).getStringExtra("intnetvalue"));
        swipe(picture, 100, 300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPageThatFailedOfflineLoadsOnTheNextVisit() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PageImageActivity.class)
                .putExtra("intnetvalue", "http://pic.yesky.com/6_61112/1101.shtml");
        // Proxy port 1 makes every request fail during the first launch; the old value is restored
        // in finally so the second launch can reach the network.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            launch(page);
            settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        ImageView picture = ((PageImageActivity) launch(page)).findViewById(R.id.pageShowImg);
        waitFor("the large picture", () -> picture.getDrawable() != null);
    }
}
