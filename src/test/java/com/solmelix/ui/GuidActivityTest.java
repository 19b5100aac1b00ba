/*
 * Checks that the module chooser, GuidActivity, reached from the grid's "添加" cell, subscribes and
 * unsubscribes modules. A checked box keeps a module on Home's grid, and unchecking it removes the
 * module.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;

public class GuidActivityTest extends HomeTestCase {

    private CheckBox box(GuidActivity chooser, String module) {
        // The checkbox is the checkBox1 view under the label's parent row, found beside the
        // module's label.
        return ((ViewGroup) text(chooser, module).getParent()).findViewById(R.id.checkBox1);
    }

    /** Opens the chooser from the grid's "添加" cell, toggles the module's box and comes back to the grid. */
    private void toggle(HomeActivity home, String module) {
        addCell(home).performClick();
        GuidActivity chooser = started(home, GuidActivity.class);
        box(chooser, module).performClick();
        chooser.finish();
        // Home is paused and resumed, as when the chooser closes, so its grid reflects the toggled
        // choice before gridShows looks.
        homeController.pause().resume();
    }

    @Test
    public void checkingSubscribesAndUncheckingUnsubscribes() {
        HomeActivity home = openHome();
        // Waits for the default module to appear, so the grid has loaded before the chooser opens.
        text(home, "我的消息");
        addCell(home).performClick();
        GuidActivity chooser = started(home, GuidActivity.class);
        assertTrue(box(chooser, "我的消息").isChecked());

        toggle(home, "我的消息");
        assertFalse(gridShows(home, "我的消息"));
        toggle(home, "我的消息");
        assertTrue(gridShows(home, "我的消息"));
        addCell(home).performClick();
        assertTrue(box(started(home, GuidActivity.class), "我的消息").isChecked());
    }
}
