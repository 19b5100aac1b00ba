/*
 * Shows a two-column chapter list for a URL and title passed in the intent, above a header that
 * shows HTML info text. readmp4cachefile shows the cached list if there is one and otherwise
 * fetches it. It also loads the info text cached under the URL plus "info". MyAnys scrapes the
 * chapter links and the info HTML. It posts the info as message 5 from the background thread and
 * returns the list through onPostExecute, which the handler turns into message 1. Tapping a
 * chapter reaches onClick, which opens EHistoryContentActivity.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.bean.CacheView;
import com.solmelix.view.ClickableListAdapter;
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

import net.tsz.afinal.core.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 类描述：EdanyuanActivity
 */
public class EdanyuanActivity extends BaseUI implements View.OnClickListener {
	/**
	 * Replaced in onCreate by the intent value. It is both the fetch URL and the cache key.
	 */
	private  String Moveurl ="http://www.en8848.com.cn/fiction/";
	private  String Keytitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prisehtml_ui);	
		
		// Missing extras become empty strings, which are then used as the URL, the cache key and
		// the title.
		Moveurl= getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "";
		Keytitle= getIntent().hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "";
		 findthemui();
		 findviewv();
		 // Must follow findviewv, because it fills Dpter and may post to the header view.
		 readmp4cachefile(Moveurl);
	}

	private EhistoryAdpter Dpter;
	private XListView listview;
	private ClickableListAdapter mAdapter;
	private TextView TextViewinfo;
	private void findviewv() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.list);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(Keytitle);
		Dpter = new EhistoryAdpter();
		Dpter.setactivity(this);
		// Gives the adapter an empty list before any cache or network result arrives.
		Dpter.setdata(new ArrayList<ZuoWenBean>());
		// ClickableListAdapter lays Dpter's rows out in 2 columns. The header is added before setAdapter.
		mAdapter = new ClickableListAdapter<>(
				getApplicationContext(),Dpter);
		mAdapter.setNumColumns(2);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);	
		View view =getLayoutInflater().inflate(R.layout.en_history_ui, null);
		// Kept so that handler case 5 can fill the header.
		TextViewinfo = (TextView) view.findViewById(R.id.textView1);
		listview.addHeaderView(view);
		listview.setAdapter(mAdapter);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						EdanyuanActivity.this.finish();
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
		// A cache hit skips the network entirely. Since pull actions are disabled, a cached list
		// is not fetched again on this screen.
		if(FileCache.fileexist(url)){
			try {
			String fileText =	FileCache.readFileByLines(url);
			List<ZuoWenBean> mvbeans = JSONArray.parseArray(fileText, ZuoWenBean.class);
			Dpter.getdata().clear();
			Dpter.setdata(mvbeans);
			Dpter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
		}else{
			getMove();
		}
		// The info text is checked separately, even when the list came from the cache, and goes
		// through the same message-5 path as a fetched one.
		if(FileCache.fileexist(url+"info")){
			try {
				String fileText =	FileCache.readFileByLines(url+"info");
				// Text of 10 characters or fewer is ignored, matching the length check applied
				// when it is saved.
				if(fileText!=null&&fileText.length()>10){
					Message msg = new Message();
					msg.what=5;
					msg.obj=fileText;
					uihandler.sendMessage(msg);
					
				}
				
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			
		
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag is the bean set by EhistoryAdpter. Example: title "Book" and chapter "Ch 1" give
		// the next screen the title "Book--Ch 1".
		case R.id.id_front:{
			Intent inent = new Intent();
			inent.putExtra("intnetvalue",((ZuoWenBean) v.getTag()).purl);
			inent.putExtra("intnetvalue_key", Keytitle+"--"+((ZuoWenBean) v.getTag()).title);
			inent.setClass(EdanyuanActivity.this, EHistoryContentActivity.class);
			startActivity(inent);
		}
			break;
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
			// Closes the progress bar for every message, the info text included.
			ProgressBarUtil.getinitstance().Cdpbar();
			switch (msg.what) {
			// Empty or failed fetch.
			case 0:
				ToastUtil.showToast(EdanyuanActivity.this, R.string.load_fail, 0);
				break;
			case 1:				
				Dpter.getdata().clear();
				Dpter.setdata((List<ZuoWenBean>) msg.obj);
				Dpter.notifyDataSetChanged();
		     break;
			case 5:
				try{
					// The info is the HTML taken from the div.txt blocks and is shown as formatted
					// text.
					TextViewinfo.setText(Html.fromHtml(msg.obj.toString()));
				}catch(Exception e){
					e.printStackTrace();
				}
				
			break;
			}
		}
	};
	private void getMove() {
		// Without a network no request is made and the list stays as it was.
		if (!isnet()) {
			ToastUtil.showToast(this, R.string.no_net, 0);
			listview.stopRefresh();
			listview.stopLoadMore();
		} else {
			ProgressBarUtil.getinitstance().Dpbar(this);
			MyAnys tsk = new MyAnys(this, null);
			tsk.setOnBackLinstenr(new OnBackLinstenr() {
				@Override
				public void onBackFile(List<ZuoWenBean> data) {
					// Only lists with more than 3 chapters are written to the cache.
					if(data!=null&&data.size()>3){
						String text = JSON.toJSONString(data);
						FileCache.saveBusinesinfoFile(text, Moveurl);
					} 
					if (data != null && data.size() != 0) {
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1;
						uihandler.sendMessage(msg);
					} else {
						uihandler.sendEmptyMessage(0);
					}
				}
			});
			tsk.execute(Moveurl);
		}
	}

	class MyAnys extends AsyncTask<String, Integer, List<ZuoWenBean>> {
		private Context context;
		private OnBackLinstenr onbacklinstenr;

		public MyAnys(Context context, OnBackLinstenr onbacklinstenr) {
			this.context = context;
			this.onbacklinstenr = onbacklinstenr;
		}

		@Override
		protected List<ZuoWenBean> doInBackground(String... params) {
			List<ZuoWenBean> NBeans = new ArrayList<ZuoWenBean>();
			try {
				Document doc = Jsoup.connect(params[0]).get();
				// Every anchor inside each div whose class is exactly "m-volume" becomes one
				// chapter.
				Elements es = doc.select("div[class=m-volume]");
				for (Element element : es) {
					Elements dalinks = element.select("a");
					for (Element ak : dalinks) {
						ZuoWenBean Bean = new ZuoWenBean();
						Bean.purl = ak.attr("abs:href");
						Bean.title = ak.text();	
						// Removes the e_content_chat resource text wherever it appears in the
						// title.
						if(Bean.title.contains(getResources().getString(R.string.e_content_chat))){
							Bean.title =Bean.title.replace(getResources().getString(R.string.e_content_chat), "");
						}
						Log.i("aa", ak.text() + "<<>>" + ak.tagName());
						Log.i("aa", Bean.purl+ "-------->content" );
						NBeans.add(Bean);
					}
				}
				Elements edds = doc.select("div[class=txt]");
			   // Combined inner HTML of all matching blocks, or an empty string when there are
			   // none, which the length check then skips.
			   String info = edds.html();
		       if(info!=null&&info.length()>10){
					// Runs on the background thread. uihandler was created with the activity, so
					// the message is handled on the main thread.
					FileCache.saveBusinesinfoFile(info, Moveurl+"info");
					Message msg = new Message();
					msg.what=5;
					msg.obj=info;
					uihandler.sendMessage(msg);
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

	class EhistoryAdpter extends JAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated and its views looked up only when convertView
			// is null.
			if (convertView == null) {
				 holder = new CacheView();
				convertView = getLayoutInflater().inflate(
						R.layout.e_danyun_itme, null);
				holder.textview3=(TextView)convertView.findViewById(R.id.timeview);
				holder.L1 = (LinearLayout) convertView
						.findViewById(R.id.id_front);
				convertView.setTag(holder);
			}
			holder = (CacheView) convertView.getTag();
			ZuoWenBean Value = (ZuoWenBean) data.get(position);	
			holder.textview3.setText(Value.title);
			holder.L1.setTag(Value);
			// The activity's onClick handles the tap, reading the bean from this tag under case
			// R.id.id_front.
			holder.L1.setOnClickListener(EdanyuanActivity.this);			
			return convertView;
		}

		/**
		 * One holder field shared by every row. It is reset from the row's tag on each call.
		 */
		CacheView holder;
	}

}
