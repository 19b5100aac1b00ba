/*
 * Tests the screen listing a user's own essays with their review status, deleting one through its
 * context menu, and opening one. Two essays are added for qq_10001 with Essays.add, and the first
 * is marked istest "2". Three rows are expected, newest first, so a third, already approved essay
 * must exist for this user. Deleting goes through context menu item 0 and a confirm dialog;
 * afterwards Essays.essay must return null. Tapping a row opens JZWenContentActivity with the
 * essay as an AppItem.
 */
package com.solmelix.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.model.AppItem;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.uitl.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.sites.Essays;

public class UserPushZwenActivityTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyEssaysWithTheirReviewAndDeletesARefusedOne() {
        JSONObject refused = Essays.add("qq_10001", "我的暑假", "暑假里我学会了游泳。", "记叙文", "小学");
        // istest "2" is expected to show as 未通过 (refused); the fresh essay shows 审核中 (in review)
        // and the third shows 已通过 (approved).
        refused.put("istest", "2");
        Essays.add("qq_10001", "新学期", "新学期开始了。", "记叙文", "小学");
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("openid", "qq_10001");
        UserPushZwenActivity a = Robolectric.buildActivity(UserPushZwenActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listview);
        // The wait ends once a holder is bound at position 2, which means at least three rows have
        // loaded.
        waitFor("my essays", () -> list.findViewHolderForAdapterPosition(2) != null);
        // Position 0 is the newest essay ("新学期") and position 1 is the refused one.
        View review = list.findViewHolderForAdapterPosition(0).itemView, ref = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新学期", text(review, R.id.item_zwen_title));
        assertEquals("审核中", text(review, R.id.item_zwen_istest));
        assertEquals("未通过", text(ref, R.id.item_zwen_istest));
        assertEquals("已通过", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.item_zwen_istest));

        // The row fills a ContextMenuBuilder through createContextMenu, and its first item is
        // passed to onContextItemSelected in place of a long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        ref.findViewById(R.id.item_zwen_layout).createContextMenu(menu);
        a.onContextItemSelected(menu.getItem(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) ask.findViewById(R.id.dialog_sure)).getText().toString());
        ask.findViewById(R.id.dialog_sure).performClick();
        // The wait ends when position 1 no longer shows the deleted title.
        waitFor("the refused essay to go", () -> !"我的暑假".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.item_zwen_title)));
        assertNull(Essays.essay(refused.getString("id")));

        // Position 0 still holds "新学期", and tapping it opens the reader.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_zwen_layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(JZWenContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新学期", ((AppItem) open.getSerializableExtra("intnetvalue")).name);
    }
}
