/*
 * Lists the comments of one ContentItem page by page. onCreate reads the item from the intent, and
 * initViews wires the buttons, attaches TikuCommentAdapter directly and requests page 0.
 * loadComments replaces or appends the adapter's list and sets its hasMore flag, which the scroll
 * listener checks before asking for the next page. The empty view appears only when the server
 * reports failure while no rows are loaded. Tapping the title opens EditTikuCommentActivity with
 * request code 1, and a RESULT_OK return reloads from page 0.
 */
package com.solmelix.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.adpter.TikuCommentAdapter;
import com.solmelix.bean.CommentBean;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.TopicReply;
import com.solmelix.model.ContentItem;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.TextPayload;

import java.util.ArrayList;
import java.util.List;

public class TikuCommentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The item whose comments are listed; it must be present under INTENTKEY_flag, since
     * loadComments reads tikuItem.id.
     */
    ContentItem tikuItem;
    RecyclerView recyclerView;
    TikuCommentAdapter adapter;
    List<TopicReply> dataList = new ArrayList<>();
    /**
     * Placeholder that is hidden by any successful response, including an empty page.
     */
    View emptyView;
    /**
     * page is increased before loadComments, so it already names the page being fetched. Requests
     * stop once the adapter's hasMore is false.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isHasMore() && NetworkUtil.getInstance().isNetworkAvailable(TikuCommentActivity.this))
                loadComments(++page, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiku_comment);
        // Makes the window fill the screen whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tikuItem = (ContentItem) getIntent().getSerializableExtra("INTENTKEY_flag");
        initViews();
    }


    void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.write).setOnClickListener(this);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new TikuCommentAdapter(this);
        adapter.setData(dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp(this, 2.0F), DensityUtil.dp(this, 2.0F));
        recyclerView.addItemDecoration(decoration);
        // The adapter is attached without a header row, so list positions map straight onto the
        // loaded comments.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        page = 0;
        loadComments(0, false);
    }

    /**
     * 0-based index of the last requested page, reset by initViews and by a successful edit
     * result.
     */
    int page = 0;

    private void loadComments(int pageindex, final boolean isloadmore) {
        // With no network the method returns and no callback runs, so hasMore stays as it was.
        if (!NetworkUtil.getInstance().isNetworkAvailable(this))
            return;
        // The query sends tikuItem.id as id and the page index.
        String url = "http://api.example/Zuowen/cm/tiku_cm_getComment.php?id=" + tikuItem.id + "&page=" + pageindex;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                Log.i("aa", o + "============reback");
                TextPayload baseBean = JSON.parseObject(o.toString(), TextPayload.class);
                if (baseBean.J_return) {
                    emptyView.setVisibility(View.GONE);
                    List<TopicReply> list = JSON.parseArray(baseBean.J_data, TopicReply.class);
                    // Load-more appends. A first load or reload clears the list first, so rows are
                    // not repeated.
                    if (isloadmore)
                        adapter.getData().addAll(list);
                    else {
                        adapter.getData().clear();
                        adapter.getData().addAll(list);
                    }
                    // Pages hold at most 20 comments: 20 rows keep hasMore true, and 5 rows set it
                    // false and end paging.
                    if (list.size() < 20) {
                        adapter.setHasMore(false);
                    } else {
                        adapter.setHasMore(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        // When the server reports failure, the empty view is shown only if nothing
                        // is loaded yet. If parsing J_data throws, that check is skipped and only
                        // the trace is printed.
                        OrderResponse msgbean = JSON.parseObject(baseBean.J_data, OrderResponse.class);
                        if (adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.setHasMore(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                // Network or request failures stop paging and show the callback's message;
                // duration 0 is Snackbar.LENGTH_LONG.
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
                Snackbar.make(recyclerView, o.toString(), 0).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
                Snackbar.make(recyclerView, o.toString(), 0).setAction("Action", null).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and write close the page. Title opens the editor with the item under INTENTKEY_flag
        // and request code 1, which onActivityResult matches.
        switch (v.getId()) {
            case R.id.back:
            case R.id.write:
                finish();
                break;
            case R.id.title: {
                Intent intent = new Intent();
                intent.setClass(this, EditTikuCommentActivity.class);
                intent.putExtra("INTENTKEY_flag", tikuItem);

                startActivityForResult(intent, 1);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning RESULT_OK reloads; a cancelled edit leaves the list as it is.
        // The reload clears and refills from page 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            page = 0;
            loadComments(0, false);
        }
    }
}
