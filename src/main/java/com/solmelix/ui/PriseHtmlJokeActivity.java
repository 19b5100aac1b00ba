/*
 * Shows a paged list of joke articles scraped by ArticleListTask from pages named baseUrl plus the
 * page number plus ".html", starting from a cached copy of page 1 when one exists. pageNumber is
 * the shared cursor: loadJokes always requests the current page, and pageHandler advances it only
 * after a non-empty page is shown, so a later load-more after an empty load asks for the same page
 * again. Results reach the main thread through pageHandler and cacheHandler.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.JokeAdpter;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.widget.RecyclerFooterView;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;
import app.parse.ArticleListTask;

import java.util.ArrayList;
import java.util.List;

public class PriseHtmlJokeActivity extends BaseUI implements View.OnClickListener {

	private RecyclerView recyclerView;
	private JokeAdpter adapter;

	/**
	 * Next page to request; stays 1 until the first page arrives.
	 */
	int pageNumber = 1;

	public String baseUrl = "http://xiaohua.zol.com.cn/new/";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prise_html_joke);
		setupUi();
		// initViews must run first, since loadJokes uses the adapter it creates.
		initViews();

		loadJokes(1, baseUrl);



	}

	private void initViews() {
		ImageView imageback = (ImageView) findViewById(R.id.ImageBack);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.btn_back_selector);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(getIntent().hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "");

		recyclerView = (RecyclerView)findViewById(R.id.recycle_joke_html);
		adapter = new JokeAdpter(new ArrayList<ArticleItem>(), this);
		recyclerView.setAdapter(adapter);

		// Shows cached page 1 at once while the network request below is still running.
		loadCachedJokes();

		adapter.setEnableLoadMore(true);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadJokes(pageNumber, baseUrl);
			}
		}, recyclerView);

		//左右抽屉和下面推荐广告
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa", "onDrawerOpened");
				AdLoader customAdview = new AdLoader();
				customAdview.showDrawerAd(PriseHtmlJokeActivity.this);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa", "onDrawerClosed");
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa", newState + "====newState");
			}
		});
	}

	/**
	 * Example: with pageNumber 3 the request is baseUrl + "3.html". When offline, the footers are
	 * replaced by one showing the connection tip and no request is sent.
	 */
	private void loadJokes(int index, String path){
		if (!checkSession()) {
			if (!checkSession()){
				adapter.removeAllFooterView();
				RecyclerFooterView footerView = new RecyclerFooterView(this);
				footerView.setText(R.string.tips_check_connection);
				adapter.addFooterView(footerView);

				return;
			}
			return;
		}
		ArticleListTask tsk = new ArticleListTask(this, new ListCallback() {
				@Override
				public void onListLoaded(List<ArticleItem> data) {
					// Only pages with more than five items are cached, keyed by the same URL that
					// was requested.
					if (data != null &&  data.size() > 5){
						String text = JSON.toJSONString(data);
						CacheUtil.writeCache(PriseHtmlJokeActivity.this, text, baseUrl + pageNumber +".html");
					}
					// Null or empty pages post what 0; all others post what 1 with the list.
					if (data == null ||  data.size() == 0){
						pageHandler.sendEmptyMessage(0);
					} else {
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1;
						pageHandler.sendMessage(msg);
					}
				}
			});
		tsk.execute(baseUrl + pageNumber + ".html");
	}


	private void loadCachedJokes(){
		final String cacheKey = baseUrl + pageNumber + ".html";
		if (!CacheUtil.hasCache(PriseHtmlJokeActivity.this, cacheKey)){
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						String retstr =CacheUtil.readCache(PriseHtmlJokeActivity.this, cacheKey);
						List<ArticleItem> mvbeans = JSON.parseArray(retstr, ArticleItem.class);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = mvbeans;
						cacheHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		}

	}



	//	Handler
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Page 1 replaces the list, including any cached rows; later pages are
					// appended. Incrementing here makes the next load-more ask for the following
					// page.
					if(pageNumber == 1){
						adapter.setNewData((List<ArticleItem>) msg.obj);
					} else {
						adapter.getData().addAll((List<ArticleItem>) msg.obj);
					}
					adapter.loadMoreComplete();
					adapter.notifyDataSetChanged();
					pageNumber++;
					break;
				// An empty page replaces the footers with a default RecyclerFooterView and leaves
				// pageNumber unchanged.
				case 0:
					adapter.removeAllFooterView();
					RecyclerFooterView footerView = new RecyclerFooterView(PriseHtmlJokeActivity.this);
					adapter.addFooterView(footerView);
					break;
			}
		}
	};
	private Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignored once pageNumber has passed 1, so cached data arriving after the live first
			// page cannot overwrite it.
			if (msg.what == 1 && pageNumber == 1){
				adapter.setNewData((List<ArticleItem>) msg.obj);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ImageBack:
				this.finishWithSlide(this);
				break;
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the slide and returns true, so the default back handling does not
		// also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
