/*
 * Shows a paged list of search results for a keyword passed in the launching intent, fetched by
 * POST and shown in a RecyclerView adapter. onCreate reads the keyword and requests page 0. Each
 * success callback advances the shared page counter, so scrolling to the end requests the next
 * page, and pull-to-refresh resets to page 0 and replaces the list. A batch shorter than 20 stops
 * further loading. The first page's raw response is cached, feed ads are loaded after every
 * success callback, and opening the drawer shows a drawer ad.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ZuowenTypeAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.ChatResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SozuowenActivity extends BaseUI implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private ZuowenTypeAdapter adapter;

    String keyword = "";
    /**
     * Next page to request: reset to 0 by a refresh and incremented in every success callback,
     * even when the parsed result reports failure.
     */
    int page = 0;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, and the adapter refresh runs there after the network callback has filled the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_sozuowen);
        setupUi();
        // When the "intnetvalue" extra is absent the keyword stays empty, so loadPage shows a
        // toast and sends no request.
        keyword = getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "";
        super.onCreate(savedInstanceState);
        initViews();
        // This dialog is dismissed either by loadPage's early return or by whichever of the three
        // network callbacks fires.
        LoadingDialogHelper.showLoading(this);
        loadPage(page, keyword);
    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.imageback);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.back);
        TextView Tview = (TextView) findViewById(R.id.title);
        Tview.setText(getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayout);
        // Both spacing values are 2dp converted to pixels for the current screen density.
        SpacesItemDecoration itemDecorationIndicators = new SpacesItemDecoration(
                DensityUtil.dip2px(this, 2.0F), DensityUtil.dip2px(
                this, 2.0F));
        recyclerView.addItemDecoration(itemDecorationIndicators);
        adapter = new ZuowenTypeAdapter(this);
        // Starting with an empty list lets the later clear and addAll calls work on a list, and it
        // makes onLoadMore return until the first results arrive.
        adapter.setDataList(new ArrayList<>());
        recyclerView.setAdapter(adapter);



        DrawerLayout drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                AdLoader customAdview = new AdLoader();
                customAdview.showDrawerAd(SozuowenActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("aa", "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("aa", newState + "====newState");
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageback) {
            finishWithSlide(this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key with true stops the default handling, so the slide-out finish is
        // the only exit path here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * xpage is the page sent to the server and chat is the search term, and an empty term ends the
     * request before any network call.
     */
    private void loadPage(final int xpage, String chat) {
        if (TextUtils.isEmpty(chat)) {
            LoadingDialogHelper.dismissLoading();
            ToastShowUtil.toast(this, "请输入搜索关键字");
            return;
        }

        String path = "http://search.example/Zuowen/Service/selecte_live_zwen_v2.php";
        Log.i("aa", path);
        final Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + xpage);
        map.put("term", "1");
        map.put("chat", "" + chat);
        // The size of 20 must match the 20 used below to detect the last page.
        map.put("size", "20");
        HttpMannanger.getSafeFromPost(SozuowenActivity.this, path, map, new HttpCallBack() {

            @Override
            public void onBackListenerSuceesse(Object o) {
                LoadingDialogHelper.dismissLoading();
                Log.i("aa", o.toString() + "<<<<<<<<<<");
                // The counter advances before the body is parsed; after page 0 succeeds page
                // becomes 1, so the next load-more asks for page 1.
                SozuowenActivity.this.page++;
                swipeRefreshLayout.setRefreshing(false);
                ChatResult Bean = JSON.parseObject(o.toString(), ChatResult.class);
                if (Bean.J_return) {
                    // Only page 0 clears the list, so a refresh replaces the shown results while
                    // later pages append to them.
                    if (xpage == 0) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(Bean.J_data);
                    handler.sendEmptyMessage(1);
                    // A full batch of 20 keeps load-more enabled, while a batch of, say, 13 marks
                    // this as the last page and turns it off.
                    if (Bean.J_data.size() < 20) {
                        adapter.setLoadMoreEnabled(false);
                        adapter.setNoMoreData(true);//不显示“加载更多”
                    } else {
                        adapter.setLoadMoreEnabled(true);
                    }

                    // Only first-page responses are cached, keyed by the request URL with the
                    // keyword appended.
                    if (xpage == 0) {//可以做缓存操作
                        CacheUtil.saveCache(SozuowenActivity.this,
                                o.toString(),
                                "http://search.example/Zuowen/Service/selecte_live_zwen_v2.php" + keyword
                        );
                    }

                }
                // Ads are requested after any successful callback, including one whose result flag
                // is false.
                AdLoader customAdview = new AdLoader();
                customAdview.loadFeedAds(adapter.getAdItems(), SozuowenActivity.this, "YOUR_AD_SLOT_ID");
            }

            @Override
            public void onBackListenerFailer(Object o) {
                LoadingDialogHelper.dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                LoadingDialogHelper.dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the success or failure callback also clears it
        // once the request ends.
        swipeRefreshLayout.setRefreshing(false);
        if (NetworkUtil.getInstance().isNetworkAvailable(SozuowenActivity.this)) {
            // Resetting page before loading keeps the counter in step: the success callback then
            // moves it to 1.
            page = 0;
            loadPage(0, keyword);
        } else {
            Snackbar.make(swipeRefreshLayout, R.string.neterror, Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }




    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {

        @Override
        public void onLoadMore() {
            Log.i("aa", "onLoadMore===================");
            // Further pages load only while the adapter allows it and the list already holds
            // results, so reaching the end of an empty list makes no request.
            if (adapter.isLoadMoreEnabled()) {
                if (adapter.getDataList().size() == 0) {
                    return;
                }
                loadPage(page, keyword);
            }
        }
    };
}
