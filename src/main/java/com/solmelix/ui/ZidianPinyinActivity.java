/*
 * Shows the detail rows for one dictionary entry. The page URL comes from the intent extra
 * intnetvalue and the title from intnetvalue_key. loadData either parses the cached JSON on a
 * worker thread or runs PinyinLoadTask to scrape the page. Both paths post a List<VideoInfo> to
 * handler, which replaces the adapter's data. Opening the side drawer shows an ad.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.adpter.ZdianinfoAdpter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;
import com.solmelix.model.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZidianPinyinActivity extends BaseUI implements
		android.view.View.OnClickListener {

	private RecyclerView recyclerView;

	private ZdianinfoAdpter adapter;

	/**
	 * The URL to fetch, also used as the cache key. It becomes the empty string when the intent
	 * has no intnetvalue extra.
	 */
	private String pageUrl = "";

	/**
	 * Bound to the main thread. It replaces the adapter's rows with the list in msg.obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				adapter.setNewData((List<VideoInfo>) msg.obj);
				adapter.notifyDataSetChanged();

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zidian_pinyin_layout);

		setupUi();

		// This must be set before initViews, because initViews calls loadData, which reads
		// pageUrl.
		pageUrl = this.getIntent().hasExtra("intnetvalue") ? this.getIntent()
				.getStringExtra("intnetvalue") : "";

		initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initViews() {
		ImageView imageback = (ImageView) this.findViewById(R.id.imback);
		imageback.setOnClickListener(this);

		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.btn_arrow_white_left_normal);
		TextView Tview = (TextView) this.findViewById(R.id.title);
		Tview.setText(getIntent().hasExtra("intnetvalue_key") ? this
				.getIntent().getStringExtra("intnetvalue_key") : "");

		recyclerView = (RecyclerView) findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// The adapter starts with an empty list until handler delivers the rows.
		adapter = new ZdianinfoAdpter(new ArrayList<VideoInfo>(),
				this);

		recyclerView.setAdapter(adapter);

		loadData();

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa", newState + "====newState");

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa", "onDrawerOpened");
				// Each time the drawer opens, a new AdLoader is created and shows an ad.
				AdLoader customAdview = new AdLoader();
				customAdview.showAd(ZidianPinyinActivity.this);

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa", "onDrawerClosed");
			}
		});

	}

	/**
	 * 异步加载拼音字表
	 */
	class PinyinLoadTask extends
			AsyncTask<String, Integer, List<VideoInfo>> {

		private Context context;
		/**
		 * Set in doInBackground when the fetch throws IOException. onPostExecute reads it to show
		 * a timeout toast.
		 */
		private boolean failed;

		public PinyinLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected List<VideoInfo> doInBackground(String... params) {

			List<VideoInfo> NBeans = new ArrayList<VideoInfo>();

			try {

				// Each white-background row of a cellspacing=1 table becomes one VideoInfo. The
				// loops below overwrite on every match, so if a row has two p.font_14 elements,
				// the second one's text ends up in info. type and each link's span content work
				// the same way.
				Elements es = Jsoup.connect(params[0]).get()
						.select("table[cellspacing=1]");
				for (Element element : es) {

					Elements links = element.select("tr[bgcolor=#ffffff]");
					for (Element link : links) {

						VideoInfo bean = new VideoInfo();
						Elements Plinks = link.select("p[class=font_14]");
						for (Element plink : Plinks) {
							bean.info = plink.ownText();
						}

						Elements Pindexlinks = link.select("p[class=td]");
						for (Element plink : Pindexlinks) {
							bean.type = plink.ownText();
						}


						List<ArticleItem> listbean = new ArrayList<ArticleItem>();
						Elements alinks = link.select("a");
						// Each anchor in the row becomes an ArticleItem with its absolute link,
						// its own text, and the text of its last span as content.
						for (Element alink : alinks) {
							ArticleItem Bean = new ArticleItem();

							Log.i("aa", alink.attr("abs:href") + "-------->path");
							Log.i("aa", alink.ownText() + "-------->path");
							Bean.purl = alink.attr("abs:href");
							Bean.title = alink.ownText();

							Elements spanlinks = alink.select("span");
							for (Element plink : spanlinks) {
								Bean.content = plink.ownText();
							}

							listbean.add(Bean);

						}
						bean.Tvlist = listbean;

						NBeans.add(bean);



					}


				}

			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}

			return NBeans;
		}

		@Override
		protected void onPostExecute(List<VideoInfo> result) {
			super.onPostExecute(result);




			// The result is posted even when it is empty, so after a failure the list is set to
			// empty and the toast explains why.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
			if (failed) {
				ToastUtil.show(ZidianPinyinActivity.this, R.string.net_time_out, 0);
			}

			try {
				// doInBackground always returns a list, so result is not null here. Only a
				// non-empty list is cached, so a failed fetch never stores an empty entry.
				if (result.size() != 0) {
					String js = com.alibaba.fastjson.JSON.toJSONString(result);
					CacheUtil.saveCache(ZidianPinyinActivity.this, js,
							pageUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从网络加载数据
	 */
	private void loadPinyin(String path) {
		// Without a session the method shows a toast and returns, and the list stays empty.
		if(!checkSession()) {
			ToastUtil.show(this, R.string.not_login, Toast.LENGTH_SHORT);
			return ;
		}
		PinyinLoadTask task = new PinyinLoadTask(this);
		task.execute(new String[] { path });
	}

	private void loadData() {
		// If a cache exists, the network is not contacted at all. The cached JSON is parsed off
		// the main thread, and any exception is only printed.
		if (!CacheUtil.hasCache(this, pageUrl)) {
			loadPinyin(pageUrl);
		} else {
			new Thread() {
				@SuppressWarnings("unchecked")
				public void run() {
					try {
						String retstr = CacheUtil.readCache(ZidianPinyinActivity.this,
								pageUrl);
						List<VideoInfo> mvbeans = com.alibaba.fastjson.JSON.parseArray(retstr,
								VideoInfo.class);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = mvbeans;
						handler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.imback) {
			this.finishWithSlide(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishWithSlide(this);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
