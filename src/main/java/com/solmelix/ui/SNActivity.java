/*
 * Shows a pull-to-refresh list of articles scraped page by page from a web listing, with banner ad
 * rows mixed in. At startup it loads the cached JSON of the first page. getMove then starts a
 * MyAnys task that fetches and parses the page off the UI thread. The task's listener caches large
 * results and posts them to uihandler, which replaces or appends the adapter's data and advances
 * page. The shared page counter links these steps: refresh resets it to 2, load-more reuses it,
 * and only a reply for the current page is applied.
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

public class SNActivity extends BaseUI implements View.OnClickListener{
	private XListView  listview;
	private HuaZenwenAdpter adpter;
	/**
	 * Holds only the listing URL prefix until the first getMove call, which overwrites it with the
	 * full URL of the page it requests; readmp4cachefile in onCreate relies on the prefix form, so
	 * it must run first.
	 */
	private String Moveurl="http://www.ufo-1.cn/lingyituili/page_";
	/**
	 * Number of the next listing page to fetch; 2 is the first page here, so uihandler replaces
	 * the list when page is 2 and appends otherwise, then increments it.
	 */
	private int page=2;
	private ArrayList<ZuoWenBean> beans=new ArrayList<ZuoWenBean>();
	/**
	 * Pool of four banner views shared by every ad row; a view can sit in only one parent at a
	 * time, which is why getView detaches it before reuse.
	 */
	private ArrayList<BDBannerAd> mNatives=new ArrayList<BDBannerAd>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		findthemui();
		findviewv();
		// Builds the same key getMove uses for page 2 (prefix + 2 + ".html"), so the stored copy
		// shows while the network request runs.
		readmp4cachefile(Moveurl+page+".html");
		getMove(page);
	}
	private void findviewv(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview=(XListView) findViewById(R.id.list);
		TextView Tview=(TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_sn));
		adpter=new HuaZenwenAdpter();
		adpter.setactivity(SNActivity.this);
		for(int i=0;i<4;i++){
			BDBannerAd adView = new BDBannerAd(SNActivity.this,"YOUR_BAIDU_APP_ID","YOUR_BAIDU_AD_PLACE_ID");
			mNatives.add(adView);
		}
		adpter.setdataadiview(mNatives);
		adpter.setdata(beans);
		listview.setAdapter(adpter);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
                // Reset before fetching so the reply is treated as the first page and replaces the
                // list instead of being appended.
                page=2;
				getMove(page);
			}
			@Override
			public void onLoadMore() {
				getMove(page);
			}
		});
		final SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				SNActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(listview);
	}
	/**
	 * A read or parse failure is thrown before the clear, so it is only printed and the adapter
	 * keeps its data; a missing file changes nothing.
	 */
	private void  readmp4cachefile(String categroy){
		if(FileCache.fileexist(categroy)){
			try {
				String str=FileCache.readFileByLines(categroy);
				List<ZuoWenBean> mvbeans=JSONArray.parseArray(str, ZuoWenBean.class);
				adpter.getdata().clear();
				adpter.setdata(mvbeans);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			uifinish(SNActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * getCount and getView must use the same mapping of ad rows to positions, so changing the
	 * interval of 15 means changing both.
	 */
	class HuaZenwenAdpter extends JAdapter{
		CacheView holder;
		private ArrayList<BDBannerAd> mNatives;
		public void setbitmapmothed(FinalBitmap FinalBitmap) {}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean isloadaddiv=true;
			View pview = null;
			// every 15th row shows a banner ad between the items
			if(position!=0&&position%15==0&&mNatives.size()>0){
				isloadaddiv=false;
				pview = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_native, null);
				// Any pooled banner may be picked, even one already shown in another row;
				// removeAllViews detaches it from its current parent, together with every other
				// child of that parent.
				BDBannerAd adNative=mNatives.get(new Random().nextInt(mNatives.size()));
				ViewGroup parent2=(ViewGroup)adNative.getParent();
				if(parent2!=null){
					parent2.removeAllViews();
				}
				FrameLayout advl=(FrameLayout) pview.findViewById(R.id.item_ad);
				advl.addView(adNative);
		    }
			if(isloadaddiv){
				// A new row is inflated on every call and convertView is not reused, so the tag
				// round trip just returns the holder built here.
				convertView=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.chengyu_item, null);
				holder=new CacheView();
				holder.textview1=(TextView) convertView.findViewById(R.id.text1);
				holder.textview2=(TextView) convertView.findViewById(R.id.text2);
				holder.textview3=(TextView) convertView.findViewById(R.id.text3);
				holder.imageview1=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.L1=(LinearLayout) convertView.findViewById(R.id.l1);
				convertView.setTag(holder);
				pview=convertView;
				holder=(CacheView) pview.getTag();
				// Maps a list position to a data index by skipping the ad rows before it: position
				// 14 gives 14, 15 is an ad, 16 gives 15, and 31 gives 31 - 2 = 29; without ads the
				// position is used as is.
				ZuoWenBean value=(ZuoWenBean) data.get(mNatives.size() > 0 ? position - position / 15 : position);
				holder.textview1.setText(value.title);
				holder.textview2.setText(value.content);
				holder.textview3.setText("");
				holder.textview1.setVisibility(View.VISIBLE);
				// The bean is stored on the row so the click listener opens the article of the row
				// that was tapped, not the last one bound.
				holder.L1.setTag(value);
				try {
					FinalBitmap finalBitmap=FinalBitmap.create(activity);
					finalBitmap.display(holder.imageview1,value.imagepath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.L1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Intent inent=new Intent();
						inent.putExtra("intnetvalue", ((ZuoWenBean)v.getTag()).purl);
						inent.putExtra("intnetvalue_key", ((ZuoWenBean)v.getTag()).title);
						inent.setClass(activity, UFOWebActivity.class);
						activity.startActivity(inent);
					}
				});
			}
			return pview;
		}
		/**
		 * For n items: n = 15 gives 15 with no ad, n = 16 gives 17, n = 30 gives 32; for n of 0 or
		 * 1, (n - 2) / 14 truncates toward zero, so no ad row is counted.
		 */
		@Override
		public int getCount() {
			// the ad rows come on top of the items: one after the first 15, then one after every 14
			return super.getCount() + (mNatives.size() > 0 ? (super.getCount() - 2) / 14 : 0);
		}

		public void setdataadiview(ArrayList<BDBannerAd> mNatives){
			this.mNatives=mNatives;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(SNActivity.this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	/**
	 * reqPage captures the page number at request time, so uihandler can drop a stale reply, such
	 * as a load-more for page 4 that finishes after a refresh has reset page to 2.
	 */
	private void getMove(int page){
		// Without a network it only shows a toast and ends any refresh or load-more spinner;
		// nothing is fetched and page is unchanged.
		if(!isnet()){
			ToastUtil.showToast(SNActivity.this,R.string.no_net,0);
			listview.stopRefresh();
			listview.stopLoadMore();
		}else{
			ProgressBarUtil.getinitstance().DisplayProgessBar(SNActivity.this, "",getResources().getString(R.string.loading),true);
			Moveurl="http://www.ufo-1.cn/lingyituili/page_"+page+".html";
			final String url=Moveurl;
			final int reqPage=page;
			MyAnys tsk=new MyAnys(SNActivity.this,null);
			tsk.setOnBackLinstenr(new OnBackLinstenr() {
				@Override
				public void onBackFile(List<ZuoWenBean> data) {
					// Only lists with more than five items are cached. url is the URL built
					// for this request, e.g. ".../page_3.html".
					if(data!=null&&data.size()>5){
						final String text=JSON.toJSONString(data);
						FileCache.saveBusinesinfoFile(text, url);
					}
					// An empty list, which MyAnys also returns after a network error, only stops
					// the spinners; page does not advance, so the next load-more retries the same
					// page.
					if(data==null||data.size()==0){
						uihandler.sendEmptyMessage(0);
					}else{
						final  Message msg=new Message();
				    	msg.obj=data;
				    	msg.what=1;
				    	msg.arg1=reqPage;
				    	uihandler.sendMessage(msg);
					}
				}
			});
			tsk.execute(url);
		}
	}
	/**
	 * Created on the main thread, so its messages run there, and each one closes the progress bar
	 * before anything else.
	 */
	private Handler uihandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ProgressBarUtil.getinitstance().CloseProgessBar();
			switch (msg.what) {
			case 0:
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1:
				if(msg.arg1!=page){
					listview.stopRefresh();
					listview.stopLoadMore();
					break;
				}
				if(page==2){
					adpter.setdata((List<ZuoWenBean>) msg.obj);
				}else{
					adpter.getdata().addAll((List<ZuoWenBean>) msg.obj);
				}
				adpter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.stopLoadMore();
				// Advancing only after an applied reply keeps page pointing at the first page not
				// yet shown.
				page++;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Downloads one listing page with Jsoup and turns each listing block into a ZuoWenBean. The
	 * listener may be null in the constructor and set later with setOnBackLinstenr, as getMove
	 * does.
	 */
	class  MyAnys extends AsyncTask<String, Integer, List<ZuoWenBean>>{
		private 	Context context;
		private OnBackLinstenr onbacklinstenr;
		public MyAnys(Context context,OnBackLinstenr onbacklinstenr){
			this.context=context;
			this.onbacklinstenr=onbacklinstenr;
		}
		@Override
		protected List<ZuoWenBean> doInBackground(String... params) {
			final List<ZuoWenBean> NBeans=new ArrayList<ZuoWenBean>();
			Document doc;
			try {
				doc= Jsoup.connect(params[0]).get();
				// [class=list] matches the whole class attribute, so a block that has any extra
				// class is not selected.
				Elements dllinks = doc.select("div[class=list]");
				for (Element dllink: dllinks) {
					final ZuoWenBean Bean=new ZuoWenBean();
					Elements dddffffllinks = dllink.select("img");
					// Where a block has several images, links or dd entries, each loop overwrites
					// the field and the last match wins; a block with none still gets added, with
					// that field left unset.
					for (Element dddffffllink:dddffffllinks) {
						Bean.imagepath="http://www.ufo-1.cn"+dddffffllink.attr("src");
					}
					Elements dddlinks = dllink.select("div[class=list1]");
					for (Element dddlink: dddlinks) {
						Elements pppdllinks = dddlink.select("a");
						for (Element pdllink: pppdllinks) {
							Bean.purl =pdllink.attr("abs:href");
							Bean.title=pdllink.text();
							Log.i("aa", pdllink.text()+"<<>>"+pdllink.tagName());
						}
					}
					Elements dddffllinks = dllink.select("dd");
					for (Element dddffllink: dddffllinks) {
						Bean.content=dddffllink.text();
					}
					NBeans.add(Bean);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return NBeans;
		}
		public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr){
			this.onbacklinstenr=onbacklinstenr;
		}
	    @Override
	    protected void onPostExecute(List<ZuoWenBean> result) {
	    	super.onPostExecute(result);
	    	// Runs on the UI thread after doInBackground; without a listener the result is
	    	// dropped.
	    	if(onbacklinstenr!=null){
	    		onbacklinstenr.onBackFile(result);
	    	}
	    }
	}
}
