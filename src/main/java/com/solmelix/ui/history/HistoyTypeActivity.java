/*
 * Shows a three-column grid of articles for one category, chosen by an int extra that sets both
 * the title and the page URLs. initViews shows a cached copy of page 1 if there is one and then
 * requests page 1 in any case. loadPage runs a SeeWellLoadTask, and its onLinkListLoaded callback
 * replaces or extends the adapter's data, advances page and re-enables loading. The loading flag
 * and page are shared by the scroll listener, pull-to-refresh and that callback: loading is false
 * from the start of each request until its callback runs, which keeps the scroll listener from
 * starting a second request.
 */
package com.solmelix.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.SoAdapter;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.view.PullToRefreshRecyclerView;

import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import com.solmelix.model.Article;
import app.web.tasks.LoadCallback;
import app.web.tasks.SeeWellLoadTask;

import java.util.ArrayList;
import java.util.List;

public class HistoyTypeActivity extends BaseSwipeBackActivity {
    private PullToRefreshRecyclerView listView;
    private SoAdapter adapter;
    /**
     * Category number from the intent, 1 by default; it picks the title and is embedded in
     * baseUrl.
     */
    private int type;
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * Initial backing list for the adapter; it is replaced when a cached page 1 is read.
     */
    List<Article> items = new ArrayList<>();
    private boolean loading=false;
    /**
     * Redraws on request: message 1 notifies the adapter, and other values do nothing beyond the
     * base handler.
     */
    Handler loadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==1){
                adapter.notifyDataSetChanged();

            }
            super.handleMessage(msg);

        }
    };
    private String baseUrl="http://mingyan.jokeji.cn/juzi/gaoxiao/list_";
    /**
     * Next page to request, counted from 1; a refresh resets it to 1.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         type= getIntent().getIntExtra("intentkey_value",1);
        setupWindow();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Types 1 to 11 each have a title string; any other value keeps the default title.
        switch (type){
            case 1:
                actionBar.setTitle(R.string.ls_type1);
                break;
            case 2:
                actionBar.setTitle(R.string.ls_type2);
                break;
                case 3:
                actionBar.setTitle(R.string.ls_type3);
                break;
                case 4:
                actionBar.setTitle(R.string.ls_type4);
                break;
                case 5:
                actionBar.setTitle(R.string.ls_type5);
                break;
                case 6:
                actionBar.setTitle(R.string.ls_type6);
                break;
                case 7:
                actionBar.setTitle(R.string.ls_type7);
                break;
                case 8:
                actionBar.setTitle(R.string.ls_type8);
                break;
                case 9:
                actionBar.setTitle(R.string.ls_type9);
                break;
            case 10:
                actionBar.setTitle(R.string.ls_type10);
                break;
            case 11:
                actionBar.setTitle(R.string.ls_type11);
                break;
        }

        // Pages are fetched as baseUrl + number + ".html", so type 3, page 2 ends in 3_2.html.
        baseUrl="http://www.quanshu.net/list/"+type+"_";

        // Set after baseUrl is built and before initViews, which looks up the grid and reads the
        // cache by that URL.
        setContentView(R.layout.history_type);

        initViews();
        com.solmelix.util.AdViewHelper.getInstance().checkAdView(this);
    }

    private void initViews() {

        listView=(PullToRefreshRecyclerView) findViewById(R.id.rv_list);
        listView.setSwipeEnable(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        listView.setLayoutManager(new GridLayoutManager(this,3));


        listView.addOnScrollListener(new PullToRefreshRecyclerView.ScrollListener()
    {
        // Last scroll state reported, kept for onItemsVisible, which does not receive it.
        private int scrollState;

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
        {
            this.scrollState = newState;
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
        {
            // nothing to do here
        }

        @Override
        public void onItemsVisible(
                final RecyclerView recyclerView,
                final int firstVisibleItemIndex,
                final int visibleItemCount,
                final int totalItemsCount)
        {
            // State 2 is RecyclerView's settling value after a fling. For example, first visible
            // 12 with 9 visible and 21 in total gives 12 + 9 == 21, so the next page loads if no
            // request is running.
            if (scrollState == 2 && firstVisibleItemIndex + visibleItemCount == totalItemsCount&&loading)
            {

                loadPage(baseUrl, page);
            }
        }
    });

        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i( "aa","================onRefresh=======");
                // Starting again from page 1 makes onLinkListLoaded replace the grid instead of
                // appending to it.
                page=1;
                loadPage(baseUrl,page);
            }
        });
        adapter = new SoAdapter();
        adapter.setActivity(this);
        adapter.setData(items);
        listView.setAdapter(adapter);


        // The same call that onLinkListLoaded makes after a non-empty page, made here before the
        // first response arrives.
        listView.setLoadState(true,false);
        final String nuki=baseUrl+"1.html";

        // Page 1 is cached under its full URL. The cached copy is shown at once, and the request
        // below still runs and replaces it.
        if (CacheUtil.hasCache(HistoyTypeActivity.this,nuki)){
            String nukasr= CacheUtil.readCache(HistoyTypeActivity.this, nuki);
            // The field is reassigned to the parsed list and handed to the adapter, so later
            // appends go to that list.
            items=JSON.parseArray(nukasr, Article.class);
            adapter.setData(items);
            loadHandler.sendEmptyMessage(1);


        }
        loadPage(baseUrl,page);
    }


    /**
     * Builds the page URL from baseUrl and pageNumber and runs the task on it; the grid changes
     * only in the callback.
     */
    private void loadPage(String url, final int pageNumber) {
        final String path =baseUrl + pageNumber + ".html";
        // Cleared before the task starts so the scroll listener cannot start a second request;
        // onLinkListLoaded sets it back to true.
        loading=false;
        Log.d("aa", path);

        SeeWellLoadTask mTask = new SeeWellLoadTask(HistoyTypeActivity.this, new LoadCallback() {

            @Override
            public void onTitleListLoaded(List<ContentItem> items) {

            }

            @Override
            public void onLinkListLoaded(List<Article> items) {
                loadHandler.sendEmptyMessage(2);
                // An empty first page keeps the current grid and shows a notice.
                if(pageNumber==1){
                   if(items.size()!=0){
                       adapter.setData(items);
                       listView.setRefreshing(false);
                   }else {
                       Snackbar.make(listView, R.string.no_data, Snackbar.LENGTH_LONG)
                               .setAction("Action", null).show();
                   }
                }else {
                    // Later pages are appended to the adapter's list in place, and
                    // notifyDataSetChanged below redraws it.
                    adapter.getData().addAll(items);
                }
                // Only pages with at least 10 items are cached, each under its own URL; initViews
                // reads back only the page 1 entry.
                if(items!=null&&items.size()>9){String s= JSON.toJSONString(items);
                    CacheUtil.saveCache(HistoyTypeActivity.this, s, path);}
                adapter.notifyDataSetChanged();
                // Advanced after every answered page, including an empty one, so page names the
                // page after the last one loaded.
                page++;
                loading = true;
                // An empty page is past the last one: the end of the grid loads no more.
                listView.setLoadState(items.size() > 0, false);
            }

            @Override
            public void onBookDetailLoaded(CourseDetail item) {

            }
        });
        mTask.execute(path);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Search opens SoActivity and the up arrow closes this screen; both still fall through to
        // the superclass.
        switch (itemId) {
            case R.id.action_search:
                Intent it = new Intent();
                it.setClass(this, SoActivity.class);
                this.startActivity(it);
                break;
            case android.R.id.home: {
                finish();
            } break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history_type, menu);

        return super.onCreateOptionsMenu(menu);
    }
}
