/*
 * Shows a swipe-back web screen whose main job is to offer a download for the URL passed in the
 * intent. If there is no network, it shows the no_net layout and nothing else is set up. Otherwise
 * an empty URL loads a fixed portal page, while a non-empty URL opens the UpdateDialog instead of
 * loading. Every link the page follows goes through the same choice. Finished page loads post
 * message 1 to the handler, which stops the pull-to-refresh spinner. The options menu opens,
 * copies or shares the URL.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.UpdateDialog;

public class DownWebAcitivity extends BaseSwipeBackActivity implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener {

	WebView webView;
	SwipeRefreshLayout refreshLayout;
	String url;
	String appName,appText;
	/**
	 * Message 1, sent from onPageFinished, hides the refresh spinner.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshLayout.setRefreshing(false);
				break;

			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes an empty string, never null, so the later isEmpty checks pick
		// the portal page.
		url = getIntent().hasExtra("intenturlkey") ? getIntent().getStringExtra("intenturlkey") : "";
		appName= getIntent().hasExtra("appname") ? getIntent().getStringExtra("appname") : "";
		appText= getIntent().hasExtra("apptext") ? getIntent().getStringExtra("apptext") : "";
		initSwipeBack();
		// Any exception here, such as a null action bar, is swallowed, and the screen simply has
		// no title setup.
		try {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			if (getIntent().hasExtra("intenttitlekey")) {
				actionBar.setTitle(getIntent().getStringExtra("intenttitlekey"));
			} else {
				actionBar.setTitle(R.string.webview_name);
			}

		} catch (Exception e) {
		}
		// With no network, webView and refreshLayout stay null and no client or refresh listener
		// is set.
		if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
			setContentView(R.layout.no_net);
		} else {
			setContentView(R.layout.webview_ui);
			webView = (WebView) this.findViewById(R.id.webView);
			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
			refreshLayout.setOnRefreshListener(this);
			WebSettings webSettings = webView.getSettings();
			// 设置WebView属性，能够执行JavaScript脚本
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setHorizontalScrollBarEnabled(false);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// A non-empty URL is not loaded into the page at first; only the download dialog
			// appears, and the page stays blank until a refresh.
			if(DensityUtil.isEmpty(url)){
				webView.loadUrl("http://1.portal.example/app.html");
			}else{
				showDownloadDialog(url, false, getApplication().getPackageName(),
						appName, appText);
			}


			// Set after the first load or dialog call, so that the client also handles every later
			// navigation.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					handler.sendEmptyMessage(1);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true below means the WebView never loads the link itself: an empty
					// URL reloads the portal, and any other link opens the download dialog with
					// the app name and text from the intent.
					if(DensityUtil.isEmpty(url)){
						webView.loadUrl("http://1.portal.example/app.html");
					}else{
						showDownloadDialog(url, false, getApplication().getPackageName(),
								appName,appText);
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}

	}
	//更新
	private void showDownloadDialog(String url,boolean isdisplay,String pakage,String name,
									String text) {
		// Shows the dialog before setting its URL, prompt and message, then widens its window to
		// the display width so that the buttons are easy to tap.
		UpdateDialog dialog = new UpdateDialog(this);
		dialog.show();
		dialog.setDownloadUrl(url,pakage);
		dialog.showDownloadPrompt(TextUtils.isEmpty(name) ?getResources().getString(
				R.string.down_soft_tip) : name);
		dialog.setMessage(TextUtils.isEmpty(text) ? getResources().getString(
				R.string.down_soft) : text);
		dialog.showForceUpdate(isdisplay);
		//显示对话框宽度尽可能广一点容易点击
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度 全屏
		dialog.getWindow().setAttributes(lp);

	}
	/**
	 * The item ids 0, 1 and 2 here are the cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// 添加
		menu.add(0, 0, 1, "在浏览器中打开");
		menu.add(0, 1, 1, "复制链接");
		menu.add(0, 2, 1, "分享");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Acts on the url field from the intent: 0 opens it in a browser, 1 copies it and shows a
	 * toast, 2 shares it, and home closes the screen. It always reports the item as handled.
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

	@Override
	public void onRefresh() {
		// Pull-to-refresh loads the intent URL into the page itself, or the portal page when that
		// URL is empty.
		if(DensityUtil.isEmpty(url)){
			webView.loadUrl("http://1.portal.example/app.html");
		}else{
			webView.loadUrl(url);
		}
	}
}
