package com.solmelix.view.videoweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the video screen; VideoChromeClient shows its full-screen video. */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
