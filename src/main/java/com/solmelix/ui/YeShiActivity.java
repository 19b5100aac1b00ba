/*
 * Shows a pull-to-refresh list of articles scraped from paged HTML listing pages. onCreate loads
 * the cached page-1 list on a worker thread, which TShandler puts in the adapter, and starts
 * PriseHtmlcontentOne for page 1. The task's result goes to uihandler, which replaces the list
 * when page is 1 and appends otherwise, then advances page. Refresh resets page to 1, and
 * load-more asks for the current page. When the first page has six or more items it is saved as
 * the cache for next time.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.adpter.LishiJiemiAdpter;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.util.BitmapHelper;
import com.solmelix.util.FileCache;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.view.SildingFinishLayout.OnSildingFinishListener;
import com.solmelix.view.XListView;
import com.solmelix.view.XListView.IXListViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YeShiActivity extends BaseUI implements OnClickListener {

	private XListView listview;
	/**
	 * Next page to fetch; uihandler increments it only after a non-empty result, so an empty or
	 * failed load leaves it on the same page.
	 */
	private int page = 1;
	private LishiJiemiAdpter adpter;

	private String baseurl = "http://www.qulishi.com/yeshi/index_";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		findthemui();
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_yeshi));
		listview = (XListView) this.findViewById(R.id.list);
		adpter = new LishiJiemiAdpter();
		adpter.setactivity(this);
		FinalBitmap bitmapUtils = BitmapHelper.getBitmap(this);
		adpter.setbitmapmothed(bitmapUtils);
		// Starts with an empty list so the adapter has data before any cache or network result
		// arrives.
		adpter.setdata(new ArrayList<ZuoWenBean>());
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);

		listview.setAdapter(adpter);

		rfilecache();
		getjson(page);

		listview.setXListViewListener(new IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				page = 1;
				getjson(page);
			}

			@Override
			public void onLoadMore()
			{
				getjson(page);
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

	private void getjson(int page)
	{
		// For example, page 3 gives baseurl + "3.htm".
		String path = baseurl + page + ".htm";

		PriseHtmlcontentOne tsk = new PriseHtmlcontentOne(this);
		tsk.execute(path);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Handles only the cached list from rfilecache: it replaces the adapter data but leaves page
	 * and the pull indicators alone.
	 */
	private Handler TShandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case 1:
				ProgressBarUtil.getinitstance().CloseProgessBar();
				adpter.setdata((List<ZuoWenBean>) msg.obj);
				adpter.notifyDataSetChanged();
				break;
			}

		}
	};

	private void rfilecache()
	{
		// The existence check runs on the calling thread; reading and parsing run on a new thread,
		// and TShandler applies the result on the thread that created it.
		if (FileCache.fileexist(baseurl + "1.htm"))
		{
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						String retstr = FileCache.readFileByLines(baseurl + "1.htm");
						List<ZuoWenBean> mvbeans = JSONArray.parseArray(retstr, ZuoWenBean.class);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = mvbeans;
						TShandler.sendMessage(msg);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}.start();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean wxpay = false;
		// The back key is consumed and closes the screen through uifinish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			uifinish(this);
			return wxpay = true;

		} else
		{
			return wxpay = super.onKeyDown(keyCode, event);
		}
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
				// Replace or append depends on page at the time the message is handled, not on the
				// page the request was made for.
				if (page == 1)
				{
					adpter.setdata((List<ZuoWenBean>) msg.obj);
				} else
				{
					adpter.getdata().addAll((List<ZuoWenBean>) msg.obj);
				}
				adpter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.stopLoadMore();
				page++;
				break;
			}

		}
	};

	class PriseHtmlcontentOne extends AsyncTask<String, Integer, List<ZuoWenBean>>
	{

		public PriseHtmlcontentOne(Context context)
		{

		}

		@Override
		protected List<ZuoWenBean> doInBackground(String... params)
		{
			List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();
			Document doc = null;
			try
			{
				doc = Jsoup.connect(params[0]).get();
				// Matches divs whose class is exactly "j31Left fl"; inside them, each dl with
				// class exactly js31Item becomes one bean.
				Elements es = doc.select("div[class=j31Left fl]");
				for (Element link : es)
				{
					Elements dllinks = link.select("dl[class=js31Item]");
					for (Element alink : dllinks)
					{
						ZuoWenBean Bean = new ZuoWenBean();
						// The last img supplies both the image URL, with src used as given, and
						// the title from alt.
						Elements alinks = alink.select("img");
						for (Element imagelink : alinks)
						{
							Log.i("aa", imagelink.text());
							Bean.imagepath = imagelink.attr("src");
							Bean.title = imagelink.attr("alt");
						}

						Elements dtslinks = alink.select("dt");
						for (Element imagelink : dtslinks)
						{
							Elements dalinks = imagelink.select("a");
							for (Element ak : dalinks)
							{
								// Resolved against the page URL, so the stored link is absolute.
								Bean.purl = ak.attr("abs:href");
							}
						}

						Elements plik = alink.select("p");
						for (Element plink : plik)
						{
							Bean.content = plink.text();
							Log.i("aa", Bean.content + "-------->url");
						}

						NBeans.add(Bean);
					}
				}
				return NBeans;
			} catch (IOException e)
			{
				// A failed fetch returns the empty list, which onPostExecute reports as what 0.
				e.printStackTrace();
			}
			return NBeans;
		}

		@Override
		protected void onPostExecute(List<ZuoWenBean> data)
		{
			super.onPostExecute(data);
			if (data == null || data.size() == 0)
			{
				uihandler.sendEmptyMessage(0);
			} else
			{
				Message msg = new Message();
				msg.obj = data;
				msg.what = 1;
				uihandler.sendMessage(msg);

				// uihandler runs the queued message only after this method returns, so page here
				// is still the requested page.
				if (page == 1 && data != null && data.size() > 5)
				{
					String text = JSON.toJSONString(data); // 超过5条时写入缓存
					// Only the first page is saved, under the page-1 key. That is the file
					// rfilecache reads at startup.
					FileCache.saveBusinesinfoFile(text, baseurl + "1.htm");
				}
			}

			// Closed here for every finished request, whether or not any items came back.
			ProgressBarUtil.getinitstance().CloseProgessBar();
		}
	}
}
