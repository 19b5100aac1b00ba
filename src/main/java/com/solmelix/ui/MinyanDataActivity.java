/*
 * Shows a searchable, paged list of quotes for the type passed in the "intnetvalue" extra, fetched
 * over HTTP with FinalHttp in pages of 20. initViews sets up the list and starts loadRemarksAsync,
 * which shows the cached first page from a background thread, while onCreate starts the network
 * load of page 0. loadRemarks adds each page to the adapter's data and asks refreshHandler to
 * redraw. pageIndex counts successful responses, so the scroll listener requests the next page;
 * search and pull-to-refresh reset it to 0.
 */
package com.solmelix.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.MinYanAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MinyanDataActivity extends BaseUI implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	SwipeRefreshLayout refreshLayout;
	EditText searchEdit;
	RecyclerView recyclerView;
    private MinYanAdapter adapter;
	/**
	 * Quote type sent with every request and used in the cache key; "0" when no extra is given.
	 */
	private String typeParam = "";
	/**
	 * Page number to request next. It is bumped by every successful response, even one with
	 * J_return false, and reset to 0 for searches and refreshes.
	 */
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_activity);
		setupUi();
		if(getIntent().hasExtra("intnetvalue")){
			typeParam = getIntent().getStringExtra("intnetvalue");
		}else{
			typeParam = "0";
		}
		initViews();
		LoadingDialogHelper.showLoading(this);
		loadRemarks(0,"");
	}
	
	private void initViews() {
		ImageView imageback = (ImageView) findViewById(R.id.backButton);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.back_icon);
		findViewById(R.id.findbtn).setOnClickListener(this);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText("名言");
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		searchEdit = (EditText)findViewById(R.id.searchEdt);
		recyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.addOnScrollListener(scrollListener);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		SpacesItemDecoration decoration=new SpacesItemDecoration(DensityUtil.dp2px(this,2.0F),DensityUtil.dp2px(this,2.0F));
		recyclerView.addItemDecoration(decoration);
		adapter = new MinYanAdapter(this);
		// The adapter's list starts empty and is filled in place by both the cache thread's
		// message and loadRemarks.
		adapter.setData(new ArrayList<>());
		recyclerView.setAdapter(adapter);
		loadRemarksAsync();
		DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawerlayout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa","onDrawerOpened");
				AdLoader customAdview = new AdLoader();
				// A new ad is loaded each time the drawer opens.
				customAdview.loadAd(MinyanDataActivity.this);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa","onDrawerClosed");
			}
			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa",newState+"====newState");
			}
		});
	}

	/**
	 * Refreshes the list on the main thread. A message whose obj holds the cached first page adds it
	 * first, unless a page from the network has come in by then.
	 */
	private Handler refreshHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && pageIndex == 0) {
				adapter.getData().addAll((List<ChatMessage>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	private void loadRemarksAsync() {
		// The cache key holds only the type, not the page; searches are not cached. It must stay identical
		// to the key read below and the one saved in onSuccess.
		String path = "http://remarks.example/love_letter/getRemarkSays.php?page="+typeParam;
		// Without a cached page, nothing is shown until the network answer arrives.
		if(!CacheUtil.hasCache(this,path)){
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					String retstr = CacheUtil.readCache(MinyanDataActivity.this,"http://remarks.example/love_letter/getRemarkSays.php?page="+typeParam);
					ChatResult Bean = JSON.parseObject(retstr,ChatResult.class);
					// Runs off the main thread, so the rows go to the list through refreshHandler.
					refreshHandler.sendEmptyMessage(1);
					// The earlier empty message only triggers a redraw. This one carries the
					// cached rows, which refreshHandler adds only while pageIndex is still 0.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = Bean.J_data;
					refreshHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finishWithSlide(this);
			break;
		case R.id.findbtn:
			String term = searchEdit.getText().toString();
			// An empty term is refused. Otherwise the list restarts at page 0 with the term and
			// replaces the current rows on success.
			if(TextUtils.isEmpty(term)){
				ToastUtil.showText(this,"请输入搜索关键字",Toast.LENGTH_LONG);
			}else{
				LoadingDialogHelper.showLoading(this);
				pageIndex = 0;
				loadRemarks(0,searchEdit.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadRemarks(int xpage,String termStr) {
		// Example: page 2, type "3" and term "a b" give page=2&size=20&type=3&term=a%20b.
		String path = "http://remarks.example/love_letter/getRemarkSays.php?page="+xpage+"&size=20&type="+typeParam+"&term="+Uri.encode(termStr);
		Log.i("aa",path);
		FinalHttp fh = new FinalHttp();
		fh.get(path,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LoadingDialogHelper.dismissLoading();
				refreshLayout.setRefreshing(false);
				// A failure stops paging: hasMore becomes false, so onLoadMore stays idle until a
				// later search or refresh succeeds with a full page.
				adapter.setLoadComplete(true);
				adapter.setHasMore(false);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				LoadingDialogHelper.dismissLoading();
				Log.i("aa",t.toString()+"<<<<<<<<<<");
				// Incremented before the result is checked, so the next load-more asks for the
				// page after this one.
				pageIndex++;
				refreshLayout.setRefreshing(false);
				ChatResult Bean = JSON.parseObject(t.toString(),ChatResult.class);
				if(Bean.J_return){
					if(xpage == 0){
						// Page 0 replaces the list, which drops cached rows shown earlier and any
						// results from a previous search or refresh.
						adapter.getData().clear();
					}
					adapter.getData().addAll(Bean.J_data);
					refreshHandler.sendEmptyMessage(1);
					// A full page of 20 means more may follow, while 13 rows ends paging; this
					// matches size=20 in the request.
					if(Bean.J_data.size()<20){
						adapter.setLoadComplete(true);
						adapter.setHasMore(false);
					}else{
						adapter.setHasMore(true);
					}
					// Only page 0 without a search term is cached.
					if(xpage == 0 && TextUtils.isEmpty(termStr)){
						CacheUtil.saveCache(MinyanDataActivity.this,t.toString(),"http://remarks.example/love_letter/getRemarkSays.php?page="+typeParam);
					}
				}
				super.onSuccess(t);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// The pull spinner stops right away; a reload keeps the current search term and starts
		// again from page 0.
		refreshLayout.setRefreshing(false);
		if(NetworkUtil.getInstance().isNetworkAvailable(this)){
			pageIndex = 0;
			loadRemarks(0,searchEdit.getText().toString());
		}else{
			// Without a network, the list is left as it is and a snackbar explains why.
			Snackbar.make(refreshLayout, R.string.newwork_tip, Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
	}

	RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onLoadMore() {
			Log.i("aa","onLoadMore===================");
			// No request is sent while paging has ended, or while the list is empty, such as
			// before the first page has loaded.
			if(adapter.hasMore()){
				if(adapter.getData().size() == 0){
					return;
				}
				loadRemarks(pageIndex,searchEdit.getText().toString());
			}
		}
	};
}
