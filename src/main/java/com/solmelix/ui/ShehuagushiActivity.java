/*
 * Shows a pull-to-refresh list of stories scraped page by page from a web listing. onCreate first
 * starts rfilecache, which reads the stored first page on a background thread and hands it to
 * TShandler. It then calls getjson, whose PriseHtmlcontentOne task fetches and parses the page and
 * posts the result to uihandler. uihandler replaces the adapter's data when page is 1 and appends
 * otherwise, then advances page; refresh resets page to 1 and load-more requests the current page.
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
import com.baidu.appx.BDBannerAd;
import com.solmelix.adpter.TuijianAdpter;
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

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ShehuagushiActivity extends BaseUI implements View.OnClickListener{
	private XListView listview;
	private TuijianAdpter adpter;
	/**
	 * Next page to fetch, starting at 1; it advances only in uihandler after a non-empty reply, so
	 * a failed load-more retries the same page.
	 */
	private int page=1;
	private ArrayList<BDBannerAd> mNatives=new ArrayList<BDBannerAd>();
	private String baseurl="http://wenhua.qulishi.com/shenhua/index_";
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
					if (page == 1) {
						adpter.setdata((List<ZuoWenBean>) msg.obj);
					} else {
						adpter.getdata().addAll((List<ZuoWenBean>) msg.obj);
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
	 * Applies the cached first page read by rfilecache; it is created on the main thread, so the
	 * adapter is changed only there, and messages other than 1 are ignored.
	 */
	private Handler TShandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					ProgressBarUtil.getinitstance().CloseProgessBar();
					adpter.setdata((List<ZuoWenBean>) msg.obj);
					adpter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		};
	};
	private void getjson(int page){
		String jsonurl=baseurl+page+".htm";
		final PriseHtmlcontentOne tsk=new PriseHtmlcontentOne(ShehuagushiActivity.this);
		tsk.execute(jsonurl);
	}
	/**
	 * Reads and parses the cache off the UI thread; a missing file does nothing, and a read or
	 * parse failure is only printed, so no message is sent.
	 */
	private void rfilecache(){
		if(FileCache.fileexist(baseurl+"1.htm")){
        	new Thread(){
        		@Override
        		public void run() {
        			try {
        				String retstr=FileCache.readFileByLines(baseurl+"1.htm");
        				List<ZuoWenBean> mvbeans=JSONArray.parseArray(retstr, ZuoWenBean.class);
        				final Message msg=new Message();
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
			uifinish(ShehuagushiActivity.this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);
		findthemui();
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		TextView Tview=(TextView) findViewById(R.id.title);
		Tview.setText(getResources().getString(R.string.t_shenhua));
		listview=(XListView) findViewById(R.id.list);
		adpter=new TuijianAdpter();
		adpter.setactivity(ShehuagushiActivity.this);
		BitmapHelper.getBitmap(ShehuagushiActivity.this);
		adpter.setdata(new ArrayList<ZuoWenBean>());
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		for(int i=0;i<4;i++){
			BDBannerAd adView = new BDBannerAd(ShehuagushiActivity.this,"YOUR_BAIDU_APP_ID","YOUR_BAIDU_AD_PLACE_ID");
			mNatives.add(adView);
		}
		listview.setAdapter(adpter);
		// The cache read starts before the network fetch so stored items can appear while the page
		// downloads.
		rfilecache();
		getjson(page);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
                // Reset so the reply counts as the first page, replaces the list and is eligible
                // for caching.
                page=1;
				getjson(page);
			}       
			@Override
			public void onLoadMore() {
				getjson(page);
			}
		});
		final SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				ShehuagushiActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(listview);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			uifinish(ShehuagushiActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	/**
	 * The constructor ignores its context; onPostExecute works through page, uihandler and baseurl
	 * of the enclosing activity.
	 */
	class PriseHtmlcontentOne extends AsyncTask<String, Integer, List<ZuoWenBean>>{
	    public PriseHtmlcontentOne(Context context){
	    }
			@Override
			protected List<ZuoWenBean> doInBackground(String... params) {
				final List<ZuoWenBean> NBeans=new ArrayList<ZuoWenBean>();
				 try {
					Document doc= Jsoup.connect(params[0]).get();
					// The selector compares the whole class attribute with "j31Left fl", so the
					// two classes must appear in exactly that order and with nothing else.
					Elements dllinks = doc.select("div[class=j31Left fl]");
					for (Element dllink: dllinks) {
					  	Elements dddllinks = dllink.select("dl[class=js31Item]");
					  	for (Element dddlink: dddllinks) {
					  		final ZuoWenBean Bean=new ZuoWenBean();
					  		Elements dddffffllinks = dddlink.select("img");
					  		for (Element dddffffllink:dddffffllinks) {
					  			Log.i("aa", dddffffllink.text());
					  			// Each img sets both the image path and the title from its alt
					  			// text; with several images the last one wins, and src is used as
					  			// it stands.
					  			Bean.imagepath=dddffffllink.attr("src");
					  			Bean.title=dddffffllink.attr("alt");
					  	  }
					  	Elements dddfffllinks = dddlink.select("dt");
					  	for (Element dddffllink: dddfffllinks) {
					  	     Elements pppdllinks = dddffllink.select("a");
					  	     for (Element pdllink: pppdllinks) {
					  	    	 // The link comes from anchors inside dt; abs:href resolves it
					  	    	 // against the page URL, and the last anchor wins.
					  	    	 Bean.purl =pdllink.attr("abs:href");
					  	     }
					  	   }
					  	Elements ppdllinks = dddlink.select("p");
					  	for (Element ppdllink: ppdllinks) {
					  		Bean.content=ppdllink.text();
					  		Log.i("aa", Bean.content+"-------->url");
					  	}
					  	NBeans.add(Bean);
					  }
				  }
				} catch (IOException e) {
					e.printStackTrace();
				}
				return NBeans;
			}
			@Override
			protected void onPostExecute(List<ZuoWenBean> data) {
				super.onPostExecute(data);
				// An empty result only stops the spinners through message 0; page is not advanced.
				if(data==null||data.size()==0){
					uihandler.sendEmptyMessage(0);
				}else{
					final  Message msg=new Message();
			    	msg.obj=data;
			    	msg.what=1;
			    	// sendMessage only queues the message, so page still holds the requested page
			    	// when it is checked below; uihandler increments it later.
			    	uihandler.sendMessage(msg);
			    	// Only a first page of more than five items is stored, under the page-1 key.
			    	if(page==1&&data!=null&&data.size()>5){
			    		final String text=JSON.toJSONString(data);
			    		FileCache.saveBusinesinfoFile(text,baseurl+"1.htm");
			    	}
				}
				ProgressBarUtil.getinitstance().CloseProgessBar();
			}
	}
}
