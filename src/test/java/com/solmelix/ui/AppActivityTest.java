/*
 * Checks that AppActivity opens its address in the video_web WebView, follows a page link in
 * place, and answers a .apk link with the download dialog and its queued request.
 */
package com.solmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.baseactivity.WebScreensTest;
import com.solmelix.imageku.R;
import com.solmelix.view.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppActivityTest extends AppTestCase {

    @Test
    public void appPageFollowsPageLinksAndOffersApkLinksForDownload() {
        AppActivity screen = HistoryListTest.open(AppActivity.class, "https://apps.example/app.html", "应用推荐");
        WebView web = screen.findViewById(R.id.video_web);
        assertEquals("https://apps.example/app.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "https://apps.example/app.html?page=2");
        // The page link is loaded within the call, so no wait is needed here, unlike in
        // WebViewActivity.
        assertEquals("https://apps.example/app.html?page=2", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "https://apps.example/apk/chengyu.apk");
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载提示", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        // The download address queued must be the tapped .apk link itself.
        assertEquals("https://apps.example/apk/chengyu.apk", shadowOf(WebScreensTest.download(dialog)).getUri().toString());
    }
}
