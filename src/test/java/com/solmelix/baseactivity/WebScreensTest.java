/*
 * Robolectric tests for WebViewActivity, DownWebAcitivity and WebVideoActivity. They call the
 * screens' WebViewClient and WebChromeClient through the WebView shadows to simulate a user's
 * taps. They then check the loaded URL, the UpdateDialog shown, the request queued with the shadow
 * DownloadManager, the clipboard and the started Intents. download() is shared with
 * AppActivityTest; it asserts exactly one queued request, so a test calls it once, after the
 * dialog is showing.
 */
package com.solmelix.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.prefs.SharedPrefs;
import com.solmelix.view.videoweb.VideoEnabledWebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/** The web page screen, the download page of an advertised app and the video page. */
public class WebScreensTest extends AppTestCase {

    /** The download dialog showing, started from its download button; the request it queued. */
    public static DownloadManager.Request download(UpdateDialog dialog) {
        // The dialog's but_2 is its download button; pressing it makes the app enqueue the
        // request.
        dialog.findViewById(R.id.but_2).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        // The app saves the id that DownloadManager returned under downloadId, so the request is
        // looked up by that id rather than by position.
        return shadow.getRequest(SharedPrefs.getLong(RuntimeEnvironment.getApplication(), "downloadId"));
    }

    /**
     * Opens WebViewActivity on url with its title passed in the intenturlkey and intenttitlekey
     * extras.
     */
    static WebViewActivity web(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intenturlkey", url);
        intent.putExtra("intenttitlekey", "应用推荐");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPageWithoutUrlShowsThePortal() {
        // Built with no extras, so the screen falls back to its default address and title.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("http://portal.example/app.html", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("网页浏览", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aLinkEndingInApkOffersTheDownloadAtOnce() {
        WebViewActivity screen = web("http://portal.example/app.html");
        WebView page = screen.findViewById(R.id.webView);
        // Calling shouldOverrideUrlLoading directly simulates a tapped link; for a .apk link the
        // dialog is up as soon as the call returns, with no wait.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/apk/zuowen.apk");
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载提示", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        assertEquals("http://portal.example/apk/zuowen.apk", shadowOf(download(dialog)).getUri().toString());
        // The page did not navigate: the .apk link was turned into a download offer instead of
        // being loaded.
        assertEquals("http://portal.example/app.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFinishedDownloadReachesTheInstallerAsAContentAddress() throws Exception {
        WebViewActivity screen = web("http://portal.example/app.html");
        WebView page = screen.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/apk/zuowen.apk");
        // The request is marked successful before the completion broadcast is sent.
        shadowOf(download((UpdateDialog) ShadowDialog.getLatestDialog())).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The shadow DownloadManager never fetches anything, so the test writes the file itself
        // (one byte, newobject.apk in the external APK directory) and sends
        // ACTION_DOWNLOAD_COMPLETE with the saved id.
        Files.write(new File(screen.getExternalFilesDir("APK"), "newobject.apk").toPath(), new byte[] {1});
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, SharedPrefs.getLong(screen, "downloadId")));
        // Idling the main looper delivers the broadcast, so the app's handling runs and starts the
        // installer.
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(screen).getNextStartedActivity();
        // The file is handed over as a content: URI with a read grant, not as a file: path.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void otherLinksAreSniffedPagesLoadAndFilesAreOfferedForDownload() {
        WebViewActivity screen = web("http://portal.example/app.html");
        WebView page = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Unlike a .apk link, this one is decided after background work, so the test waits until
        // the WebView has loaded it.
        client.shouldOverrideUrlLoading(page, "http://portal.example/app.html?page=2");
        waitFor("the page link loaded", () -> "http://portal.example/app.html?page=2".equals(shadowOf(page).getLastLoadedUrl()));
        // A page link raises no download dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Menu item 1 copies the address now shown, which is the page just followed and not the
        // one the screen opened with.
        shadowOf(screen).clickMenuItem(1);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://portal.example/app.html?page=2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A link to a file that is not a page, here an image, ends in the download dialog once the
        // check finishes.
        client.shouldOverrideUrlLoading(page, "http://portal.example/apk/zuowen.png");
        waitFor("the download dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("http://portal.example/apk/zuowen.png", shadowOf(download((UpdateDialog) ShadowDialog.getLatestDialog())).getUri().toString());
    }

    @Test
    public void menuOpensInTheBrowserCopiesAndSharesTheLink() {
        String url = "http://portal.example/app.html";
        WebViewActivity screen = web(url);
        // Menu items 0, 1 and 2 open the address in a browser with ACTION_VIEW, copy it to the
        // clipboard, and share it through a chooser whose wrapped Intent carries it as EXTRA_TEXT.
        shadowOf(screen).clickMenuItem(0);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        shadowOf(screen).clickMenuItem(1);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(screen).clickMenuItem(2);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadPageOffersTheAppAndDownloadsIt() {
        // as AppIconAdapter and NpcAppAdapter open it for an app that is not installed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownWebAcitivity.class);
        intent.putExtra("intenturlkey", "http://apps.example/apk/zuowen.apk");
        intent.putExtra("appname", "作文助手");
        intent.putExtra("apptext", "范文与写作技巧");
        // Creating the screen alone shows the download dialog; appname and apptext fill its tip
        // and textView2, and intenturlkey becomes the download address.
        Robolectric.buildActivity(DownWebAcitivity.class, intent).setup();
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("作文助手", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        assertEquals("范文与写作技巧", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        assertEquals("http://apps.example/apk/zuowen.apk", shadowOf(download(dialog)).getUri().toString());
    }

    @Test
    public void videoPageGoesFullScreenAndBackLeavesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class);
        intent.putExtra("url", "http://www.tudou.com/");
        intent.putExtra("name", "土豆视频");
        WebVideoActivity screen = Robolectric.buildActivity(WebVideoActivity.class, intent).setup().get();
        VideoEnabledWebView web = screen.findViewById(R.id.webView);
        assertEquals("http://www.tudou.com/", shadowOf(web).getLastLoadedUrl());

        View video = new View(screen);
        // Calling onShowCustomView directly simulates a page entering full-screen video; the
        // callback passed does nothing.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        ViewGroup videoLayout = screen.findViewById(R.id.videoLayout);
        assertEquals(video, videoLayout.getChildAt(0));
        assertTrue((screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Back while the video is full screen only leaves full screen: the view is removed, the
        // flag is cleared and the screen stays open.
        screen.onBackPressed();
        assertEquals(0, videoLayout.getChildCount());
        assertFalse(screen.isFinishing());
        assertTrue((screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
    }
}
