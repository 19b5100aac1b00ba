/*
 * Shows one article in a WebView. The article URL comes from the "intnetvalue" intent extra. A
 * cached HTML fragment stored under that URL is used when present; otherwise ContentLoadTask
 * scrapes the paragraphs of the J_Contents div. buildPage wraps the fragment in the res.html asset
 * template before loading. Each opening also records the URL and key in the Thistory table,
 * updating an existing row or inserting a new one.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solmelix.db.LocalDatabase;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.HistoryDao;
import com.solmelix.util.LoadingDialogHelper;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EHistoryContentActivity extends BaseUI implements View.OnClickListener {

	private WebView contentView;
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_content);

		setupUi();

		// Both extras default to an empty string when absent.
		String url = "";
		if (getIntent().hasExtra("intnetvalue")) {
			url = getIntent().getStringExtra("intnetvalue");
		}
		key = "";
		if (getIntent().hasExtra("intnetvalue_key")) {
			key = getIntent().getStringExtra("intnetvalue_key");
		}
		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnback).setVisibility(View.VISIBLE);
		contentView = (WebView) findViewById(R.id.tvcontent);
		contentView.setBackgroundColor(getResources().getColor(R.color.datetimepicker_dialog_holo_light_frame_color));
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		contentView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		loadContent(url);
		contentView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}

			// Returning true cancels every link navigation inside the view, so the article stays
			// displayed.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

		});

		// A URL already in history has its row updated; otherwise a new row is inserted. Both use
		// the same values built from the URL, the key and 7.
		if (HistoryDao.isInHistory(url, this)) {
			LocalDatabase.getInstance(this).updateByUrl("Thistory",
					HistoryDao.buildHistoryValues(url, key, 7), url);
		} else {
			LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(url, key, 7),
					"Thistory");
		}

		getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
		setupAd();
	}

	private void setupAd() {
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.banner_bottomcontainer);
		AdLoader customAdview = new AdLoader();
		customAdview.loadBanner(jyxpview, EHistoryContentActivity.this, "YOUR_CONTENT_AD_ID");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: {
			finishWithSlide(this);
			break;
		}

		}
	}

	/**
	 * If reading or displaying the cached fragment throws, the code falls back to the network just
	 * as on a cache miss. Both network paths stop with a toast when checkSession fails.
	 */
	private void loadContent(String url) {
		if (CacheUtil.hasCache(this,url)) {
			try {

				String str = CacheUtil.readCache(this,url);

				contentView.loadDataWithBaseURL(null, buildPage(str), null, "utf-8", null);
				// The raw fragment, without the template, is kept as the view's tag.
				contentView.setTag(str);
			} catch (Exception e) {
				e.printStackTrace();
				if (!checkSession()) {
					ToastUtil.show(this, R.string.network_state, 0);
					return;
				}

				ContentLoadTask pcask = new ContentLoadTask(this,null);
				pcask.execute(url);
			}
		} else {

			if (!checkSession()) {
				ToastUtil.show(this, R.string.network_state, 0);
				return;
			}

			ContentLoadTask pcask = new ContentLoadTask(this,null);
			pcask.execute(url);

		}
	}

	/**
	 * The template is expected to open the html and body elements, which this method closes. If
	 * the asset cannot be read, the template is empty and only the fragment and closing tags
	 * remain.
	 */
	private String buildPage(String content) {
		StringBuffer sb = new StringBuffer();
		String html = readTemplate();
		sb.append(html);
		sb.append(content);
		sb.append("</body></html>");
		return sb.toString();
	}

	private String readTemplate() {
		String html = "";
		try {
			AssetManager mAssetManager = this.getApplicationContext().getAssets();
			InputStream mInputStream = mAssetManager.open("res.html");
			html = CacheUtil.readStream(mInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The loading dialog appears as soon as the task is constructed, before execute, and
	 * onPostExecute dismisses it.
	 */
	class ContentLoadTask extends AsyncTask<String, Integer, String> {
		public ContentLoadTask(Context context, ListCallback onbacklinstenr) {
			super();
			LoadingDialogHelper.showLoading(EHistoryContentActivity.this);
		}
		@Override
		protected String doInBackground(String... params) {

			StringBuffer rest = new StringBuffer();
			try {
				Elements pdives = Jsoup.connect(params[0]).get().select("div[id=J_Contents]");
				for (Element pdiv : pdives) {
					// Each paragraph's inner HTML is appended followed by a break tag, with the
					// text of the divpage string resource removed from it.
					Elements dives = pdiv.select("P");
					for (Element divs : dives){
						// Reaching a paragraph that contains the zw_ending text stops only the
						// paragraph loop for the current div; any later matching div is still
						// read.
						if(divs.text().contains(getResources().getString(R.string.zw_ending)))
							break;
						String strdiv=divs.html();
						if(strdiv!=null&&strdiv.contains(getResources().getString(R.string.divpage))){
							strdiv=strdiv.replace(getResources().getString(R.string.divpage),"");
						}
						rest.append(strdiv+"</br>");
					}
					
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only results longer than 30 characters are cached. An empty scrape (length 0) is
			// shown but not stored, so a later visit tries the network again.
			if (rest.toString().length() > 30) {
				CacheUtil.saveCache(EHistoryContentActivity.this,rest.toString(),params[0]);
			}
			return rest.toString();
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LoadingDialogHelper.dismissLoading();
			try {
				// An empty result still loads the template with its closing tags, giving a blank
				// article instead of an error.
				contentView.loadDataWithBaseURL(null, buildPage(result), null, "utf-8", null);
				contentView.setTag(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
