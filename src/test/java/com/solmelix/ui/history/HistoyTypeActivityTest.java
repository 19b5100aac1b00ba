/*
 * Tests the category grid opened with category 1 in intentkey_value: its action bar title, a first
 * page of three items, one item appended after a fling to the end, and pull-to-refresh bringing
 * the list back to the three items of page one.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmelix.imageku.R;
import com.solmelix.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HistoyTypeActivityTest extends BooksTestCase {
    @Test
    public void categoryGridLoadsMoreAtTheEndAndRefreshesToPageOne() throws Exception {
        HistoyTypeActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), HistoyTypeActivity.class).putExtra("intentkey_value", 1));
        assertEquals("玄幻魔法", a.getSupportActionBar().getTitle().toString());
        PullToRefreshRecyclerView grid = a.findViewById(R.id.rv_list);
        RecyclerView list = (RecyclerView) grid.getChildAt(1); // after the refresh circle
        waitFor("page 1", () -> count(list) == 3);
        assertEquals("星辰变", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        list.fling(0, 8000);
        waitFor("page 2 appended", () -> count(list) == 4);
        list.stopScroll();
        pull(grid);
        // Both conditions are needed: the count drops back to three when page one replaces the
        // list, and the indicator that pull() turned on must also be off.
        waitFor("page 1 again", () -> count(list) == 3 && !grid.isRefreshing());
    }
}
