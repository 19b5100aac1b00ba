/*
 * Plays web video in a swipe-back screen. It loads the URL and title from the intent, falling back
 * to the defaults in the fields. VideoChromeClient moves playback between the normal layout and a
 * fullscreen video layout. Its fullscreen listener turns the window's fullscreen and
 * keep-screen-on flags on or off to match. Back presses go first to the chrome client, then to the
 * page history, and only then close the activity.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.uitl.ActivityUtils;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.videoweb.VideoChromeClient;
import com.solmelix.view.videoweb.VideoEnabledWebView;

public class WebVideoActivity extends BaseSwipeBackActivity {

	private VideoEnabledWebView videoWebView;
	private VideoChromeClient chromeClient;
	/**
	 * Defaults used when the intent has no "name" or "url" extra.
	 */
	private String title = "在线",
			url = "http://www.tudou.com/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.init(this);
		url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : url;
		title = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : title;
		setContentView(R.layout.video_web_ui);
		// A missing action bar throws inside this block and is ignored, so the screen still loads
		// without a title.
		try {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(title);
		}catch (Exception e){
		}
		videoWebView = (VideoEnabledWebView) findViewById(R.id.webView);
		WebSettings webSettings = videoWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		//noinspection all
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// The empty onProgressChanged override means progress updates do nothing in this screen.
		chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, videoWebView)
		{
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() // Listens for video going on/off full screen, to act on it
		{
			@SuppressLint("NewApi")
			@Override
			public void onFullscreenChanged(boolean isFullscreen) {
				int currentapiVersion = Build.VERSION.SDK_INT;
				// Entering fullscreen hides the status bar, keeps the screen awake and dims the
				// system bars; leaving fullscreen clears both flags and shows the bars again.
				if (isFullscreen) {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					// Level 14 is the minimum API checked before setSystemUiVisibility is called.
					if (currentapiVersion >= 14) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (currentapiVersion >= 14) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});

		videoWebView.setWebChromeClient(chromeClient);
		videoWebView.loadUrl(url);

	}


	@Override
	public void onBackPressed() {
		// A true result means the client handled the press by leaving fullscreen, so nothing else
		// happens; otherwise the page goes back one step, or the activity closes when there is no
		// history.
		if (!chromeClient.onBackPressed()) { // Ask the chrome client if the video is in full screen, if it not, it's safe to go back
			if (videoWebView.canGoBack()) {
				videoWebView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Ids 0, 1 and 2 open, copy or share the current url, home finishes the activity, and every
	 * item counts as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId_ = item.getItemId();
		switch (itemId_) {
			case 0:
				DensityUtil.openInBrowser(this,url);
				break;
			case 1:
				DensityUtil.copyText(url, this);
				ToastUtil.show(this, "复制成功", 1);
				break;
			case 2:
				DensityUtil.share(this, url, "链接分享");
				break;
			case android.R.id.home:
				this.finish();
				break;
			default:
				break;
		}
		return true;
	}
}
