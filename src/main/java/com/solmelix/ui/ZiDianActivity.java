/*
 * Shows a dictionary index as a list of entries, each with a title and a link, plus a quick
 * alphabet bar and an autocomplete search box. The entries come from one of two places. If a cache
 * exists, a worker thread parses its JSON; if not, DictionaryLoadTask scrapes the page. Both paths
 * post a List<ArticleItem> to dataHandler, which builds the list adapter, the alphabet bar and the
 * search suggestions. Typing a title that exactly matches an entry posts that entry's index to
 * scrollHandler, which scrolls the list to it. Tapping an entry opens ZidianPinyinActivity for
 * that entry's link.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.adpter.IndexedListAdapter;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.widget.QuickAlphabeticBar;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZiDianActivity extends  BaseUI implements
		android.view.View.OnClickListener {


	private ListView listView;

	private IndexedListAdapter adapter;

	private QuickAlphabeticBar alphabetBar;

	private String[] dictionaryTitles;

	private AutoCompleteTextView searchInput;

	/**
	 * Created at field initialisation on the main thread, so its handleMessage runs there. msg.obj
	 * carries the Integer list position, which is read back through toString and parseInt.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listView.setSelectionFromTop(
						Integer.parseInt(msg.obj.toString()), 0);
			}
		}
	};

	/**
	 * The cache thread and the network callback both send what=1 here with the entry list in obj.
	 * Each message replaces the field adapter, which the item click and the search watcher then
	 * read.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new IndexedListAdapter(ZiDianActivity.this,
						(List<ArticleItem>) msg.obj, alphabetBar);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				alphabetBar.init(ZiDianActivity.this);
				alphabetBar.setListView(listView);
				alphabetBar.setHight(alphabetBar.getHeight());
				Log.i("aa", alphabetBar.getHeight() + "<<<<<<<<<speedcheaklist.getHeight()");
				alphabetBar.setVisibility(View.VISIBLE);

				// Copies the titles into a String array in list order, so 3 entries give an array
				// of length 3 for the dropdown.
				List<String> strdata = new ArrayList<String>();
				for (ArticleItem bean : ((List<ArticleItem>) msg.obj)) {
					strdata.add(bean.title);
				}
				Object[] titleArray = strdata.toArray();
				dictionaryTitles = new String[titleArray.length];
				for (int index = 0; index < titleArray.length; index++) {
					dictionaryTitles[index] = (String) titleArray[index];
				}

				// This local ArrayAdapter shadows the field adapter. The field keeps the
				// IndexedListAdapter.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ZiDianActivity.this,
						android.R.layout.simple_dropdown_item_1line, dictionaryTitles);
				searchInput.setAdapter(adapter);
			}
		}
	};

	/**
	 * Serves both as the page that is fetched and as the key for the cached JSON.
	 */
	private String dataUrl = "http://xh.5156edu.com/pinyi.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zidiang_main);

		setupUi();

		initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initViews() {
		ImageView imageback = (ImageView)this.findViewById(R.id.imback);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.btn_arrow_white_left_normal);
		TextView Tview = (TextView)this.findViewById(R.id.title);
		Tview.setText(this.getResources().getString(R.string.zidian));

		listView = (ListView) findViewById(R.id.list);

		alphabetBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent inent = new Intent();


				// These extra keys are the ones ZidianPinyinActivity reads for its page URL and
				// its title.
				inent.putExtra("intnetvalue",
						adapter.getItems().get(position).purl);
				inent.putExtra("intnetvalue_key",
						adapter.getItems().get(position).title);

				inent.setClass(ZiDianActivity.this, ZidianPinyinActivity.class);
				startActivity(inent);

			}
		});

		searchInput = (AutoCompleteTextView) findViewById(R.id.edittexts);

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			// Compares the text after each edit with every title. Each exact match posts its
			// position, so the list scrolls there. Before the first list arrives adapter is null,
			// and the exception is only logged.
			public void onTextChanged(CharSequence s, int start, int count,
										  int after) {
				try {
					String chat = s.toString();
					for (int i = 0; i < adapter.getItems().size(); i++) {

						if (chat.equals(adapter.getItems().get(i).title)) {
							Message msg = new Message();
							msg.obj = i;
							msg.what = 1;
							scrollHandler.sendMessage(msg);
							Log.i("aa", i + "<<<<<");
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

		// With a cache, parsing runs off the main thread. A read or parse exception is only
		// printed, and the list then stays unset.
		if (!CacheUtil.hasCache(this, dataUrl)) {
			loadFromNetwork();
		} else {
			new Thread(){
				public void run() {
					try {
						String retstr = CacheUtil.readCache(ZiDianActivity.this,
								dataUrl);
						List<ArticleItem> mvbeans = com.alibaba.fastjson.JSON.parseArray(retstr,
								ArticleItem.class);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = mvbeans;
						dataHandler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

	}

	@Override
	public void onClick(View v) {

		if (v.getId()==R.id.imback) {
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

	/**
	 * 从网络加载数据
	 */
	public void loadFromNetwork() {
		// Without a session the method shows a toast and returns before any request, so no list is
		// loaded.
		if(!checkSession()) {
			ToastUtil.show(this, R.string.not_login, Toast.LENGTH_SHORT);
			return ;
		}
		DictionaryLoadTask dictionaryLoader = new DictionaryLoadTask(ZiDianActivity.this,
				new ListCallback() {
					@Override
					public void onListLoaded(List<ArticleItem> data) {
						// Only lists of more than 50 entries are cached. A 30-entry or empty
						// result is still shown but not saved, so the next launch fetches from the
						// network again.
						if (data.size() > 50) {
							String js = com.alibaba.fastjson.JSON.toJSONString(data);
							CacheUtil.saveCache(ZiDianActivity.this, js,
									dataUrl);
						}

						Message msg = new Message();
						msg.what = 1;
						msg.obj = data;
						dataHandler.sendMessage(msg);
					}
				});

		// The URL is passed as params[0] of doInBackground.
		dictionaryLoader.execute(new String[] { dataUrl });
	}

	/**
	 * 异步加载字典索引列表
	 */
	class DictionaryLoadTask extends
			AsyncTask<String, Integer, List<ArticleItem>> {

		private Context context;

		private ListCallback listener;

		public DictionaryLoadTask(Context context,
				ListCallback onbacklinstenr) {
			this.context = context;

			listener = onbacklinstenr;
		}

		@Override
		protected List<ArticleItem> doInBackground(String... params) {


			List<ArticleItem> NBeans = new ArrayList<ArticleItem>();

			try {

				// abs:href resolves each link against the page URL. ownText takes only the
				// anchor's own text, without the text of its child elements.
				Elements es = Jsoup.connect(params[0]).get()
						.select("a[class=fontbox]");
				for (Element ul : es) {

					ArticleItem Bean = new ArticleItem();
					Bean.purl = ul.attr("abs:href");
					Bean.title = ul.ownText();

					NBeans.add(Bean);

				}



			} catch (IOException e) {
				// On IOException the entries gathered so far are returned, which is often an empty
				// list.
				e.printStackTrace();
			}

			return NBeans;
		}

		@Override
		protected void onPostExecute(List<ArticleItem> result) {
			super.onPostExecute(result);

			// onPostExecute runs on the main thread, so the callback may cache the list and post
			// it from there.
			if (listener != null) {
				listener.onListLoaded(result);
			}

		}
	}

}
