/*
 * Checks that the bottle screen shows its title and a laid-out WaterWaveView under the share id,
 * and that the back button finishes the screen.
 */
package com.solmelix.ui.act.ddui;

import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.widget.WaterWaveView;

import org.junit.Test;

public class AdviewBottleActivityTest extends AppTestCase {

    @Test
    public void bottleShowsItsSeaAndBackCloses() throws Exception {
        AdviewBottleActivity bottle = launch(guide("act.ddui.AdviewBottleActivity"));
        assertEquals("oo", ((TextView) bottle.findViewById(R.id.title)).getText().toString());
        View sea = bottle.findViewById(R.id.share);
        // A height above 0 shows that setup laid the view out.
        assertTrue(sea instanceof WaterWaveView && sea.isShown() && sea.getHeight() > 0);
        bottle.findViewById(R.id.back).performClick();
        assertTrue(bottle.isFinishing());
    }
}
