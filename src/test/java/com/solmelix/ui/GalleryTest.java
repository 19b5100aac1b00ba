/*
 * Checks the two picture galleries: bricks laid out in a container must each fit within the
 * screen's width, and a tap passes the picture page's URL on in "intnetvalue". The first test
 * launches ImageBaseActivity twice. The second launch starts from the cached list and must not add
 * bricks again once loading settles.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solmelix.imageku.R;
import com.solmelix.uitl.CacheUtil;

import org.junit.Test;

public class GalleryTest extends ReadingTestCase {
    @Test
    public void picturesShowOnceEvenOverTheCachedListAndAPictureOpens() throws Exception {
        ImageBaseActivity first = launch(guide("ImageBaseActivity"));
        ViewGroup firstBricks = first.findViewById(R.id.brickContainer);
        waitFor("the pictures", () -> firstBricks.getChildCount() == 7);
        bricksOnScreen(first, firstBricks);
        assertTrue(CacheUtil.hasCache(first, "http://pic.yesky.com/c/6_61112_1.shtml"));

        // The second launch finds the list page cached and must show the same seven bricks at
        // once. After settle lets any later answer arrive, the count must still be 7, not 14.
        ImageBaseActivity a = launch(guide("ImageBaseActivity"));
        ViewGroup bricks = a.findViewById(R.id.brickContainer);
        assertEquals(7, bricks.getChildCount());
        settle();
        assertEquals(7, bricks.getChildCount());
        View brick = bricks.getChildAt(1);
        assertEquals("湖边小屋", text(brick, R.id.title));
        // The click target is the brick's inner item_layout, not the brick view itself.
        brick.findViewById(R.id.item_layout).performClick();
        assertEquals("http://pic.yesky.com/6_61112/1102.shtml", next(a).getStringExtra("intnetvalue"));
    }

    @Test
    public void theSecondGalleryShowsItsPictures() throws Exception {
        MeiNvImageActivity a = launch(guide("MeiNvImageActivity"));
        assertEquals("美图", text(a.getWindow().getDecorView(), R.id.title));
        ViewGroup bricks = a.findViewById(R.id.timeline);
        waitFor("the pictures", () -> bricks.getChildCount() == 6);
        bricksOnScreen(a, bricks);
        bricks.getChildAt(0).findViewById(R.id.rlDetail).performClick();
        assertEquals("http://pic.yesky.com/6_61091/9101.shtml", next(a).getStringExtra("intnetvalue"));
    }

    /** Every brick of the grid lies within the screen's width. */
    private static void bricksOnScreen(Activity a, ViewGroup bricks) {
        // Uses the display's width in pixels, since each brick is placed by its RelativeLayout
        // left margin and width. For example, a margin of 540 plus a width of 540 fits a 1080-wide
        // screen, but a margin of 541 would not.
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0; i < bricks.getChildCount(); i++) {
            RelativeLayout.LayoutParams brick = (RelativeLayout.LayoutParams) bricks.getChildAt(i).getLayoutParams();
            assertTrue(brick.leftMargin + brick.width <= width);
        }
    }
}
