/*
 * Shows a list of article items and lets the user jump to one by title. Items come either from a
 * JSON copy cached under tangshiUrl, read on a background thread, or from a SubLinksTask fetch of
 * that same address. Both paths post the list to a main-thread handler, which installs it in the
 * adapter and builds the title suggestions for the search field. Typing scrolls to matching titles
 * as the text changes, while the search button selects a match only for non-empty input.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ArticleListAdapter;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.irp.ListCallback;
import com.solmelix.model.ArticleItem;
import app.parse.SubLinksTask;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class ParseTangshiHtmlActivity extends BaseUI implements
		android.view.View.OnClickListener {

	private ListView listView;
	private ArticleListAdapter adapter;
	private AutoCompleteTextView searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parse_tangshi);
		setupUi();
		initViews();
	}

	/**
	 * Used both as the address to fetch and as the cache key, so both load paths refer to the same
	 * stored copy.
	 */
	public String tangshiUrl = "http://www.gushiwen.org/gushi/tangshi.aspx";
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {

					// msg.obj is the boxed Integer index posted by the text watcher; its string
					// form is parsed back into the position placed at the top of the list.
					listView.setSelectionFromTop(
							Integer.parseInt(msg.obj.toString()), 0);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		};
	};

	private void initViews() {
		ImageView imageback = (ImageView) findViewById(R.id.imageback);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.back_text_image);

		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(R.string.tangshi);
		listView = (ListView) findViewById(R.id.recyclerView);
		findViewById(R.id.msearch).setOnClickListener(this);
		adapter = new ArticleListAdapter();
		adapter.setData(new ArrayList<ArticleItem>());
		adapter.setActivity(this);

		listView.setAdapter(adapter);
		// loadData runs before searchInput is assigned below; this holds because both load paths
		// deliver through handler messages, which the main thread handles only after onCreate
		// returns.
		loadData();
		searchInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_text);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// s is the text after the edit. Each matching index posts a scroll, so the last
				// match wins. An empty string matches every title and scrolls to the end.
				try {
					String chat = s.toString();

					for (int i = 0; i < adapter.getData().size(); i++) {
						if (((ArticleItem) adapter.getData().get(i)).title.contains(chat)) {

							Message msg = new Message();
							msg.obj = i;
							msg.what = 1;
							scrollHandler.sendMessage(msg);
							Log.i("aa", i + "<<<<<<<<");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	private void loadFromNetwork(String path) {
		// Without a session the user gets a toast and nothing is fetched, so the list keeps its
		// current contents.
		if (!checkSession()) {
			ToastUtil.showToast(ParseTangshiHtmlActivity.this,
					R.string.please_check_your_network, Toast.LENGTH_SHORT);
			return;
		}
		SubLinksTask tsk = new SubLinksTask(this, new ListCallback() {

			@Override
			public void onListLoaded(List<ArticleItem> list) {
				// only fuller lists are cached
				if (list != null && list.size() > 5) {
					String text = JSON.toJSONString(list);
					CacheUtil.saveCache(ParseTangshiHtmlActivity.this, text,
							tangshiUrl);
				}
				// A null or empty list sends what 0, which dataHandler ignores, leaving the screen
				// unchanged; for example, a 3-item result is shown but not cached, while a 6-item
				// result is both.
				if (list != null && list.size() != 0) {
					Message msg = new Message();
					msg.obj = list;
					msg.what = 1;
					dataHandler.sendMessage(msg);
				} else {
					dataHandler.sendEmptyMessage(0);
				}
			}
		});
		tsk.execute(tangshiUrl);
	}

	private void loadData() {

		// With no cache the data is fetched; otherwise the cache is read off the main thread and
		// the network is not contacted.
		if (!CacheUtil.hasCache(this, tangshiUrl)) {
			loadFromNetwork(tangshiUrl);
			return;
		} else {

			new Thread() {
				public void run() {
					try {
						String retstr = CacheUtil.readCache(
								ParseTangshiHtmlActivity.this, tangshiUrl);

						// The entries are parsed as ArticleItem objects and passed on through a
						// raw List; any read or parse exception is only printed, so nothing is
						// posted and the list stays empty.
						List<ZuoWenBean> mvbeans = (List) JSON.parseArray(
								retstr, ArticleItem.class);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = mvbeans;
						reloadHandler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}.start();

		}
	}

	private Handler dataHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The posted list becomes the adapter data directly, and its titles are copied in
				// the same order into a String array backing the dropdown suggestions of
				// searchInput.
				adapter.setData((List) msg.obj);
				adapter.notifyDataSetChanged();
				List<ZuoWenBean> data = (List) msg.obj;
				List<String> strdata = new ArrayList<>();
				for (ArticleItem bean : (List<ArticleItem>) (List) data) {
					strdata.add(bean.title);

				}

				Object[] ss1 = strdata.toArray();
				String[] ss = new String[ss1.length];
				for (int i = 0; i < ss1.length; i++) {
					ss[i] = (String) ss1[i];
				}

				ArrayAdapter<String> adapterstr = new ArrayAdapter<String>(
						ParseTangshiHtmlActivity.this,
						android.R.layout.simple_dropdown_item_1line, ss);

				searchInput.setAdapter(adapterstr);
			}
		};

	};

	private Handler reloadHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Handles the cached list exactly as dataHandler handles a fetched one.
				adapter.setData((List) msg.obj);
				adapter.notifyDataSetChanged();
				List<ZuoWenBean> data = (List) msg.obj;
				List<String> strdata = new ArrayList<>();
				for (ArticleItem bean : (List<ArticleItem>) (List) data) {
					strdata.add(bean.title);

				}

				Object[] ss1 = strdata.toArray();
				String[] ss = new String[ss1.length];
				for (int i = 0; i < ss1.length; i++) {
					ss[i] = (String) ss1[i];
				}

				ArrayAdapter<String> adapterstr = new ArrayAdapter<String>(
						ParseTangshiHtmlActivity.this,
						android.R.layout.simple_dropdown_item_1line, ss);

				searchInput.setAdapter(adapterstr);
			}
		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageback:
			finishWithSlide(this);
			break;
		case R.id.msearch:
			String chat = searchInput.getText().toString();
			// Unlike the text watcher, empty input does nothing here; every match calls
			// setSelection, so titles matching at positions 2 and 7 leave 7 selected.
			if (chat != null && !chat.equals("")) {
				List<ArticleItem> data = (List<ArticleItem>) adapter.getData();

				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).title.contains(chat)) {
						listView.setSelection(i);
					}
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Returning true consumes Back, so the superclass never sees it and finishWithSlide
			// alone closes the screen.
			finishWithSlide(this);
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
