/*
 * Shows the comments of the topic passed in the intent as a vertical list. initViews wires the
 * list, adapter and scroll listener, then requests page 0 from the comment endpoint and parses the
 * JSON with fastjson. The scroll listener asks for the next page while the adapter reports more
 * data. commentList is the adapter's backing list, so each response either replaces its contents
 * (first load or reload) or is appended to it (paging). Tapping the input row opens
 * EditComentActivity with request code 1, and a RESULT_OK reply reloads from page 0.
 */
package com.solmelix.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.solmelix.adpter.CommentAdapter;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.TextPayload;
import com.solmelix.model.TopicReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页
 */
public class CommentActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Topic whose comments are listed; its id goes into every request, and the whole object is
     * forwarded to the editor.
     */
    ChatMessage topic;
    RecyclerView recyclerView;
    CommentAdapter adapter;
    List<TopicReply> commentList = new ArrayList<TopicReply>();
    View emptyView;
    /**
     * Fires near the end of the list. The page counter is incremented before the call, so after
     * the initial page 0 the first more-load asks for page 1, then page 2, and so on.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if(adapter.hasMore() && NetworkUtil.getInstance().isNetworkAvailable(CommentActivity.this)) {
                loadComments(++page, true);
            }
        }
    };
    /**
     * Index of the last requested page; set back to 0 whenever the list is rebuilt from scratch.
     */
    int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        // Must be read before initViews, because the first loadComments builds its query from
        // topic.id.
        topic = (ChatMessage) getIntent().getSerializableExtra("INTENTKEY_flag");
        initViews();
    }

    void initViews() {
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.linear_input).setOnClickListener(this);
        findViewById(R.id.txt_title).setOnClickListener(this);
        emptyView = findViewById(R.id.txtv_empty);
        recyclerView = (RecyclerView) findViewById(R.id.moreRecycler);
        adapter = new CommentAdapter(this);
        // The adapter holds this same list, so the adapter.getData() edits in loadComments change
        // what is displayed.
        adapter.setData(commentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(
                DensityUtil.dipToPx(this, 2.0f),
                DensityUtil.dipToPx(this, 2.0f));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        page = 0;
        loadComments(0, false);
    }

    /**
     * isMore chooses between appending (scroll paging) and replacing (first load or reload after a
     * new comment). If the network check fails, nothing is requested and the adapter state is left
     * as it was.
     */
    private void loadComments(int p, final boolean isMore) {
        if (!NetworkUtil.getInstance().checkNetwork(this)) {
            return;
        }
        String url = "http://api.example/essay/cm/cm_getComment.php?id="+topic.id+"&page=" + p;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                Log.i("aa", o + "============reback");
                TextPayload baseBean = JSON.parseObject(o.toString(), TextPayload.class);
                // A J_return of false is treated as a server-side error, and J_data is then read
                // as an OrderResponse.
                if (baseBean.J_return) {
                    emptyView.setVisibility(View.GONE);
                    // J_data carries a JSON array string that is turned into reply beans.
                    List<TopicReply> beanList = JSON.parseArray(baseBean.J_data, TopicReply.class);
                    if (isMore) {
                        adapter.getData().addAll(beanList);
                    } else {
                        adapter.getData().clear();
                        adapter.getData().addAll(beanList);
                    }
                    // The page size is taken as 20: a full page of 20 rows keeps paging on, while
                    // 7 rows or none marks the end.
                    if (beanList.size() < 20) {
                        // 没有更多数据
                        adapter.setHasMore(false);
                    } else {
                        adapter.setHasMore(true);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // If J_data cannot be parsed, the exception is only printed and the empty view
                    // keeps its previous visibility.
                    try {
                        OrderResponse result = JSON.parseObject(baseBean.J_data, OrderResponse.class);
                        // The empty view appears only when nothing has been loaded yet, so a
                        // failed later page leaves earlier comments on screen.
                        if (adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 服务端有错误, 没有更多数据
                    adapter.setHasMore(false);
                    adapter.notifyDataSetChanged();
                }
            }

            // A transport failure stops paging too, so further scrolling does not retry. The
            // message from o is shown in a Snackbar.
            @Override
            public void onBackListenerFailer(Object o) {
                // 没有更多数据
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                // 没有更多数据
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.txt_title:
                finish();
                break;
            case R.id.linear_input:
                Intent intent = new Intent();
                intent.setClass(this, EditComentActivity.class);
                intent.putExtra("INTENTKEY_flag", topic);
                // Request code 1 is the value checked in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns RESULT_OK only after the server confirms the post, so the list
        // restarts at page 0 to include the new entry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            page = 0;
            loadComments(0, false);
        }
    }
}
