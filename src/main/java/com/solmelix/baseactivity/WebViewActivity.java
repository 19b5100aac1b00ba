/*
 * Shows a web page from the intent URL with pull-to-refresh, a JavaScript bridge named jscall, and
 * a check on each link it follows. A URL ending in .apk opens the download dialog. Any other link
 * is probed by ContentTypeTask, which reads the start of the response to guess its content type.
 * HTML or an unknown type loads in the page and becomes the new url, while any other type opens
 * the download dialog. Finished loads send message 1 to the handler to stop the spinner.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.UpdateDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.core.AsyncTask;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	WebView webView;
	SwipeRefreshLayout refreshLayout;
	String url;
	/**
	 * Message 1 comes from onPageFinished and turns off the refresh spinner.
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
		// A missing extra becomes an empty string, never null, so the isEmpty check below falls
		// back to the portal page.
		url = getIntent().hasExtra("intenturlkey") ? getIntent().getStringExtra("intenturlkey") : "";
		// Nothing guards this block, so the theme must give a support action bar;
		// getSupportActionBar returns null otherwise.
		ActionBar actionBar =  getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		if (getIntent().hasExtra("intenttitlekey")) {
			actionBar.setTitle(getIntent().getStringExtra("intenttitlekey"));
		} else {
			actionBar.setTitle(R.string.webview_name);
		}
		if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
			setContentView(R.layout.no_net);
		} else {
			setContentView(R.layout.webview_ui);
			webView = (WebView) this.findViewById(R.id.webView);
			refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh);
			refreshLayout.setOnRefreshListener(this);
			WebSettings webSettings = webView.getSettings();
			// 设置WebView属性，能够执行JavaScript脚本
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			// Page scripts reach the JsBridge methods through the global name jscall, for example
			// jscall.callPhone(text).
			webView.addJavascriptInterface(new JsBridge(), "jscall");
			webSettings.setSupportZoom(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			if(DensityUtil.isEmpty(url)){
				webView.loadUrl("http://portal.example/app.html");
			}else{
				// Posted to the view's queue, so the spinner is turned on after the layout has
				// run.
				webView.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(true);
					}
				});
				webView.loadUrl(url);
				// The page still loads, and an .apk URL also opens the download dialog on top of
				// it.
				if(url.endsWith(".apk")){
					showDownloadDialog(url, false, getApplication().getPackageName());
				}
			}

			Log.i("aa", "url====" + url);
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					handler.sendEmptyMessage(1);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					Log.i("aa", "url====" + url);
					// Returning true below stops the WebView from loading the link itself. Either
					// the dialog opens, or the task's callback loads the link once its type is
					// known.
					if(url!=null&&!url.equals("")&&url.endsWith(".apk")){
						showDownloadDialog(url, false, getApplication().getPackageName());
					}else {
						ContentTypeTask task = new ContentTypeTask(WebViewActivity.this, new ContentTypeCallback() {
							@Override
							public void onResult(String filetype) {
								// For example, text/html or a null result loads in the page, while
								// image/png opens the download dialog; both branches inside open
								// the same dialog.
								if (!TextUtils.isEmpty(filetype) && !filetype.equals("text/html")) {
									if (filetype.equals("application/zip")) {
										showDownloadDialog(url, false, getApplication().getPackageName());
									} else {
										showDownloadDialog(url, false, getApplication().getPackageName());
									}
								} else {
									// Records the followed link as the current url, so that
									// refresh and the menu actions use it from now on.
									WebViewActivity.this.url = url;
									webView.loadUrl(url);
                                    refreshLayout.setRefreshing(true);
                                }
							}
						});
						task.execute(url);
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

	/**
	 * Fixed prompt and message strings are used here; the dialog is widened to the display width
	 * once it is shown.
	 */
	private void showDownloadDialog(String url,boolean isdisplay,String pakage) {
		UpdateDialog dialog = new UpdateDialog(this);
		dialog.show();
		dialog.setDownloadUrl(url,pakage);
		dialog.showDownloadPrompt(getResources().getString(
				R.string.down_soft_tip));
		dialog.setMessage(getResources().getString(R.string.down_soft));
		dialog.showForceUpdate(isdisplay);
		//显示对话框宽度尽可能广一点容易点击
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); //设置宽度 全屏
		dialog.getWindow().setAttributes(lp);

	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// 添加
		menu.add(0, 0, 1, "在浏览器中打开");
		menu.add(0, 1, 1, "复制链接");
		menu.add(0, 2, 1, "分享");
		return super.onCreateOptionsMenu(menu);
	}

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
		// Reloads the current url, which the link handler may have replaced; an empty url loads
		// the portal page.
		if(DensityUtil.isEmpty(url)){
			webView.loadUrl("http://portal.example/app.html");
		}else{
			webView.loadUrl(url);
		}
		Log.i("aa", "============load=======");
	}

	/**
	 * 定义JsBridge类,在类中编写被调用的Android方法 扩展性能:可以将此类写在其他文件中以提高扩展性
	 */
	public class JsBridge {

		// 必须要写的注解，否则无法调用相关的方法
		@JavascriptInterface
		public void callPhone(String msg) {
			System.out.println("JS调用了Android的callPhone方法");
			// Called from page script as jscall.callPhone; the page's string is passed to
			// DensityUtil.callPhone.
			DensityUtil.callPhone(WebViewActivity.this,msg);
		}
		@JavascriptInterface
		public void sendEmail(String msg) {
			System.out.println("JS调用了Android的sendEmail方法");
			// Called from page script as jscall.sendEmail, with the page's string passed to
			// DensityUtil.sendEmail.
			DensityUtil.sendEmail( WebViewActivity.this,msg);
		}

	}
	//获取文件的类型
	interface ContentTypeCallback {
		/**
		 * Receives the guessed MIME type, which may be null.
		 */
		void onResult(String filetype);
	}
	/**
	 * Opens a connection to the URL in params[0] and guesses the content type from the first bytes
	 * of the body. It hands the result, or null when the guess or the connection fails, to the
	 * callback. Each link makes a new task, so the fileType field starts out null every time.
	 */
	class ContentTypeTask extends AsyncTask<String, Integer, String> {
		private Context context;
		String  fileType;
		private   ContentTypeCallback callback;

		public ContentTypeTask(Context context, ContentTypeCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection urlconnection = null;
			try {
				URL url = new URL(params[0]);
				urlconnection = (HttpURLConnection) url.openConnection();
				urlconnection.connect();
				BufferedInputStream bis = new BufferedInputStream(urlconnection.getInputStream());
				 // guessContentTypeFromStream needs mark support, which BufferedInputStream gives;
				 // it returns null when no known signature matches.
				 fileType = HttpURLConnection.guessContentTypeFromStream(bis);
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (urlconnection != null) {
					urlconnection.disconnect();
				}
			}
			// Still null when an IOException occurred, which the callback treats like HTML.
			return fileType;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("aa", "filetype==" + result);
			// The callback may be null, in which case the result is dropped.
			if (callback != null) {
				callback.onResult(result);
			}

		}
	}
}
