/*
 * Shows the list of articles for the CourseDetail passed in the intent, in a two-column grid with
 * pull-to-refresh. onCreate reads the course and optional mark values and sets the title. It then
 * uses the cached list stored under jstarthtml if one parses, or else starts DirectoryLoadTask
 * when a network is available. Both paths end in showChapters, which fills the adapter and stops
 * the refresh indicator. The mark values are passed to the adapter along with the list.
 */
package com.solmelix.ui.history;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.solmelix.adpter.ChapterAdapter;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.NetworkUtil;

import com.solmelix.model.Article;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import app.web.tasks.DirectoryLoadTask;
import app.web.tasks.LoadCallback;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private ChapterAdapter adapter;
	private List<Article> chapters = new ArrayList<>();
	/**
	 * Read from the "INTENTKEY_flag" extra and dereferenced at once, so the caller must supply it.
	 * jstarthtml serves as both the cache key and the address given to the load task.
	 */
	private CourseDetail chapter;
	/**
	 * Set to an empty ContentValues when no "intentkey_mark" extra is present, so the adapter
	 * always receives a non-null object.
	 */
	private ContentValues extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow();

		chapter = (CourseDetail) this.getIntent().getSerializableExtra(
				"INTENTKEY_flag");

		extras = this.getIntent().hasExtra("intentkey_mark") ? (ContentValues) this
				.getIntent().getParcelableExtra("intentkey_mark")
				: new ContentValues();

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle(chapter.jtitle);

		setContentView(R.layout.activity_list);

		initViews();

		// Created before the cache check, but run only on the paths that load from the network.
		DirectoryLoadTask task = new DirectoryLoadTask(this,
				new ChapterLoadCallback());

		Log.i("aa", chapter.jstarthtml+"=====chapter请求链接");
		// use the cached list when present, otherwise load it
		if (CacheUtil.hasCache(this, chapter.jstarthtml)) {
			String string = CacheUtil.readCache(this, chapter.jstarthtml);
			try {

				// The cached text is parsed as Article objects and cast through raw types. Any
				// exception here falls through to the same network load used when there is no
				// cache.
				List<Jc_HttpCData> jbaseBean = (List) JSON.parseArray(string, Article.class);
				showChapters((List<Article>) (Object)jbaseBean);
			} catch (Exception ex) {
				ex.printStackTrace();

				if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
					// Posted to the view's queue so the indicator is turned on after the layout is
					// ready.
					refreshLayout.post(new Runnable() {
						@Override
						public void run() {
							refreshLayout.setRefreshing(true);
						}
					});
					task.execute(chapter.jstarthtml);

				} else {
					Snackbar.make(refreshLayout, R.string.nonet,
							Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}
			}

		} else {
			if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(true);
					}
				});
				task.execute(chapter.jstarthtml);
			} else {
				Snackbar.make(refreshLayout, R.string.nonet,
						Snackbar.LENGTH_LONG).setAction("Action", null).show();
			}
		}

	}

	private void showChapters(List<Article> chapters) {
		// A null or empty list shows a snackbar and leaves the adapter's current list in place.
		// The refresh indicator is cleared in every case.
		if (chapters == null || chapters.size() == 0) {
			Snackbar.make(refreshLayout, R.string.zwdjx,
					Snackbar.LENGTH_LONG).setAction("Action", null).show();
		} else if (chapters != null) {
			adapter.setChapters(chapters);
			adapter.notifyDataSetChanged();
		}
		refreshLayout.setRefreshing(false);
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		layoutManager = new LinearLayoutManager(this);

		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// Two columns. This grid manager is the one the list actually uses.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

		refreshLayout.setOnRefreshListener(this);

		adapter = new ChapterAdapter();

		adapter.setActivity(this);
		// Starts with the empty field list until the cache or the task supplies articles.
		adapter.setChapters(chapters);
		adapter.setMarkValues(extras);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Each refresh starts a new task for the same address. This path has no network check.
		DirectoryLoadTask task = new DirectoryLoadTask(this,
				new ChapterLoadCallback());
		task.execute(chapter.jstarthtml);
	}

	/**
	 * Handles only the link-list result and passes it to showChapters. The other two callbacks do
	 * nothing here.
	 */
	class ChapterLoadCallback implements LoadCallback {

		@Override
		public void onTitleListLoaded(List<ContentItem> list) {

		}

		@Override
		public void onBookDetailLoaded(CourseDetail chapter) {

		}

		@Override
		public void onLinkListLoaded(List<Article> chapters) {
			showChapters(chapters);
		}

	}
}
