/*
 * Shows a pull-to-refresh list of articles scraped from paged HTML listing pages, with a banner ad
 * row after every 15 items. On start it shows the cached copy of page 2, if there is one, and then
 * fetches page 2. Refresh starts again from page 2, and load-more asks for the page held in the
 * page field. getMove runs MyAnys, whose listener caches large results and posts them to uihandler
 * tagged with the requested page. uihandler is the only place that advances page, and it drops any
 * result whose page no longer matches.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.appx.BDBannerAd;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.bean.CacheView;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.imageku.R;
import com.solmelix.irp.OnBackLinstenr;
import com.solmelix.util.FileCache;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.view.SildingFinishLayout.OnSildingFinishListener;
import com.solmelix.view.XListView;
import com.solmelix.view.XListView.IXListViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UFOActivity extends BaseUI implements OnClickListener {

	private XListView listview;

	private HuaZenwenAdpter adpter;

	/**
	 * Starts as the URL prefix; onCreate appends a page number to build the cache key, and getMove
	 * overwrites it with the full URL of each request.
	 */
	private String Moveurl = "http://www.ufo-1.cn/baidu/UFO-Files/page_";
	/**
	 * Next page to request, starting at 2; uihandler sets it to the loaded page plus one, and
	 * onRefresh resets it to 2.
	 */
	private int page = 2;
	private ArrayList<ZuoWenBean> beans = new ArrayList<ZuoWenBean>();
	/**
	 * Ad views shared with the adapter; each ad row shows one of them at random, so one view may
	 * move between rows.
	 */
	private ArrayList<BDBannerAd> mNatives = new ArrayList<BDBannerAd>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		findthemui();
		findviewv();

		// Reads the cache before the fetch so saved items show while page 2 loads; the key is the
		// same URL getMove builds for page 2.
		readmp4cachefile(Moveurl + page + ".html");
		getMove(page);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private void findviewv()
	{
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.list);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_ufo));
		adpter = new HuaZenwenAdpter();
		adpter.setactivity(this);

		for (int i = 0; i < 4; i++)
		{
			BDBannerAd adView = new BDBannerAd(this, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_PLACE_ID");
			mNatives.add(adView);
		}

		adpter.setdataadiview(mNatives);
		adpter.setdata(beans);
		listview.setAdapter(adpter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);

		listview.setXListViewListener(new IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// Any load-more result still in flight now carries a page other than 2, so
				// uihandler drops it.
				page = 2;
				getMove(page);
			}

			@Override
			public void onLoadMore()
			{
				getMove(page);
			}
		});
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener()
		{

			@Override
			public void onSildingFinish()
			{
				finish();
			}
		});

		mSildingFinishLayout.setTouchView(listview);
	}

	private void readmp4cachefile(final String urls)
	{
		/**
		 * 如果有就加载缓存
		 */
		if (FileCache.fileexist(urls))
		{
			try
			{
				// 读出缓存文件
				String str = FileCache.readFileByLines(urls);
				// Parsing runs before the clear, so a cache file that fails to read or parse goes
				// to the catch and leaves the current list as it is.
				List<ZuoWenBean> mvbeans = JSONArray.parseArray(str, ZuoWenBean.class);
				adpter.getdata().clear();
				adpter.setdata(mvbeans);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean wxpay = false;
		// The back key is consumed here and closes the screen through uifinish instead of the
		// superclass's default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			uifinish(this);
			return wxpay = true;

		} else
		{
			return wxpay = super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			uifinish(this);
			break;

		}
	}

	private void getMove(int page)
	{
		// With no network the pull indicators are stopped at once, so the list does not stay in
		// its loading state.
		if (!isnet())
		{
			ToastUtil.showToast(this, R.string.no_net, Toast.LENGTH_SHORT);
			listview.stopRefresh();
			listview.stopLoadMore();
			return;
		}

		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", getResources().getString(R.string.loading), true);
		// The argument shadows the page field; the final copies below keep this request's URL and
		// page for the listener, even if a later call rewrites Moveurl first.
		Moveurl = "http://www.ufo-1.cn/baidu/UFO-Files/page_" + page + ".html";
		final String url = Moveurl;
		final int reqPage = page;
		// Made with no listener and given one through the setter before execute, so onPostExecute
		// finds it set.
		MyAnys tsk = new MyAnys(this, null);
		tsk.setOnBackLinstenr(new OnBackLinstenr()
		{
			@Override
			public void onBackFile(List<ZuoWenBean> data)
			{
				// Results of six or more items are cached under this page's own URL; only page 2's
				// file is read back at startup.
				if (data != null && data.size() > 5)
				{
					String text = JSON.toJSONString(data); // 超过5条时写入缓存
					FileCache.saveBusinesinfoFile(text, url);
				}

				// arg1 carries the requested page so uihandler can spot a stale result; a null or
				// empty list sends what 0, which only stops the indicators.
				if (data != null && data.size() != 0)
				{
					Message msg = new Message();
					msg.obj = data;
					msg.what = 1;
					msg.arg1 = reqPage;
					uihandler.sendMessage(msg);
				} else
				{
					uihandler.sendEmptyMessage(0);
				}
			}
		});
		tsk.execute(url);

	}

	private Handler uihandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ProgressBarUtil.getinitstance().CloseProgessBar();
			switch (msg.what)
			{
			case 0:
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1:
				// Stale result: for example, after a refresh resets page to 2, a page-3 result
				// arriving with arg1 3 is dropped and the list is left untouched.
				if (msg.arg1 != page)
				{
					listview.stopRefresh();
					listview.stopLoadMore();
					break;
				}
				// Page 2 is the first page, so it replaces the list; later pages are appended.
				if (msg.arg1 == 2)
				{
					adpter.setdata((List<ZuoWenBean>) msg.obj);
				} else
				{
					adpter.getdata().addAll((List<ZuoWenBean>) msg.obj);
				}
				adpter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.stopLoadMore();
				// Set from arg1 rather than incremented: showing page 3 makes it 4.
				page = msg.arg1 + 1;
				break;
			}

		}
	};

	/**
	 * getView and getCount use the same rule of one ad at every 15th position, so a change to one
	 * must be matched in the other.
	 */
	class HuaZenwenAdpter extends JAdapter
	{
		CacheView holder;
		private ArrayList<BDBannerAd> mNatives;

		public void setbitmapmothed(FinalBitmap bitmapUtils)
		{

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout Layout = null;
			// 每隔15项插入一条广告
			if (position != 0 && (position % 15 == 0) && mNatives.size() > 0)
			{
				// Positions 15, 30, 45 and so on show an ad, and the items after it move down one
				// row each. Position 0 never shows an ad.
				Layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_native, null);
				BDBannerAd adNative = mNatives.get(new Random().nextInt(mNatives.size()));
				// A view can have only one parent, so an ad still shown in an earlier row is
				// detached before addView.
				ViewGroup parentView = (ViewGroup) adNative.getParent();
				if (parentView != null)
				{
					parentView.removeAllViews();
				}

				FrameLayout adLayout = (FrameLayout) Layout.findViewById(R.id.item_ad);
				adLayout.addView(adNative);

				return Layout;
			}

			// convertView is not reused; each call inflates a new row and a new holder.
			Layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.chengyu_item, null);
			holder = new CacheView();

			holder.textview1 = (TextView) Layout.findViewById(R.id.text1);
			holder.textview2 = (TextView) Layout.findViewById(R.id.text2);
			holder.textview3 = (TextView) Layout.findViewById(R.id.text3);
			holder.imageview1 = (ImageView) Layout.findViewById(R.id.imageView1);
			holder.L1 = (LinearLayout) Layout.findViewById(R.id.l1);
			Layout.setTag(holder);

			// Subtracts the ad rows above this position: position 16 has one ad above it and shows
			// item 15, and position 31 has two and shows item 29.
			final ZuoWenBean value = (ZuoWenBean) data.get(mNatives.size() > 0 ? position - position / 15 : position);
			holder.textview1.setText(value.title);
			holder.textview2.setText(value.content);
			holder.textview3.setText("");
			holder.textview1.setVisibility(View.VISIBLE);
			// The bean is stored on the clickable row so the listener reads it from the view and
			// not from a captured position.
			holder.L1.setTag(value);

			try
			{
				FinalBitmap.create(activity).display(holder.imageview1, value.imagepath);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			holder.L1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent inent = new Intent();
					inent.putExtra("intnetvalue", ((ZuoWenBean) v.getTag()).purl);
					inent.putExtra("intnetvalue_key", ((ZuoWenBean) v.getTag()).title);
					inent.setClass(activity, UFOWebActivity.class);
					activity.startActivity(inent);
				}

			});

			return Layout;
		}

		/**
		 * With n items the ad count is (n - 2) / 14: 15 items give 15 rows, 16 give 17 and 30 give
		 * 32. For 0 or 1 item, Java truncates the negative quotient to 0.
		 */
		@Override
		public int getCount()
		{
			// the ad rows come on top of the items: one after the first 15, then one after every 14
			return super.getCount() + (mNatives.size() > 0 ? (super.getCount() - 2) / 14 : 0);
		}

		/**
		 * findviewv calls this before setAdapter; getView and getCount read mNatives without a
		 * null check.
		 */
		public void setdataadiview(ArrayList<BDBannerAd> mNatives)
		{
			this.mNatives = mNatives;
		}
	}

	class MyAnys extends AsyncTask<String, Integer, List<ZuoWenBean>>
	{

		private OnBackLinstenr onbacklinstenr;
		private Context context;

		public MyAnys(Context context, OnBackLinstenr onbacklinstenr)
		{
			this.context = context;
			this.onbacklinstenr = onbacklinstenr;
		}

		@Override
		protected List<ZuoWenBean> doInBackground(String... params)
		{
			List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();
			Document doc = null;
			try
			{

				// Each div whose class attribute is exactly "list" becomes one bean; a div with
				// further classes is not matched.
				doc = Jsoup.connect(params[0]).get();
				Elements es = doc.select("div[class=list]");
				for (Element link : es)
				{
					ZuoWenBean Bean = new ZuoWenBean();
					// If an entry has several images, links or dd elements, the last one wins,
					// because each loop overwrites the field.
					Elements alinks = link.select("img");
					for (Element imagelink : alinks)
					{
						Bean.imagepath = "http://www.ufo-1.cn" + imagelink.attr("src");
					}

					Elements alik = link.select("div[class=list1]");
					for (Element aks : alik)
					{
						Elements dalinks = aks.select("a");
						for (Element ak : dalinks)
						{

							// abs:href resolves the link against the page URL, so relative links
							// become absolute.
							Bean.purl = ak.attr("abs:href");
							Bean.title = ak.text();
							Log.i("aa", ak.text() + "<<>>" + ak.tagName());
						}
					}

					Elements plik = link.select("dd");
					for (Element plink : plik)
					{
						Bean.content = plink.text();
					}

					NBeans.add(Bean);
				}

				return NBeans;
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return NBeans;
		}

		public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr)
		{
			this.onbacklinstenr = onbacklinstenr;
		}

		@Override
		protected void onPostExecute(List<ZuoWenBean> result)
		{
			super.onPostExecute(result);
			if (this.onbacklinstenr != null)
				this.onbacklinstenr.onBackFile(result);
		}
	}

}
