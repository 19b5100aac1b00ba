/*
 * Shows a vertical list of content items that are fetched page by page as JSON, with
 * pull-to-refresh and load-more at the end of the list. onCreate builds the views and calls
 * loadData, which uses a timestamp kept in preferences to choose between a network load and the
 * cached first page. loadPage fetches one page, replaces or appends the adapter's items and
 * advances page; the scroll listener and onRefresh both go through it. The loadingMore flag is
 * shared by these paths: it is cleared when a load-more is scheduled and set again when a request
 * fails or returns J_return true, so only one load-more runs at a time.
 */
package com.solmelix.ui.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.DashiAdapter;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;

import com.solmelix.model.ContentItem;
import com.solmelix.model.ContentListResponse;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DashiActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DashiAdapter adapter;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops to detect the end of the list.
     */
    int lastVisiblePosition;
    /**
     * Next page number to request: 0 replaces the list and any other number appends. Each accepted
     * page adds one, so after a refresh loads page 0 the next load-more asks for page 1.
     */
    int page =0;
    /**
     * Serves only as the cache key for the first page; loadPage builds its own request URL.
     */
    String listUrl="http://api.example/Json/Mothed/Service/selecte_emojedashi.php?size=20&page=1";

    private List<ContentItem> items = new ArrayList<>();
    /**
     * Load-more gate: false from the moment a load-more is scheduled until a request fails or
     * returns accepted data, so scrolling to the end meanwhile starts nothing.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.dashi_title);
        // Must run before initViews, which looks up the refresh layout and the list by id.
        setContentView(R.layout.activity_dashi);
        initViews();
        loadData();
    }

    private void loadData(){


        // Milliseconds of the last network load started here; 0 is treated as never loaded and
        // takes the plain network path below.
        long getlong= PrefsHelper.getInstance(DashiActivity.this).getLong(DashiActivity.class.getName()+"_Http");
        long sttime= System.currentTimeMillis()-getlong;

        if (getlong!=0 ){
            // Integer division truncates to whole minutes, so a reload needs more than 5 of them:
            // 5 min 59 s gives 5 and uses the cache, while 6 min gives 6 and reloads.
            if(sttime/1000/60>5){
                loadPage(page);
                // The timestamp is written when the request starts, not when it succeeds; the next
                // 5 minutes then prefer the cache.
                PrefsHelper.getInstance(DashiActivity.this).putLong(DashiActivity.class.getName()+"_Http", System.currentTimeMillis());
            }
            else {

                if (CacheUtil.hasCache(DashiActivity.this, listUrl)){
                    String str=CacheUtil.readCache(DashiActivity.this, listUrl);
                    parseJsonResult(str);
                    // The cache holds the first page, so the next load-more must ask for page 1,
                    // and loadingMore is armed so that it can.
                    page=1;
                    loadingMore = true;
                    Log.i( "aa","run parsejson");
                }
                else {
                    // Posted rather than called directly so the spinner is set once the view is
                    // laid out; the request callbacks clear it.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                    loadPage(page);
                    Log.i( "aa","run  http xj");
                }
            }
        }else {
            loadPage(page);
            PrefsHelper.getInstance(DashiActivity.this).putLong(DashiActivity.class.getName()+"_Http", System.currentTimeMillis());
        }
    }

    /**
     * Starts an asynchronous GET for one page of 20 items and returns before any data arrives, so
     * the adapter changes only in the callbacks. pageNumber 0 replaces the list and refreshes the
     * cache; any other value appends.
     */
    public void loadPage(final int pageNumber) {

       String path="http://api.example/Json/Mothed/Service/selecte_emojedashi.php?size=20&page="+pageNumber;
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showText(DashiActivity.this, strMsg, 2000);
                refreshLayout.setRefreshing(false);
                // Re-arms load-more so that scrolling to the end again retries the same page,
                // since page was not advanced.
                loadingMore = true;
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(Object t) {
                Log.i( "aa",t.toString()+"<<<<<<back");
                try {
                    // Parsing failures land in the catch below and show a parse-error toast,
                    // leaving page and loadingMore unchanged.
                    ContentListResponse Basebean= JSON.parseObject(t.toString(), ContentListResponse.class);

                    if(Basebean.J_return) {

                        if(pageNumber==0){
                            // The raw response is cached under listUrl so that loadData can show
                            // it without a request within the 5-minute window.
                            adapter.setItems(Basebean.J_data);
                            CacheUtil.saveCache(DashiActivity.this,t.toString(),listUrl);
                        }
                        else {
                            // Appends to the adapter's current list in place, then hands that list
                            // back through setItems.
                            List list = adapter.getItems();
                            list.addAll(Basebean.J_data);
                            adapter.setItems(list);
                        }
                        // Advanced only for a page the server accepted, so a failed or rejected
                        // page is requested again on the next load-more.
                        page=page+1;
                        loadingMore = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        // J_return false is treated as the end of the data. loadingMore is left as
                        // it was, so after a load-more it stays false and stops further requests.
                        ToastUtil.showRes(DashiActivity.this, R.string.no_more_data, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showRes(DashiActivity.this, R.string.parse_error, 2000);
                }

                // Runs for every success outcome, including rejection and parse errors, to clear
                // the spinner set by onRefresh, loadData or the scroll listener.
                refreshLayout.setRefreshing(false);
                super.onSuccess(t);
            }

        });
    }
    /**
     * Fills the adapter from a cached response string without making a request. It is called from
     * loadData while page is still 0, so the cached items replace the list.
     */
    private void parseJsonResult(String response) {
        try {
            ContentListResponse Basebean= JSON.parseObject(response.toString(), ContentListResponse.class);

            if(Basebean.J_return) {

                if(page==0){
                    adapter.setItems(Basebean.J_data);
                }
                else {
                    List list = adapter.getItems();
                    list.addAll(Basebean.J_data);
                    adapter.setItems(list);
                    if(page==0){
                        CacheUtil.saveCache(DashiActivity.this,response.toString(),listUrl);
                    }
                }


                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showRes(DashiActivity.this, R.string.no_more_data, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showRes(DashiActivity.this, R.string.parse_error, 2000);
        }
    }
    /**
     * handleMessage adds nothing; the handler is used only to post the delayed load-more on the
     * thread that created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };
    /**
     * Must run after setContentView. The adapter starts with the empty items list, which loadPage
     * or parseJsonResult later replace.
     */
    private void initViews() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refrsh_swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(this);

        adapter=new DashiAdapter();
        adapter.setActivity(this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored for onScrollStateChanged, which receives only the scroll state and not
                // positions.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Log.d("test", "StateChanged = " + newState);

                // End-of-list check: with 20 items the last row is position 19, and 19 + 1 == 20
                // triggers a load once the list stops moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter
                        .getItemCount()) {
                    Log.d("test", "loading executed");

                    boolean isRefreshing = refreshLayout.isRefreshing();
                    // A refresh is already running, so no load-more is queued and the data set is
                    // only redrawn.
                    if (isRefreshing) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (loadingMore) {
                        // Cleared before scheduling, so idle events at the end during the 1000 ms
                        // delay and the request schedule nothing more.
                        loadingMore = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(true);
                                // Reads page as it is when the delayed task runs, not as it was
                                // when the task was scheduled.
                                loadPage(page);
                                Log.d("test", "load more completed");
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Restarts from page 0, which on success replaces the list and the cache. loadPage only starts
     * the request, so the setRefreshing(false) at the end runs before the response arrives; the
     * callbacks clear the spinner again when it does.
     */
    @Override
    public void onRefresh() {
                refreshLayout.setRefreshing(true);

        page=0;
        loadPage(0);


                refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The up arrow closes the screen; the item is still passed to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
