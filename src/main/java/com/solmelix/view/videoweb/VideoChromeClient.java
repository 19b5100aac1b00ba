package com.solmelix.view.videoweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video: the video view goes into videoLayout while the page layout is hidden, and
 * back again when the page or the back key leaves full screen. The listener hears each change.
 */
public class VideoChromeClient extends WebChromeClient {

	public interface FullscreenListener {
		void onFullscreenChanged(boolean isFullscreen);
	}

	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;
	private View videoView;
	private CustomViewCallback callback;
	private FullscreenListener listener;

	public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setFullscreenListener(FullscreenListener listener) {
		this.listener = listener;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		this.callback = callback;
		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		if (listener != null) listener.onFullscreenChanged(true);
	}

	@Override
	public void onHideCustomView() {
		if (videoView == null) return;
		videoLayout.removeView(videoView);
		videoLayout.setVisibility(View.GONE);
		nonVideoLayout.setVisibility(View.VISIBLE);
		videoView = null;
		if (callback != null) callback.onCustomViewHidden();
		if (listener != null) listener.onFullscreenChanged(false);
	}

	@Override
	public View getVideoLoadingProgressView() {
		return loadingView;
	}

	/** Leaves full screen if a video is shown there; false when there was nothing to leave. */
	public boolean onBackPressed() {
		if (videoView == null) return false;
		onHideCustomView();
		return true;
	}
}
