/*
 * Lets the user search by text and shows the resulting articles in a three-column grid. A search
 * from the menu turns the trimmed text into a query URL and runs SeeWellLoadTask with
 * SearchResultCallback. That callback fills the adapter, writes the results as JSON to CacheUtil
 * under the same URL, and saves the typed text in PrefsHelper. On the next launch, initViews
 * rebuilds the URL from the saved text and, when a cached file exists, shows those results without
 * a network call.
 */
package com.solmelix.ui.history;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.adpter.SoAdapter;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.umeng.umcrash.R;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.Article;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import app.web.tasks.LoadCallback;
import app.web.tasks.SeeWellLoadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容搜索界面
 */
public class SoActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EditText searchInput;//搜索文本框对象
    private SoAdapter searchAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView lastSearchView;//上次搜索结果文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkSession();

        //设置Actionbar栏
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.searchhistory);

        // The layout must be set before initViews, which looks up its views with findViewById.
        setContentView(R.layout.actvity_so);
        // 初始化视图
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_so, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //基础导航
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //返回键
            case android.R.id.home:
                finish();
                break;
            //搜索按钮
            case R.id.searchBtn:
                String sochat = searchInput.getText().toString();
                // Blank input stops here with a hint and consumes the menu event, so nothing is
                // sent or cached.
                if (DensityUtil.isEmpty(sochat)) {
                    Snackbar.make(refreshLayout, R.string.sowenzi, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return true;
                }
                try {
                    // The trimmed text is percent-encoded as GB2312 bytes; the URL built from it
                    // is both the request and the cache key, so initViews must rebuild it the same
                    // way to find the cache.
                    String utf_unicode = URLEncoder.encode(sochat.trim(), "gb2312");
                    String path = "http://www.quanshu.net/modules/article/search.php?searchkey="
                            + utf_unicode;
                    // The check is on the encoded length, not the typed length: one Chinese
                    // character becomes two GB2312 bytes, six characters like %XX%XX, and passes,
                    // while four ASCII letters stay four characters and are rejected.
                    if (utf_unicode.length() < 5) {
                        Snackbar.make(refreshLayout, R.string.sowenzi, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return true;
                    }
                    // The callback needs the URL so it knows where to write the results once they
                    // arrive.
                    SearchResultCallback myback = new SearchResultCallback();
                    myback.cacheKey = path;//缓存路径值
                    SeeWellLoadTask Task = new SeeWellLoadTask(this, myback);
                    // Offline, the task is never started and the spinner stays off; only a
                    // snackbar is shown.
                    if (NetworkUtil
                            .getInstance().isNetworkConnected(this)) {
                        refreshLayout.setRefreshing(true);
                        Task.execute(path);
                        // The last-search label is hidden only when a request actually starts.
                        lastSearchView.setVisibility(View.GONE);
                    } else {
                        Snackbar.make(refreshLayout, R.string.nonet, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_RefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        searchInput = (EditText) this.findViewById(R.id.inputSearch);

        RecyclerView recview = (RecyclerView) this.findViewById(R.id.my_recycler_view);
        recview.setHasFixedSize(true);

        // Three results per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recview.setLayoutManager(gridLayoutManager);
        refreshLayout.setOnRefreshListener(this);

        searchAdapter = new SoAdapter();
        searchAdapter.setActivity(this);
        // Starts with an empty list so the adapter has data before any cached or network result
        // arrives.
        searchAdapter.setData(new ArrayList());
        recview.setAdapter(searchAdapter);
        lastSearchView = (TextView) this.findViewById(R.id.lastSearch);
        // The key is the class name plus _so, the same key SearchResultCallback writes after a
        // non-empty result.
        String searchtext = PrefsHelper.getInstance(this).getString(SoActivity.class.getName() + "_so");
        lastSearchView.setText("上次搜索内容: " + searchtext);

        try {
            // Uses the same prefix, trim and GB2312 encoding as the menu search, so it matches the
            // cache key written there; for example, saved text " abc " gives searchkey=abc both
            // times.
            String fileche = "http://www.quanshu.net/modules/article/search.php?searchkey=" + URLEncoder.encode(searchtext.trim(), "gb2312");
            if (CacheUtil.exists(this, fileche)) {
                String jsonstr = CacheUtil.read(this, fileche);
                // The cache holds a JSON array of Article written by onLinkListLoaded.
                List<Article> mData = JSON.parseArray(jsonstr, Article.class);
                searchAdapter.setData(mData);
                searchAdapter.notifyDataSetChanged();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 联网回调
     */
    private class SearchResultCallback implements LoadCallback {
        /**
         * The request URL, set before the task runs and reused as the cache file key.
         */
        public String cacheKey;

        @Override
        public void onTitleListLoaded(List<ContentItem> data) {

        }

        @Override
        public void onBookDetailLoaded(CourseDetail data) {
        }

        @Override
        public void onLinkListLoaded(List<Article> data) {
            refreshLayout.setRefreshing(false);
            // A null or empty result keeps whatever the grid already shows and writes neither the
            // cache nor the saved search text.
            if (data == null || data.size() == 0) {
                Snackbar.make(refreshLayout, R.string.nosochat, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return;
            }
            searchAdapter.setData(data);
            searchAdapter.notifyDataSetChanged();
            int size = data.size();
            if (size > 0) {
                String text = JSON
                        .toJSONString(data);
                // Overwrites any earlier cache for the same URL, so the newest results are the
                // ones initViews restores.
                CacheUtil.write(SoActivity.this, text, cacheKey);
                //记录最后一次搜索的值
                PrefsHelper.getInstance(SoActivity.this).putString(SoActivity.class.getName() + "_so", searchInput.getText().toString());
            }
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh stops the spinner straight away and starts no request; it only warns
        // when there is no network.
        refreshLayout.setRefreshing(false);
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            Snackbar.make(refreshLayout, R.string.nonet, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

}
