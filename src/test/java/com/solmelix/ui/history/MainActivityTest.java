/*
 * Tests the home screen: a recommended list of three rows, a first-tier list of four, a banner of
 * two pages, and the drawer's novel item starting the category screen with category 4.
 */
package com.solmelix.ui.history;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.solmelix.imageku.R;
import com.solmelix.view.ConvenientBanner;

import org.junit.Test;

public class MainActivityTest extends BooksTestCase {
    @Test
    public void twinHomeShowsRowsBannerAndCategories() throws Exception {
        MainActivity a = launch(guide("history.MainActivity"));
        RecyclerView main = a.findViewById(R.id.rlist), first = a.findViewById(R.id.tier1list);
        waitFor("recommended books", () -> count(main) == 3 && count(first) == 4);
        ConvenientBanner banner = a.findViewById(R.id.banner);
        waitFor("banner pages", () -> banner.getdata().size() == 2);
        // Calls the activity's navigation listener directly with the menu item, so no drawer has
        // to be opened or tapped.
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_novel));
        Intent category = next(a);
        assertEquals(HistoyTypeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(4, category.getIntExtra("intentkey_value", 0));
    }
}
