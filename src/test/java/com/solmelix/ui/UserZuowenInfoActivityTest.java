/*
 * Reaches UserZuowenInfoActivity the way a reader does, by tapping the author's avatar in
 * JZWenContentActivity. It then checks the profile fields, the paged essay list and
 * pull-to-refresh. The list helpers come from EssayListsTest and AppTestCase through static
 * imports.
 */
package com.solmelix.ui;

import static com.solmelix.ui.EssayListsTest.scrollToEnd;
import static com.solmelix.ui.EssayListsTest.text;
import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;

import org.junit.Test;

public class UserZuowenInfoActivityTest extends AppTestCase {
    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAuthorAndTheirEssaysPageByPageAndRefreshes() throws Exception {
        JZWenContentActivity reader = JZWenContentActivityTest.open("");
        reader.findViewById(R.id.avatar_layout).performClick();
        UserZuowenInfoActivity a = launch(next(reader));
        waitFor("the profile", () -> shown(a, R.id.nickname).equals("小红"));
        assertEquals("女", shown(a, R.id.sex));
        assertEquals("实验小学", shown(a, R.id.school));
        assertEquals("五年级", shown(a, R.id.jclass));
        assertEquals("喜欢写童话", shown(a, R.id.sign));

        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Page 0 with its loading row counts 21; after page 1, the last page, the count is 22, and
        // row 21 holds an essay from that page.
        waitFor("page 0 and the loading row", () -> count(list) == 21);
        assertEquals("放风筝", text(list, 0, R.id.text1));
        scrollToEnd(list);
        waitFor("page 1, the last", () -> count(list) == 22);
        assertEquals("我的妈妈", text(list, 21, R.id.text1));

        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // Refreshing reloads page 0 only and drops page 1, so the count falls back to 21.
        waitFor("page 0 again", () -> count(list) == 21);
    }
}
