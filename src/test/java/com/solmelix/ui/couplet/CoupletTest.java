/*
 * Tests the couplet screens: the home lists, paging on the hot tabs, the display screen's styles,
 * colours, banner, saving and sharing, and the signature screen. The click helper taps a view and
 * then idles the main looper so the next tap registers. glyphOf reads the ImageView inside the
 * i-th child of a line. mipmap resolves a mipmap id by name so backgrounds can be compared by the
 * resource they were created from. drawnIn scans a glyph bitmap for an exact pixel colour.
 */
package com.solmelix.ui.couplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solmelix.AppTestCase.count;
import static com.solmelix.AppTestCase.guide;
import static com.solmelix.AppTestCase.launch;
import static com.solmelix.AppTestCase.next;
import static com.solmelix.AppTestCase.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.HotFragmetnViewPageAdapter;
import com.solmelix.imageku.R;
import com.solmelix.model.ContentItem;
import com.solmelix.AppTestCase;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class CoupletTest extends AppTestCase {

    @Test
    public void homeListsTheNiuAndHotCouplets() throws Exception {
        CoupletHomeActivity home = launch(guide("couplet.CoupletHomeActivity"));
        RecyclerView niu = home.findViewById(R.id.recyclerView1), hot = home.findViewById(R.id.recyclerView2);
        // The niu list is expected to hold 4 rows and the hot list 20.
        waitFor("couplets", () -> count(niu) == 4 && count(hot) == 20);
        assertEquals("关于牛的对联", ((TextView) home.findViewById(R.id.title_key1)).getText().toString());
        assertEquals("上联:牛耕沃土千家富", text(row(niu, 0), R.id.up_text));
        click(row(niu, 0));
        Intent display = next(home);
        assertEquals(CoupletDisplayActivity.class.getName(), display.getComponent().getClassName());
        // The INTENTKEY_flag extra carries the tapped couplet as a ContentItem.
        assertEquals("春染神州万象新", ((ContentItem) display.getSerializableExtra("INTENTKEY_flag")).downtxt);
        click(home.findViewById(R.id.more_hot));
        assertEquals(CoupletHotActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void hotTabsPageUntilAShortPage() throws Exception {
        CoupletHotActivity a = launch(new Intent().setClassName("com.solmelix.imageku", CoupletHotActivity.class.getName()));
        assertEquals(7, ((TabLayout) a.findViewById(R.id.tabLayout_home)).getTabCount());
        HotFragmetnViewPageAdapter pages = (HotFragmetnViewPageAdapter) ((ViewPager) a.findViewById(R.id.viewpager_home)).getAdapter();
        RecyclerView hot = pages.getItem(0).getView().findViewById(R.id.recycler);
        RecyclerView eleven = pages.getItem(6).getView().findViewById(R.id.recycler);
        // The hot tab's 21 items are 20 rows plus the load-more footer.
        waitFor("first page and the eleven-character couplets", () -> count(hot) == 21 && count(eleven) == 2);
        assertEquals("下联:旭日东升照耀神州万户红", text(row(eleven, 0), R.id.down_text));
        hot.scrollToPosition(20);
        // Binding position 20, the footer, triggers the load of the next page.
        row(hot, 20);
        BaseQuickAdapter adapter = (BaseQuickAdapter) hot.getAdapter();
        // 28 items is 20 plus a second page of 8; that short page turns load-more off.
        waitFor("second and last page", () -> adapter.getData().size() == 28);
        assertFalse(adapter.isLoadMoreEnable());
        // The count is the 28 rows plus the end footer.
        assertEquals(29, count(hot)); // the rows and the end footer
        hot.scrollToPosition(27);
        assertEquals("上联:春满人间欢歌阵阵", text(row(hot, 27), R.id.up_text));
    }

    @Test
    public void displayDrawsTheCoupletInTheChosenStyleAndSavesIt() throws Exception {
        ContentItem couplet = new ContentItem();
        couplet.uptxt = "春回大地千山秀";
        couplet.downtxt = "日照神州万木荣";
        CoupletDisplayActivity a = launch(new Intent().setClassName("com.solmelix.imageku", CoupletDisplayActivity.class.getName())
                .putExtra("INTENTKEY_flag", couplet));
        LinearLayout left = a.findViewById(R.id.ml_layout), right = a.findViewById(R.id.mr_layout);
        // Each line has one child per character, 7 here.
        assertEquals(7, left.getChildCount());
        assertEquals(7, right.getChildCount());
        ImageView glyph = left.getChildAt(0).findViewById(R.id.image);
        // The glyph is drawn black by default.
        waitFor("black glyph", () -> drawnIn(glyph, 0xff000000));
        RecyclerView styles = a.findViewById(R.id.recyclerView), fonts = a.findViewById(R.id.fontrecyclerView);
        RecyclerView banners = a.findViewById(R.id.hprecyclerView), colours = a.findViewById(R.id.colorrecyclerView);
        assertEquals(14, count(styles));
        assertEquals(6, count(fonts));
        assertEquals(8, count(banners));
        assertEquals(2, count(colours));

        // Style row 2 is expected to use the dl_3 images for the top cap and the character
        // backgrounds.
        click(row(styles, 2));
        assertEquals(mipmap(a, "dl_3_top"), shadowOf(a.findViewById(R.id.l_top).getBackground()).getCreatedFromResId());
        // Index 6 is the last of the seven characters.
        assertEquals(mipmap(a, "dl_3_center"), shadowOf(glyphOf(left, 6).getBackground()).getCreatedFromResId());
        click(row(colours, 1));
        // Choosing colour row 1 redraws the glyphs in 0xffffd700.
        waitFor("gold glyph", () -> drawnIn(glyphOf(left, 0), 0xffffd700));

        click(a.findViewById(R.id.hpText));
        Intent pick = next(a);
        assertEquals(CoupletHPActivity.class.getName(), pick.getComponent().getClassName());
        CoupletHPActivity hp = launch(pick);
        RecyclerView texts = hp.findViewById(R.id.recyclerView2);
        waitFor("banner texts", () -> count(texts) == 9);
        click(row(texts, 1));
        assertTrue(hp.isFinishing());
        // Picking a banner text finishes the picker with result code 1.
        assertEquals(1, shadowOf(hp).getResultCode());
        // The banner style is picked before the result arrives; style row 4 is expected to use the
        // hp_5 images.
        click(row(banners, 4));
        shadowOf(a).receiveResult(pick, shadowOf(hp).getResultCode(), shadowOf(hp).getResultIntent());
        LinearLayout banner = a.findViewById(R.id.hpLayout);
        // Six children: two end caps plus the four characters of 万象更新.
        assertEquals(6, banner.getChildCount()); // caps and 万象更新
        assertEquals(mipmap(a, "hp_5_left"), shadowOf(glyphOf(banner, 0).getBackground()).getCreatedFromResId());

        click(a.findViewById(R.id.savebtn));
        // ShadowMediaScannerConnection records each scanned path, so exactly one saved picture is
        // expected.
        waitFor("picture saved", () -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
        assertTrue(new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next()).length() > 0);

        click(a.findViewById(R.id.weixin_hy));
        // After the WeChat share, captureBitmap is expected to be recycled.
        assertTrue(a.captureBitmap.isRecycled()); // its thumbnail went to WeChat
        click(a.findViewById(R.id.qq_hy));
        // The QQ share writes test.png to the cache directory.
        waitFor("picture for QQ", () -> new File(a.getCacheDir(), "test.png").exists());
    }

    @Test
    public void signatureDrawsANameOfAtMostFiveCharacters() throws Exception {
        AutographAcitivity a = launch(guide("couplet.AutographAcitivity"));
        LinearLayout name = a.findViewById(R.id.bitmap_layout);
        EditText input = a.findViewById(R.id.input_ev);
        // Six characters, one over the five-character limit.
        input.setText("欧阳明月星辰");
        click(a.findViewById(R.id.search_btn));
        // The rejected name draws nothing.
        assertEquals("输入的5个字以内的名字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, name.getChildCount());

        RecyclerView fonts = a.findViewById(R.id.font_recyclerview);
        assertEquals(6, count(fonts));
        click(row(fonts, 3));
        input.setText("张三");
        click(a.findViewById(R.id.search_btn));
        // One child per character of "张三".
        assertEquals(2, name.getChildCount());
        waitFor("glyphs", () -> drawnIn(glyphOf(name, 1), 0xff000000));
        click(a.findViewById(R.id.download));
        waitFor("picture saved", () -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
    }

    /** Taps the view and lets the main looper run (ButterKnife's listeners take no second tap until it has). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ImageView glyphOf(LinearLayout line, int i) {
        return (ImageView) ((LinearLayout) line.getChildAt(i)).getChildAt(0);
    }

    private static int mipmap(CoupletDisplayActivity a, String name) {
        return a.getResources().getIdentifier(name, "mipmap", a.getPackageName());
    }

    /** Whether the glyph picture holds the colour (the glyph, or the box drawn when no font has the character). */
    private static boolean drawnIn(ImageView glyph, int colour) {
        // Until an image is set as a BitmapDrawable this returns false, so waitFor keeps polling.
        if (!(glyph.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) glyph.getDrawable()).getBitmap();
        // Every pixel is checked until an exact ARGB match is found, so a colour that differs only
        // in alpha does not count.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }
}
