/*
 * Shows a paged list of essays for one type, with pull-to-refresh and load-more on scroll. The
 * type name comes from the intent extra intnetvalue. On create, it shows a loading dialog, posts
 * the cached first page (if there is one) to refreshHandler from a worker thread, and requests
 * page 0 with FinalHttp. Each successful response increments pageCount, which is the index of the
 * next page to request. The raw response for page 0 is saved as the cache. Reaching the end of the
 * list calls loadPage(pageCount) while load-more is enabled.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.adpter.ZuowenTypeAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.umeng.umcrash.R;

import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ZuoWenTypeActivity extends BaseUI implements
        android.view.View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private ZuowenTypeAdapter adapter;

    /**
     * Used as the title, as the type parameter of each request, and in the cache key. It is the
     * empty string if the extra is missing.
     */
    private String typeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_zuowentype_layout);

        setupUi();

         typeName = this.getIntent().hasExtra("intnetvalue") ? this
                .getIntent().getStringExtra("intnetvalue") : "";

        initViews();

        // The dialog is dismissed in both onSuccess and onFailure of the request started below.
        LoadingDialogHelper.showLoading(this);

        // This runs after initViews because the request callbacks use adapter and refreshLayout.
        loadPage(0);
    }

    private void initViews() {

        ImageView imageback = (ImageView) this.findViewById(R.id.imback);
        imageback.setOnClickListener(this);

        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.btn_arrow_white_left_normal);
        TextView Tview = (TextView) this.findViewById(R.id.title);
        Tview.setText(this
                .getIntent().hasExtra("intnetvalue") ? this
                .getIntent().getStringExtra("intnetvalue") : "");

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swip_refresh);
        refreshLayout.setOnRefreshListener(this);


        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(scrollListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2));
        recyclerView.addItemDecoration(decoration);

        adapter = new ZuowenTypeAdapter(this);
        // Starting with an empty list lets getData().addAll work before any response arrives.
        adapter.setData(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        loadCachedPage();

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("aa", newState + "====newState");

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                AdLoader customAdview = new AdLoader();
                customAdview.showAd(ZuoWenTypeActivity.this);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("aa", "onDrawerClosed");
            }
        });
    }

    private void loadCachedPage() {
        // The cache key is built from the base URL and typeName only, so each type has one cached
        // entry. With no cache this branch does nothing, and the list waits for the network.
        if (!CacheUtil.hasCache(this, "http://essay-api.example/Zuowen/Service/getTypeZwes.php?page="+typeName)) {

        } else {

            new Thread() {
                @SuppressWarnings("unchecked")
                public void run() {
                    try {
                        String retstr = CacheUtil.readCache(ZuoWenTypeActivity.this,
                                "http://essay-api.example/Zuowen/Service/getTypeZwes.php?page="+typeName);

                        ChatResult Bean = com.alibaba.fastjson.JSON.parseObject(retstr,
                                ChatResult.class);

                        // The empty message only triggers a notify. The next message carries the
                        // cached rows, which are added only while pageCount is still 0. A null
                        // Bean throws and is caught below.
                        refreshHandler.sendEmptyMessage(1);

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
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imback) {
            this.finishWithSlide(this);
        }

    }

    /**
     * Refreshes the adapter on the main thread. A message whose obj holds the cached first page adds
     * it first, unless a page from the network has come in by then.
     */
    private Handler refreshHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // For example, once page 0 has arrived from the network, pageCount is 1, so cached
            // rows arriving later are skipped instead of being added on top.
            if (msg.obj != null && pageCount == 0) {
                adapter.getData().addAll((List<ChatMessage>) msg.obj);
            }
            adapter.notifyDataSetChanged();

            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithSlide(this);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts successful responses since the last refresh, and serves as the next page index. After
     * pages 0 and 1 it is 2, so the next load-more requests page=2.
     */
    int pageCount = 0;

    private void loadPage(final int xpage) {

       // size=20 is the page size that the check for fewer than 20 rows below relies on.
       String path = "http://essay-api.example/Zuowen/Service/getTypeZwes.php?page="+xpage+"&size=20&type="+typeName;

        Log.i("aa", path);
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure stops the spinner and disables load-more, so scrolling does not retry.
                // Pull-to-refresh can still call loadPage(0).
                super.onFailure(t, errorNo, strMsg);
                LoadingDialogHelper.dismissLoading();
                refreshLayout.setRefreshing(false);
                adapter.setNoMoreData(true);
                adapter.setLoadMoreEnabled(false);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                LoadingDialogHelper.dismissLoading();
                Log.i("aa", t.toString() + "<<<<<<<<<<");

                // This is incremented before the body is parsed, so a response with J_return false
                // still moves the page index forward.
                pageCount++;

                refreshLayout.setRefreshing(false);

                ChatResult Bean = com.alibaba.fastjson.JSON.parseObject(t.toString(),
                        ChatResult.class);
                if (Bean.J_return) {

                    // For page 0 the list is cleared first, so a refresh replaces the rows instead
                    // of appending to them.
                    if(xpage==0)
                        adapter.getData().clear();

                    adapter.getData().addAll(Bean.J_data);
                    // The rows were already added directly above. This empty message only makes
                    // refreshHandler call notifyDataSetChanged.
                    refreshHandler.sendEmptyMessage(1);


                    // A short page means the last page: 13 rows turn load-more off. A full page of
                    // 20 keeps it on, even if the next page turns out to be empty.
                    if (Bean.J_data.size() < 20) {
                        adapter.setNoMoreData(true);
                        adapter.setLoadMoreEnabled(false);
                    } else {
                        adapter.setLoadMoreEnabled(true);
                    }

                    // Only the raw page-0 response is stored. loadCachedPage later parses it as a
                    // ChatResult.
                    if(xpage==0){
                        CacheUtil.saveCache(ZuoWenTypeActivity.this,
                                t.toString(), "http://essay-api.example/Zuowen/Service/getTypeZwes.php?page="+typeName);
                    }

                }
                super.onSuccess(t);
            }

        });
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden right away instead of waiting for the response.
        refreshLayout.setRefreshing(false);
        if (NetworkUtil.getInstance().isConnected(this)) {
            // pageCount is reset so that the page 0 response sets it back to 1 and later pages
            // follow from there.
            pageCount = 0;
            loadPage(0);
        } else {
            Snackbar.make(refreshLayout, R.string.neterror, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * onLoadMore requests the next page only while load-more is enabled and the list already has
     * rows, so nothing is requested before the first page is shown.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            Log.i("aa", "onLoadMore===================");
            if (adapter.isLoadMoreEnabled()) {

                if (adapter.getData().size() == 0) {
                    return;
                }

                loadPage(pageCount);

            }
        }
    };

}
