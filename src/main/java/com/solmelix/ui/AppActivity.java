/*
 * Hosts a web page in a JavaScript-enabled WebView with caching turned off. The URL comes from the
 * intnetvalue extra, or a default page is used when that extra is absent. Every navigation stays
 * inside this WebView, except links ending in .apk, which open an UpdateDialog given that link and
 * this app's package name. Back finishes the activity with BaseUI's slide animation.
 */
package com.solmelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Toast;

import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.UpdateDialog;
import com.umeng.umcrash.R;

public class AppActivity extends BaseUI implements View.OnClickListener {
	private WebView webView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		String url="";
		if (this.getIntent().hasExtra("intnetvalue")) {
			Intent intent = getIntent();
			url = intent.getStringExtra("intnetvalue");
		}
		// This must come before setContentView, because Android rejects window features requested
		// after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewer);
		// Applies BaseUI's header theme and ad view, both of which need the layout set above.
		setupUi();
		this.findViewById(R.id.img_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.video_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 // A missing or empty extra loads the default apps page.
		 if(TextUtils.isEmpty(url)){
			 webView.loadUrl("https://apps.example/app.html");
		 }else{
			 webView.loadUrl(url);
		 }
		 webView.setBackgroundColor(getResources().getColor(R.color.app_white));
		 WebSettings setting=webView.getSettings(); 
		 setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ScrollView scrollView=(ScrollView)findViewById(R.id.webscroll_view);
		webView.setWebViewClient(new WebViewClient(){
			           @Override
			           public void onPageFinished(WebView view, String url){
			                super.onPageFinished(view, url);
			                pageHandler.sendEmptyMessage(1);
			           }  
			           @Override       
			           public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        	   // Both branches return true, so the WebView never navigates on its own:
			        	   // .apk links go to the update dialog with force update off, and every
			        	   // other URL is loaded into this same WebView.
			        	   if (url != null && !url.equals("") && url.endsWith(".apk")) {
								showUpdateDialog(url,false,getApplication().getPackageName());
								
							}else{
								webView.loadUrl(url);
							}
			                return true;
			           }
			           
			}); 
		 
		// Only network availability is checked here, after the page load has already started; with
		// no network the activity just shows a toast.
		if (!checkSession()) {
			ToastUtil.show(this, R.string.loading_faild, Toast.LENGTH_SHORT);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			this.finishWithSlide(this);
		}
	}


	private Handler pageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;

			default:
				break;
			}
		}

	};

	/**
	 * isdisplay is passed on to showForceUpdate; after the dialog is shown, its window width is
	 * set to the full display width.
	 */
	private void showUpdateDialog(String url,boolean isdisplay,String pakage) {
		UpdateDialog dialog = new UpdateDialog(this, R.style.updateDialog);
		dialog.show();
		dialog.setDownloadUrl(url,pakage);
		dialog.showDownloadPrompt(getResources().getString(R.string.tips));
		dialog.setMessage(getResources().getString(R.string.notifycation));
		dialog.showForceUpdate(isdisplay);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度

		dialog.getWindow().setAttributes(lp);
	}

}
