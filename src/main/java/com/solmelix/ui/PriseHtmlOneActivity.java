/*
 * Shows a paged list of articles fetched from an address passed in the launching intent, with a
 * back button and a side drawer that shows an ad when it opens. onCreate trims the address, and
 * initViews wires the adapter and reads any cached first page on a background thread before
 * loadPage fetches the page numbered by the page field through EssayItemTask. Results from both
 * sources reach the UI through two handlers: cacheHandler fills the list only while page is still
 * 1, and pageHandler replaces or extends the list and advances page. The adapter's load-more
 * callback calls loadPage again for the next page.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.ZenwenAdpter;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.widget.RecyclerFooterView;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;
import app.parse.EssayItemTask;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有分页可以刷新
 */
public class PriseHtmlOneActivity extends BaseUI implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ZenwenAdpter adapter;
    /**
     * Prefix to which page numbers are appended, both for request addresses and for cache keys.
     */
    private String baseUrl = "";
    /**
     * Number of the next page to request, starting at 1; it moves on only when a non-empty page
     * arrives, and both handlers read it to tell the first page from later ones.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grid_content);
        setupUi();
        // A missing extra yields an empty address.
        String baseUrl_temp = getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "";
        baseUrl = baseUrl_temp;
        // Drops the last character of the passed value, e.g. "abc1" becomes "abc", so page numbers
        // can be appended; this must run before initViews because loadFromCache builds its key
        // from baseUrl.
        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        initViews();
        loadPage(1, baseUrl);
    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.titlebtn);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.setting_back);
        TextView Tview = (TextView) findViewById(R.id.title);
        Tview.setText(getIntent().hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "");

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        adapter = new ZenwenAdpter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        // The cache is read before onCreate starts the network request, so a saved first page can
        // be on screen while page 1 is being fetched.
        loadFromCache();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageHandler has already advanced page after the last result, so this call
                // fetches the following page.
                loadPage(page, baseUrl);
            }
        }, recyclerView);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            /**
             * @param drawerView 滑动的时候View
             * @param slideOffset 对应的值是0.0f~1.0f，侧滑从全关闭到全开启
             * 首先需要注意到的是，不论是手势滑动还是DrawerLayout.openDrawer()，当到这个回调方法时，抽屉都处于打开状态或者正在打开的状态中。
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                // A new AdLoader is created and shows an ad each time the drawer finishes opening.
                AdLoader adLoader = new AdLoader();
                adLoader.showAd(PriseHtmlOneActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("aa", "onDrawerClosed");
            }

            /**
             * @param newState <p>STATE_IDLE: 空闲状态，也就是关闭或者完全打开的状态
             *                 <p>STATE_DRAGGING：拖拽状态，正在拖拽抽屉的状态，也就是手指触摸状态
             *                 <p>STATE_SETTLING：固定状态，松开时需要固定住抽屉布局状态
             */
            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("aa", newState + "====newState");
            }
        });
    }

    /**
     * Without a session, all footers are replaced by one connection-failure notice and nothing is
     * fetched. Otherwise the task fetches path followed by the page field, e.g. "abc" and page 2
     * give "abc2", and its callback sends a null or empty result to pageHandler as message 0 and a
     * list as message 1.
     */
    private void loadPage(final int index, String path) {
        if (!checkSession()) {
            adapter.removeAllFooterView();
            RecyclerFooterView listFooterViewX = new RecyclerFooterView(this);
            listFooterViewX.setText(R.string.network_connectfail);
            adapter.addFooterView(listFooterViewX);
            return;
        }

        EssayItemTask ret = new EssayItemTask(this, new ListCallback() {
            @Override
            public void onListLoaded(final List<ArticleItem> articleItems1) {

                // Only lists of more than five items are cached, under the key of the page fetched;
                // loadFromCache reads the page-1 key at startup.
                if (articleItems1 != null && articleItems1.size() > 5) {
                    String zeroPage = JSON.toJSONString(articleItems1);
                    CacheUtil.saveCache(PriseHtmlOneActivity.this, zeroPage, baseUrl + page);
                }
                if (articleItems1 == null || articleItems1.size() == 0) {
                    pageHandler.sendEmptyMessage(0);
                } else {
                    Message msg = new Message();
                    msg.obj = articleItems1;
                    msg.what = 1;
                    pageHandler.sendMessage(msg);

                }
            }
        });
        ret.execute(path + page);
    }

    /**
     * Created along with the activity, so messages are handled on the main thread and the adapter
     * is only changed there. Message 1 on page 1 replaces whatever cacheHandler showed; later
     * pages are appended to the adapter's own data list, load-more is marked finished, and page
     * moves on, e.g. from 2 to 3.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // An empty result only adds a plain footer; page stays where it is.
                    RecyclerFooterView listFooterView = new RecyclerFooterView(PriseHtmlOneActivity.this);

                    adapter.addFooterView(listFooterView);
                }
                break;
                case 1: {
                    if (page == 1) {
                        adapter.setNewData((List) msg.obj);
                    } else {
                        adapter.getData().addAll((List) msg.obj);
                    }
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                    page = page + 1;
                    break;

                }
            }
        }
    };


    /**
     * Reads the file and parses the JSON on a new thread, then posts the list to cacheHandler;
     * with no entry under the key no thread starts, and any read or parse exception is printed and
     * nothing is shown.
     */
    private void loadFromCache() {
        final String cacheKey = baseUrl + page;
        if (CacheUtil.hasCache(this, cacheKey) == false) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    String retstr = CacheUtil.readCache(PriseHtmlOneActivity.this, cacheKey);
                    final List<ArticleItem> mvbeans = JSON.parseArray(retstr, ArticleItem.class);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mvbeans;

                    cacheHandler.sendMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }.start();
    }

    private Handler cacheHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The page == 1 check keeps cached data from overwriting the list once a network page
            // has been shown and page has advanced to 2.
            if (msg.what == 1 && page == 1) {

                adapter.setNewData((List) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebtn) { //返回按钮
            finishWithSlide(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity closes with the same slide as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
