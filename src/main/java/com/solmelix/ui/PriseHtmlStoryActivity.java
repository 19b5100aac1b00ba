/*
 * Shows a paged list of story links that SidebarLinksTask parses from a fixed base address, where
 * page n is requested as the base plus n plus ".html". initViews sets a vertical layout, reads any
 * cached first page on a background thread and registers load-more, after which onCreate fetches
 * the first page. cacheHandler shows the cached list only while page is still 1, and pageHandler
 * replaces or appends results and advances page. An empty page turns load-more off, which ends
 * paging.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.SmallHisStoryAdpter;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;
import app.parse.SidebarLinksTask;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有分页可以刷新
 */
public class PriseHtmlStoryActivity extends BaseUI implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SmallHisStoryAdpter adapter;
    /**
     * Number of the next page to request, starting at 1; it moves on only after a non-empty result
     * and decides in both handlers whether rows are replaced or appended.
     */
    int page = 1;
    /**
     * Fixed prefix of every page address and cache key.
     */
    public String baseUrl = "http://www.xiaole8.com/xiaogushidadaoli/page_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grid_content);
        setupUi();
        initViews();
        loadPage(page, baseUrl);
    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.titlebtn);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.setting_back);
        TextView Tview = (TextView) findViewById(R.id.title);
        Tview.setText(getIntent().hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "");

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SmallHisStoryAdpter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        // The cache is read before onCreate starts the first fetch, so saved rows can show while
        // page 1 is loading.
        loadFromCache();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageHandler has already advanced page after the last result, so this requests
                // the following page.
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
                // A new AdLoader is created and shows an ad on every full opening of the drawer.
                AdLoader adLoader = new AdLoader();
                adLoader.showAd(PriseHtmlStoryActivity.this);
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
     * Without a session, a connection-failure toast is shown and nothing is fetched. Otherwise the
     * address is baseUrl, page and ".html", e.g. page 3 gives the base plus "3.html"; results of
     * more than five items are cached under that same address, and null or empty results reach
     * pageHandler as message 0, lists as message 1.
     */
    private void loadPage(final int index, String path) {
        if (!checkSession()) {
            ToastUtil.show(this, R.string.network_connectfail, 0);
            return;
        }
        SidebarLinksTask ret = new SidebarLinksTask(this, new ListCallback() {
            @Override
            public void onListLoaded(final List<ArticleItem> articleItems1) {

                if (articleItems1 != null && articleItems1.size() > 5) {
                    String zeroPage = JSON.toJSONString(articleItems1);
                    CacheUtil.saveCache(PriseHtmlStoryActivity.this, zeroPage, baseUrl + page + ".html");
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
        ret.execute(baseUrl + page + ".html");
    }

    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Finishing the pending load-more and then disabling it stops the adapter from
                    // asking for more pages after an empty one.
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);

                }
                break;
                case 1: {
                    // The first page replaces any cached rows; later pages are appended to the
                    // adapter's data list, so page 2's items follow page 1's, and page then
                    // advances by one.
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
     * The key matches the one loadPage saves under for page 1; the read and JSON parse run on a
     * new thread, a missing entry returns early, and exceptions are printed with nothing shown.
     */
    private void loadFromCache() {
        final String cacheKey = baseUrl + page + ".html";
        if (CacheUtil.hasCache(this, cacheKey) == false) return;
        new Thread() {
            @Override
            public void run() {
                try {
                    String retstr = CacheUtil.readCache(PriseHtmlStoryActivity.this, cacheKey);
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
            // The page == 1 check keeps cached rows from replacing the list after a network page
            // has arrived and page has moved to 2.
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
        // Back is consumed so the activity closes with the same slide as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
