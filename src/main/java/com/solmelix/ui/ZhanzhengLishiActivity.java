/*
 * Shows a pull-to-refresh list of articles scraped from numbered HTML index pages. onCreate first
 * replays a cached JSON copy of page 1 on a background thread through TShandler, then starts a
 * scrape of page 1. Each scrape runs in PriseHtmlcontentOne, which turns every matched dl block
 * into a ZuoWenBean and hands the list to uihandler. uihandler replaces or appends adapter data
 * based on page, then advances page, so refresh resets page to 1 while load-more requests whatever
 * page currently holds.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.solmelix.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZhanzhengLishiActivity extends BaseUI implements
View.OnClickListener {

	private XListView listview;
	private LishiJiemiAdpter adpter;
	/**
	 * Next page number to request; only a non-empty scrape result advances it, so an empty or
	 * failed fetch makes the next load-more ask for the same page again.
	 */
	private int page=1;
	private String baseurl="http://www.qulishi.com/zhanshi/index_";
	/**
	 * Runs on the main thread with scrape results: what 0 means nothing was found and only stops
	 * the spinners, what 1 carries the bean list.
	 */
	private Handler uihandler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressBarUtil.getinitstance().CloseProgessBar();
			switch (msg.what) {
			case 0:
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1:
				// page still holds the number just fetched, so 1 means a fresh list; for example,
				// after page 1 loads page becomes 2, load-more fetches index_2, appends it and
				// leaves page at 3.
				if (page==1) {
					adpter.setdata((List<ZuoWenBean>)msg.obj);
				}else {
					adpter.getdata().addAll((List<ZuoWenBean>)msg.obj);
				}

				adpter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.stopLoadMore();
				page++;
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Cache-only path: always replaces the adapter data and never touches page or the list
	 * spinners.
	 */
	private Handler TShandler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ProgressBarUtil.getinitstance().CloseProgessBar();
				adpter.setdata((List<ZuoWenBean>)msg.obj);
				adpter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Builds the page URL from the base, the number and ".htm", so 3 gives a path ending in
	 * index_3.htm.
	 */
	private void getjson(int leixi) {
		String path=baseurl+leixi+".htm";
		PriseHtmlcontentOne tsk=new PriseHtmlcontentOne(this);
		tsk.execute(path);
	}
	/**
	 * The cache key is the page-1 URL, the same one onPostExecute writes under; reading and
	 * parsing run off the main thread, and any failure is only printed, leaving the list as it
	 * was.
	 */
	private void rfilecache() {
		String path=baseurl+1+".htm";
		if (FileCache.fileexist(path)) {
			new Thread(){
				public void run() {
					try {
						String retstr = FileCache.readFileByLines(baseurl+1+".htm");
						// Parses the JSON array that onPostExecute wrote with JSON.toJSONString.
						List<ZuoWenBean> mvbeans = JSONArray.parseArray(retstr,ZuoWenBean.class);
						Message msg=new Message();
						msg.what=1;
						msg.obj=mvbeans;
						TShandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		findthemui();
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		TextView Tview=(TextView)findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_zhanshi));
		listview=(XListView)findViewById(R.id.list);
		adpter=new LishiJiemiAdpter();
		adpter.setactivity(this);
		FinalBitmap bitmapUtils=BitmapHelper.getBitmap(this);
		adpter.setbitmapmothed(bitmapUtils);
		adpter.setdata(new ArrayList<ZuoWenBean>());
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setAdapter(adpter);
		// Cache is read before the network request so stored content can appear while the scrape
		// runs.
		rfilecache();
		getjson(1);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Reset before fetching so uihandler replaces the list instead of appending to it.
				page=1;
				getjson(page);
			}
			
			@Override
			public void onLoadMore() {
				getjson(page);
				
			}
		});
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						finish();
					}
				});
		mSildingFinishLayout.setTouchView(listview);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * The constructor ignores its context argument.
	 */
	class PriseHtmlcontentOne extends AsyncTask<String, Integer,List<ZuoWenBean>> 
	{
		public PriseHtmlcontentOne(Context context) {
		}
		@Override
		protected List<ZuoWenBean> doInBackground(String... params) 
		{
			List<ZuoWenBean> NBeans=new ArrayList<ZuoWenBean>();
			Document doc;
			try 
			{
				doc = Jsoup.connect(params[0]).get();
				// Matches divs whose class attribute is exactly that string; inside each, every dl
				// item becomes one bean. When several img, dt links or p elements match, the last
				// one wins, and a field with no match keeps its default.
				Elements es = doc.select("div[class=j31Left fl]");
				for(Element link:es)
				{
					Elements dllinks= link.select("dl[class=js31Item]");
					for(Element alink:dllinks)
					{
						ZuoWenBean Bean=new ZuoWenBean();

						Elements alinks= alink.select("img");
						for(Element imagelink:alinks)
						{
							Log.i("aa", imagelink.text());
							Bean.imagepath=imagelink.attr("src");
							Bean.title=imagelink.attr("alt");
						}
						Elements dtslinks= alink.select("dt");
						for(Element imagelink:dtslinks)
						{
							Elements dalinks= imagelink.select("a");
							for(Element ak:dalinks)
							{
								// abs:href resolves a relative link against the page URL.
								Bean.purl=ak.attr("abs:href");
							}
						}		
						Elements plik= alink.select("p");
						for(Element plink:plik)
						{
							Bean.content=plink.text();
							Log.i("aa", Bean.content+"-------->url");
						}
					
						NBeans.add(Bean);
					}
				}
			} catch (IOException e) {
				// A failed connection yields the empty list, which onPostExecute turns into
				// message 0.
				e.printStackTrace();
			}

			return NBeans;
		}
		@Override
		protected void onPostExecute(List<ZuoWenBean> data) 
		{
			super.onPostExecute(data);
			// An empty result is reported as message 0 so the spinners stop without replacing or
			// growing the list.
			if(data==null||data.size()==0)
			{
				uihandler.sendEmptyMessage(0);
			}else {
				Message msg=new Message();
				msg.obj=data;
				msg.what=1;
				uihandler.sendMessage(msg);
				// Only a first page of more than 5 items is cached, under the page-1 key that
				// rfilecache reads.
				if (page==1&&data!=null&&data.size()>5) {
					String text = JSON.toJSONString(data);
					FileCache.saveBusinesinfoFile(text, baseurl+1+".htm");
				}
				
			}
			ProgressBarUtil.getinitstance().CloseProgessBar();
		}
	}
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Replaces the default exit transition with a slide-out to the right.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
