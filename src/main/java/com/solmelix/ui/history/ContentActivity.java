/*
 * Displays the HTML text of one article. The text comes from the cache or is loaded with
 * ChapterLoadTask, and the screen offers previous and next buttons, pull-to-refresh and a menu for
 * the directory, copy and share. The Article arrives under "intentkey_value", and the optional
 * mark values under "intentkey_mark". showContent renders the loaded CourseDetail and tags both
 * buttons with it. onClick later reads that tag to find the neighbouring links. When the text is
 * not empty, showContent also writes the title and address into the mark values and updates the
 * history table. Moving to a neighbour starts a new instance of this activity with the same mark
 * values and finishes the current one.
 */
package com.solmelix.ui.history;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.util.AdLoader;
import com.umeng.umcrash.R;

import com.solmelix.model.Article;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import app.web.tasks.ChapterLoadTask;
import app.web.tasks.LoadCallback;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ContentActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private SwipeRefreshLayout refreshLayout;

	private TextView contentView;
	private ImageView downButton;
	private ImageView upButton;

	/**
	 * Read from the intent in onCreate and dereferenced at once. Its jhtml is the cache key, the
	 * address to load and the "option" value saved to history.
	 */
	private Article chapter;

	/**
	 * Falls back to an empty ContentValues. The same object is passed on to neighbour screens and
	 * to ChapterActivity, and it is used for the history update.
	 */
	private ContentValues extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow();

		chapter = (Article) this.getIntent().getSerializableExtra("intentkey_value");
		extras = this.getIntent().hasExtra("intentkey_mark") ? (ContentValues) this.getIntent().getParcelableExtra("intentkey_mark") : new ContentValues();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle(chapter.jtitle);

		setContentView(R.layout.activity_content);

		initViews();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);

		contentView = (TextView) findViewById(R.id.content);
		downButton = (ImageView) findViewById(R.id.down);
		upButton = (ImageView) findViewById(R.id.up);

		downButton.setOnClickListener(this);
		upButton.setOnClickListener(this);

		// Starts loading the content before the ad container is filled.
		loadContent(chapter.jhtml);

		LinearLayout search = (LinearLayout) findViewById(R.id.jyx_adfr);
		AdLoader app = new AdLoader();
		app.loadAd(search,this,"");
	}

	private void loadContent(String html) {
		ChapterLoadTask task = new ChapterLoadTask(this, new ContentLoadCallback());
		Log.i("aa", html + "=====请求链接");
		// On the cache path, parsing is not wrapped in a try block. A null parse result is handled
		// by showContent, which shows the no-content message.
		if (CacheUtil.hasCache(this, html)) {
			String string = CacheUtil.readCache(this, html);

			CourseDetail jbaseBean = JSON.parseObject(string, CourseDetail.class);
			showContent(jbaseBean);
		} else {
			if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(true);
					}
				});
				task.execute(html);
			} else {
				Snackbar.make(refreshLayout, R.string.nonet, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}

		}
	}

	@Override
	public void onClick(View v) {
		Article chapter = new Article();
		// The tag is the CourseDetail that showContent stored on both buttons. It carries the
		// links to the neighbouring articles.
		CourseDetail content = (CourseDetail)v.getTag();
		chapter.jtitle = content.jtitle;

		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.down:

				Log.i("aa",content.downhtml+"==========");
				// A link that ends in "index.html" closes this screen instead of opening another
				// article.
				if (content.downhtml.endsWith("index.html")) {
					finish();
				} else {
					// Opens the next article in a new ContentActivity with the same mark values,
					// then finishes this one so that only one content screen stays on the back
					// stack.
					chapter.jhtml = content.downhtml;
					intent.putExtra("intentkey_value", chapter);
					intent.putExtra("intentkey_mark", extras);
					intent.setClass(this, ContentActivity.class);
					this.startActivity(intent);
					this.finish();
				}
				break;
			case R.id.up:
				// Works the same way as the down branch, but uses the previous-article link.
				if (content.uphtml.endsWith("index.html")) {
					finish();
				} else {
					chapter.jhtml = content.uphtml;
					intent.putExtra("intentkey_value", chapter);
					intent.putExtra("intentkey_mark", extras);
					intent.setClass(this, ContentActivity.class);
					this.startActivity(intent);
					this.finish();
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always goes to the network and bypasses the cache that the first load checks.
		if (NetworkUtil.getInstance().isNetworkAvailable(this)) {
			ChapterLoadTask task = new ChapterLoadTask(this, new ContentLoadCallback());
			task.execute(chapter.jhtml);
		} else {
			refreshLayout.setRefreshing(false);
			Snackbar.make(refreshLayout, R.string.nonet, Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
	}

	private void showContent(CourseDetail content) {
		if (content == null) {
			refreshLayout.setRefreshing(false);
			Snackbar.make(refreshLayout, R.string.zwdjx, Snackbar.LENGTH_LONG).setAction("Action", null).show();
			return;
		}
		try {
				// Empty content is shown as an empty string. Any other content is rendered from
				// HTML into styled text.
				contentView.setText(DensityUtil.isEmpty(content.jcontent) ? "" : Html.fromHtml(content.jcontent));
			getSupportActionBar().setTitle(content.jtitle);
			refreshLayout.setRefreshing(false);
				// Both buttons get the latest content on every call, so a refresh also updates the
				// links that onClick follows.
				downButton.setTag(content);
				upButton.setTag(content);
			// A button is only ever made visible here, when its link is not empty. Nothing in this
			// method hides it again.
			if (!DensityUtil.isEmpty(content.downhtml)) {
				downButton.setVisibility(View.VISIBLE);
			}

			if (!DensityUtil.isEmpty(content.uphtml)) {
				upButton.setVisibility(View.VISIBLE);
			}
			// History is written only when there is text. The mark values gain "c_Name" and
			// "option", and the row whose "real_html" matches the value already held in the mark
			// values is updated.
			if (DensityUtil.isEmpty(content.jcontent)) {
				Snackbar.make(refreshLayout, R.string.zwdjx, Snackbar.LENGTH_LONG).setAction("Action", null).show();
			} else {
				this.extras.put("c_Name", content.jtitle);
				this.extras.put("option", this.chapter.jhtml);
				HistoryDbManager.getInstance(this).update(extras, "db_table_name_subject", "real_html", extras.getAsString("real_html"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ContentLoadCallback implements LoadCallback {

		@Override
		public void onTitleListLoaded(List<ContentItem> list) {

		}

		@Override
		public void onBookDetailLoaded(CourseDetail content) {
			showContent(content);
		}

		@Override
		public void onLinkListLoaded(List<Article> chapters) {

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// Builds a CourseDetail from the mark values "Name" and "real_html" and opens
			// ChapterActivity with it. That activity uses jstarthtml as its cache key and load
			// address.
			case R.id.btn_Fav:
				CourseDetail jbasebean = new CourseDetail();
				jbasebean.jtitle = extras.getAsString("Name");
				jbasebean.jstarthtml = extras.getAsString("real_html");
				Log.i("aa",jbasebean.jstarthtml+"=====================");
				Intent intent=new Intent();
				intent.setClass(this, ChapterActivity.class);
				intent.putExtra("INTENTKEY_flag", jbasebean);
				intent.putExtra("intentkey_mark", extras);
				startActivity(intent);
				break;
			case R.id.btn_Copy:
				// Copies the text exactly as displayed, after HTML rendering, and only when it is
				// not empty.
				String copy_text = contentView.getText().toString();
				if (!DensityUtil.isEmpty(copy_text)) {
					DensityUtil.copyToClipboard(copy_text, this);
					Snackbar.make(contentView, R.string.yfzdjt, Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}
				break;
			case R.id.btn_Share:
				// Shares the rendered text and uses the short app name as the share title.
				String sharestr = contentView.getText().toString();
				if (!DensityUtil.isEmpty(sharestr)) {
					DensityUtil.share(this, sharestr, this.getResources().getString(R.string.app_nameshort));
				}
				break;

			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, including ones that no case handles.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.historycontent, menu);
		return true;
	}
}
