/*
 * Detail screen for one ContentItem passed under "intentkey_value": its content becomes the action
 * bar title, and the body is loaded as HTML text from the address in its image_url field.
 * loadContent starts a TextLoadTask and, when a cache entry exists for that address, shows the
 * cached text right away, so a later non-empty network result overwrites it. Pull-to-refresh
 * reloads only when a network is connected, and the menu copies or shares the displayed text.
 */
package com.solmelix.ui.history;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.ContentItem;
import app.web.tasks.TextCallback;
import app.web.tasks.TextLoadTask;

/**
 * An activity representing a single Joke detail screen.
 */
public class JokinfoActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ContentItem joke;
    private TextView contentText;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // The extra is required; joke is read at once for the title with no null check.
        joke = (ContentItem) getIntent().getSerializableExtra("intentkey_value");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(joke.content);
        setContentView(R.layout.activity_jokinfo);
        initViews();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refrsh_swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        contentText = (TextView) findViewById(R.id.content);
        // The item's image_url field is used as the address of the text to load.
        loadContent(joke.image_url);

    }

    private void loadContent(String html) {
        // Posted so the indicator turns on after the current setup finishes.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        TextLoadTask task = new TextLoadTask(this, new TextCallback() {

            @Override
            public void onTextLoaded(String str) {
                refreshLayout.setRefreshing(false);
                try {

                    // An empty result leaves the text already shown, such as cached text,
                    // unchanged.
                    if (!DensityUtil.isEmpty(str)) {
                        contentText.setText(Html.fromHtml(str));// 加载数据
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        // The request starts before the cache check, so cached text appears first and the network
        // result replaces it when it arrives.
        task.execute(html);

        String cachefile = html;
        if (CacheUtil.hasCache(this, cachefile)) {
            String jsonstr = CacheUtil.readCache(this, cachefile);
            contentText.setText(Html.fromHtml(jsonstr));// 加载数据
            // Hides the indicator once cached text is shown, even though the request is still
            // running.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Only refreshes check connectivity; the first load from initViews does not.
        if (NetworkUtil.getInstance().isConnected(this)) {
            loadContent(joke.image_url);
        } else {
            refreshLayout.setRefreshing(false);
            Snackbar.make(refreshLayout, R.string.network_disconnected, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_copy: {
                String str = contentText.getText().toString();
                if (!DensityUtil.isEmpty(str)) {
                    DensityUtil.copyText(str, this);
                    Snackbar.make(contentText, R.string.copy_success, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                break;
            }
            case R.id.action_share: {
                String sharestr = contentText.getText().toString();
                if (!DensityUtil.isEmpty(sharestr)) {
                    DensityUtil
                            .share(
                                    this,
                                    sharestr,
                                    getResources().getString(
                                            R.string.share_title));
                }
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
        }
        // Returns true for every item, including unmatched ids, without calling the superclass.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the copy and share items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.jokinfo, menu);
        return true;
    }
}
