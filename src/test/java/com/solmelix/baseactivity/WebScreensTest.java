package com.solmelix.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.AppTestCase;
import com.solmelix.imageku.R;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.prefs.SharedPrefs;
import com.solmelix.view.videoweb.VideoEnabledWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The download page of an advertised app and the video page. */
public class WebScreensTest extends AppTestCase {

    /** The download dialog showing, started from its download button; the request it queued. */
    public static DownloadManager.Request download(UpdateDialog dialog) {
        dialog.findViewById(R.id.but_2).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        return shadow.getRequest(SharedPrefs.getLong(RuntimeEnvironment.getApplication(), "downloadId"));
    }

    @Test
    public void downloadPageOffersTheAppAndDownloadsIt() {
        // as AppIconAdapter and NpcAppAdapter open it for an app that is not installed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownWebAcitivity.class);
        intent.putExtra("intenturlkey", "http://apps.example/apk/zuowen.apk");
        intent.putExtra("appname", "作文助手");
        intent.putExtra("apptext", "范文与写作技巧");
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
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        ViewGroup videoLayout = screen.findViewById(R.id.videoLayout);
        assertEquals(video, videoLayout.getChildAt(0));
        assertTrue((screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        screen.onBackPressed();
        assertEquals(0, videoLayout.getChildCount());
        assertFalse(screen.isFinishing());
        assertTrue((screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
    }
}
