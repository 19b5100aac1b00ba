/*
 * Shows a pull-to-refresh list of articles scraped from numbered HTML pages, with banner ads
 * placed between the rows. onCreate first shows the cached copy of page 2, if there is one, and
 * then fetches it. getMove starts a MyAnys task that parses the page with jsoup. The task's
 * callback caches larger results and posts them to uihandler, which replaces or extends the list
 * and moves page forward. HuaZenwenAdpter maps each list position either to an ad row or to an
 * item, skipping the ad rows.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.solmelix.view.XListView;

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

/**
 * 类描述：ETActivity
 */
public class ETActivity extends BaseUI implements View.OnClickListener {
	/**
	 * getMove rebuilds this string for each request. Before that, base plus page plus ".html" is
	 * the cache key that onCreate reads for page 2.
	 */
	private  String Moveurl ="http://www.ufo-1.cn/baidu/Aliens/page_";
	/**
	 * Next page to fetch. 2 is the first page of the listing.
	 */
	private int page =2;
	private ArrayList<ZuoWenBean> beans = new ArrayList<ZuoWenBean>();
	/**
	 * Four banner views are created once and reused. Each ad row moves one of them into its own
	 * slot.
	 */
	private ArrayList<BDBannerAd> mNatives = new ArrayList<BDBannerAd>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		 findthemui();
		 findviewv();
		 // Must come after findviewv, because it fills adpter, which findviewv creates.
		 readmp4cachefile(Moveurl+page+".html");
		 getMove(page);
	}

	private HuaZenwenAdpter adpter;
	private XListView listview;

	private void findviewv() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.list);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_et));
		adpter = new HuaZenwenAdpter();
		adpter.setactivity(this);
		// A fixed pool of 4, so once more than four ad rows exist the same banners reappear at
		// other positions.
		for(int i=0;i<4;i++){
			BDBannerAd View = new BDBannerAd(ETActivity.this, "YOUR_BAIDU_APP_KEY","YOUR_AD_PLACE_ID");
			  mNatives.add(View);
		}	
		// The adapter stores this list itself, so the ad pool is shared.
		adpter.setdataadiview(mNatives);
        adpter.setdata(beans);
		listview.setAdapter(adpter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {				
				// Resetting to 2 makes the handler replace the list instead of appending to it.
				page =2;
				getMove(page);
			}

			@Override
			public void onLoadMore() {
				getMove(page);
			}

		});
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						ETActivity.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(listview);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	
	
	private void readmp4cachefile(String url){
		// The cache is keyed by the page URL. A read or JSON parse failure is printed and leaves
		// the current list as it is.
		if(FileCache.fileexist(url)){
			try {
			String fileText =	FileCache.readFileByLines(url);
			List<ZuoWenBean> mvbeans = JSONArray.parseArray(fileText, ZuoWenBean.class);
			adpter.getdata().clear();
			adpter.setdata(mvbeans);
			} catch (Exception e) {
				e.printStackTrace();
			}	
			}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes through uifinish and consumes the key, so the default back handling is not
		// reached from this path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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

	private Handler uihandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the progress bar closes whether the fetch succeeded or
			// not.
			ProgressBarUtil.getinitstance().CloseProgessBar();
			switch (msg.what) {
			// An empty or failed fetch only stops the indicators; page is unchanged, so the same
			// page is tried again.
			case 0:
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1:{
				// Page 2 is the first page, so its result replaces the list and later pages are
				// appended. page only advances here, so a failed page is requested again on the
				// next load-more. A page asked for before a refresh is dropped.
				if(msg.arg1!=page){
					listview.stopRefresh();
					listview.stopLoadMore();
					break;
				}
				if(msg.arg1==2){
					adpter.setdata((List<ZuoWenBean>) msg.obj);
				}else{
				adpter.getdata().addAll((List<ZuoWenBean>) msg.obj);	
				}
			adpter.notifyDataSetChanged();
			listview.stopRefresh();
			listview.stopLoadMore();
			// Example: a page-3 result is appended and page becomes 4, so the next load-more
			// requests page_4.html.
			page = msg.arg1 + 1;
			}
		     break;

			}
		}
	};
	private void getMove(int page) {
		// Without a network no task starts, and the list and page stay as they are.
		if (!isnet()) {
			ToastUtil.showToast(this, R.string.no_net, 0);
			listview.stopRefresh();
			listview.stopLoadMore();
		} else {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", getResources().getString(R.string.loading), true);
			// The callback below uses the URL and page captured when the task was started. The URL
			// also serves as the cache-file key.
			Moveurl ="http://www.ufo-1.cn/baidu/Aliens/page_"+page+".html";
			final String url = Moveurl;
			final int reqPage = page;
			MyAnys tsk = new MyAnys(this, null);
			tsk.setOnBackLinstenr(new OnBackLinstenr() {
				@Override
				public void onBackFile(List<ZuoWenBean> data) {
					// Only results with more than 5 items are cached, so a short or empty parse
					// never overwrites a saved page.
					if(data!=null&&data.size()>5){
						String text = JSON.toJSONString(data);
						FileCache.saveBusinesinfoFile(text, url);
					} 
					// An empty result, including the empty list returned after an IOException,
					// becomes message 0.
					if (data != null && data.size() != 0) {
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1;
						msg.arg1 = reqPage;
						uihandler.sendMessage(msg);
					} else {
						uihandler.sendEmptyMessage(0);
					}
				}
			});
			tsk.execute(url);
		}
	}

	/**
	 * Fetches params[0] with jsoup in the background and hands the parsed list to the listener
	 * from onPostExecute.
	 */
	class MyAnys extends AsyncTask<String, Integer, List<ZuoWenBean>> {
		private Context context;
		private OnBackLinstenr onbacklinstenr;

		public MyAnys(Context context, OnBackLinstenr onbacklinstenr) {
			this.context = context;
			this.onbacklinstenr = onbacklinstenr;
		}

		@Override
		protected List<ZuoWenBean> doInBackground(String... params) {
			// Never returns null; on an IOException the beans gathered so far, often none, are
			// returned.
			List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();
			try {
				Document doc = Jsoup.connect(params[0]).get();
				// Each div whose class attribute is exactly "list" becomes one bean, even when
				// fields below are not found and stay unset.
				Elements es = doc.select("div[class=list]");
				for (Element link : es) {
					ZuoWenBean Bean = new ZuoWenBean();
					Elements alinks = link.select("img");
					for (Element imagelink : alinks) {
						// If a block holds several images, the last one wins; its src is prefixed
						// with the site host.
						Bean.imagepath = "http://www.ufo-1.cn" + imagelink.attr("src");
					}
					Elements alik = link.select("div[class=list1]");
					for (Element aks : alik) {
						Elements dalinks = aks.select("a");
						for (Element ak : dalinks) {
							// abs:href resolves the link against the page URL. With several
							// anchors, the last one sets both purl and title.
							Bean.purl = ak.attr("abs:href");
							Bean.title = ak.text();	
							Log.i("aa", ak.text() + "<<>>" + ak.tagName());
						}
					}
					Elements plik = link.select("dd");
					for (Element plink : plik) {
						// Likewise the last dd in the block supplies the content text.
						Bean.content = plink.text();						
					}
					NBeans.add(Bean);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return NBeans;
		}

		public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr) {
			this.onbacklinstenr = onbacklinstenr;
		}

		@Override
		protected void onPostExecute(List<ZuoWenBean> result) {
			super.onPostExecute(result);
			if (onbacklinstenr != null) {
				onbacklinstenr.onBackFile(result);
			}
		}
	}

	class HuaZenwenAdpter extends JAdapter {
		/**
		 * Shared by all rows and rebuilt on every getView call.
		 */
		CacheView holder;
		private ArrayList<BDBannerAd> mNatives;

		public void setbitmapmothed(FinalBitmap bitmapUtils) {
           
           }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // convertView is ignored: every call inflates a new row, ad or item.
			 LinearLayout adView = null;
			// every 15th row (except the first) shows a random banner ad
			if (position!=0&&position % 15 == 0 && mNatives.size() > 0) {
				adView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_native, null);
				int idx = new Random().nextInt(mNatives.size());
				BDBannerAd adNative = mNatives.get(idx);
				// A view can have only one parent, so the banner is detached from the row that
				// showed it before it is added here.
				ViewGroup parentView = (ViewGroup) adNative.getParent();
				if (parentView != null) {
					parentView.removeAllViews();
				}
				FrameLayout fl = (FrameLayout) adView
						.findViewById(R.id.item_ad);
				fl.addView(adNative);
			} else{
			adView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.chengyu_item, null);
			holder = new CacheView();
			holder.textview1=(TextView) adView.findViewById(R.id.text1);
			holder.textview2 =(TextView) adView.findViewById(R.id.text2);
			holder.textview3 =(TextView) adView.findViewById(R.id.text3); 
			holder.imageview1=(ImageView) adView.findViewById(R.id.imageView1);
			holder.L1=(LinearLayout) adView.findViewById(R.id.l1);
			adView.setTag(holder);
			// Reads back the holder that was just stored.
			holder = (CacheView) adView.getTag();
			// Subtracts the number of ad rows above this position. Example: position 14 is item
			// 14, 15 is an ad, 16 is item 15, and 31 is item 29.
			ZuoWenBean value = (ZuoWenBean) data.get(mNatives.size() > 0 ? position - position / 15 : position);
			holder.textview1.setText(value.title);
			holder.textview2.setText(value.content);
			holder.textview3.setText("");
			holder.textview1.setVisibility(View.VISIBLE);
			// The click listener reads the bean back from this tag instead of capturing position.
			holder.L1.setTag(value);
			try{
			FinalBitmap bitmapUtils =FinalBitmap.create(activity);
			bitmapUtils.display(holder.imageview1, value.imagepath);
			}catch(Exception e){
				e.printStackTrace();
			}
			holder.L1.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					Intent inent = new Intent();
					// UFOWebActivity receives the article link and title under the intnetvalue and
					// intnetvalue_key keys.
					inent.putExtra("intnetvalue",((ZuoWenBean) v.getTag()).purl);
					inent.putExtra("intnetvalue_key", ((ZuoWenBean) v.getTag()).title);
					inent.setClass(activity, UFOWebActivity.class);
					activity.startActivity(inent);
				}
			});
			}
			
            return adView;
		}
		/**
		 * Example: 30 items gives 30 + 28/14 = 32 rows, with ads at positions 15 and 30 and item
		 * 29 at position 31; 15 items gives 13/14 = 0 ads.
		 */
		@Override
		public int getCount() {
			// the ad rows come on top of the items: one after the first 15, then one after every 14
			return super.getCount() + (mNatives.size() > 0 ? (super.getCount() - 2) / 14 : 0);
		}

	    public  void setdataadiview(ArrayList<BDBannerAd>  mNatives){
			this.mNatives=mNatives;
		}
	}
}
