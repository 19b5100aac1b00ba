/*
 * Lists books scraped from a web page. A cached JSON list stored under the page URL is used when
 * it exists; otherwise HistoryLoadTask fetches and parses the HTML with Jsoup in the background.
 * Its callback, run on the main thread, caches larger results and posts them to the handler. The
 * handler replaces the adapter data, or shows a toast when nothing was found.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.LinkItemAdapter;
import com.solmelix.irp.ListCallback;
import com.solmelix.model.ArticleItem;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.view.ClickableListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EHistory extends BaseUI implements View.OnClickListener {

	private LinkItemAdapter adapter;
	private ClickableListAdapter listAdapter;

	/**
	 * what == 1 carries a new ArticleItem list that replaces the current rows; what == 0 means the
	 * scrape found nothing.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 1:
				adapter.getData().clear();
				adapter.setData((List<ArticleItem>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 0:

				ToastUtil.show(EHistory.this, R.string.no_online_more, 0);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The page to scrape, also used as the key for its cached result.
	 */
	private String url="http://www.en8848.com.cn/fiction/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_program_list);
		setupUi();

		initViews();
		loadHistory(url);

	}

	private void initViews() {
		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnback).setVisibility(View.VISIBLE);
		ListView commandsListView = (ListView) findViewById(R.id.lvhistory);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.inentebook));

		adapter = new LinkItemAdapter();
		adapter.setActivity(EHistory.this);
		adapter.setData(new ArrayList<ArticleItem>());

		listAdapter = new ClickableListAdapter<ArticleItem>(getApplicationContext(), adapter);
		listAdapter.setViewType(2);
		commandsListView.setAdapter(listAdapter);

	}

	/**
	 * On a cache hit the network is not contacted, even if parsing the cached JSON throws.
	 */
	private void loadHistory(String url) {
		if(CacheUtil.hasCache(this,url)) {
			try {
				String str = CacheUtil.readCache(this, url);
				List<ArticleItem> mvbeans = JSON.parseArray(str, ArticleItem.class);
				adapter.getData().clear();
				adapter.setData(mvbeans);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			fetchOnline();
		}

	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that it closes the screen with the slide transition instead
		// of the default one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnback:
		{
			finishWithSlide(this);
			break;
		}
		
	   }
	}


	private void fetchOnline()
	{

		// If checkSession fails, a network-state toast is shown and no task is started.
		if (!checkSession()) {
			ToastUtil.show(this, R.string.network_state, 0);
			return;
		}

		// The task is built with a null callback and given one before execute, so onPostExecute
		// delivers the result.
		HistoryLoadTask tsk = new HistoryLoadTask(this, null);
		tsk.setCallback(new com.solmelix.irp.ListCallback() {
			@Override
			public void onListLoaded(List<ArticleItem> data) {
				// Only results with more than five items are cached. A partial scrape of, say,
				// three books is shown but not stored, so the next launch tries the network again.
				if (data != null && data.size() > 5) {
					String text = JSON.toJSONString(data);
					CacheUtil.saveCache(EHistory.this, text, url);

				}

				// Both null and empty results lead to the "no more online" toast.
				if ((data == null || data.size() == 0)) {
					handler.sendEmptyMessage(0);

				} else {
					Message mg = new Message();
					mg.obj = data;
					mg.what = 1;
					handler.sendMessage(mg);
				}

			}
		});
		tsk.execute(url);
	}


	class HistoryLoadTask extends AsyncTask<String, Integer, List<ArticleItem>> {
		private ListCallback callback;
		private Context context;

		public HistoryLoadTask(Context context,ListCallback onbacklinstenr){
			this.context=context;
			this.callback=onbacklinstenr;
		}
		@Override
		protected List<ArticleItem> doInBackground(String... params) {
			List<ArticleItem> NBeans = new ArrayList<>();
			try {

				// Each matching book div becomes one ArticleItem. The inner loops overwrite the
				// field each time, so if a div holds two links, the last href wins. Image src
				// values get the site host prefixed, while hrefs are resolved against the page URL
				// by Jsoup's abs: prefix.
				Elements es = Jsoup.connect(params[0]).get().select("div[class=yd-book-item yd-book-item-pull-left]");
				for (Element link : es) {
					ArticleItem Bean = new ArticleItem();
					Elements alinks = link.select("img");

					for (Element imagelink : alinks) {
						Bean.imagepath = "http://www.en8848.com.cn"+imagelink.attr("src");
					}

					Elements dalinks = link.select("a");

					for (Element plink : dalinks) {
						Bean.purl = plink.attr("abs:href");
					}

					Elements plik = link.select("h2");

					for (Element plink : plik) {
						Bean.title = plink.text();
					}

					
					NBeans.add(Bean);

				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return NBeans;
		}

		public void setCallback(ListCallback onbacklinstenr) {
			this.callback = onbacklinstenr;
		}

		/**
		 * Runs on the main thread and forwards the list to the callback, if one was set.
		 */
		@Override
		protected void onPostExecute(List<ArticleItem> result) {
			super.onPostExecute(result);
			if (this.callback != null) {

				this.callback.onListLoaded(result);
			}
		}
	}
	
}
