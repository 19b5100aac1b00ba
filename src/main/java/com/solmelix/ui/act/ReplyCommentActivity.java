/*
 * Shows one comment above a paged list of its replies. onCreate takes the comment from the
 * launching intent. initViews wires the buttons and the list, requests page 0 through loadReplies,
 * then calls initAdapter, which wraps ReplyCommentAdapter so that the comment itself is bound as a
 * header row. Each successful response either replaces or extends the inner adapter's list and
 * sets the wrapper's hasMore and loadEnd flags. The scroll listener reads hasMore to decide
 * whether to fetch the next page, and page holds the last requested index, shared by the listener
 * and initViews.
 */
package com.solmelix.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.adpter.HeaderRecyclerAndFooterWrapperAdapter;
import com.solmelix.adpter.ReplyCommentAdapter;
import com.solmelix.adpter.ViewHolder;
import com.solmelix.bean.CommentBean;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.TopicReply;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.TextPayload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyCommentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The comment whose replies are listed. It is read from the intent in onCreate and used for
     * the title, the header row and the request query, so it must be non-null with a non-null
     * user.
     */
    TopicReply comment;
    RecyclerView recyclerView;
    ReplyCommentAdapter adapter;
    TextView titleView;
    HeaderRecyclerAndFooterWrapperAdapter headerAdapter;
    /**
     * Backing list handed to the inner adapter; loadReplies edits whatever list the adapter
     * returns from getData.
     */
    List<TopicReply> dataList = new ArrayList<>();

    /**
     * Runs when the list is scrolled toward its end. page is increased before loadReplies runs, so
     * it already names the page being fetched when the request starts.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // Nothing is requested once headerAdapter reports no more pages, which every failure
            // branch and any short page set.
            if (headerAdapter.isHasMore() && NetworkUtil.getInstance().isNetworkAvailable(ReplyCommentActivity.this))
                loadReplies(++page, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
        // Stretches the window to full width and height, whatever size the theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The caller must put a TopicReply under this key; a missing extra leaves comment null,
        // and initViews fails at once on comment.user.
        comment = (TopicReply) getIntent().getSerializableExtra("INTENTKEY_flag");
        initViews();
    }


    void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(this);
        findViewById(R.id.write).setOnClickListener(this);
        // The title is a prefix plus the author's nickname. The reply count below comes from the
        // comment, not from the loaded list, so it does not change as pages load.
        titleView.setText("回复  " + comment.user.nickname);
        TextView rnumView = (TextView) findViewById(R.id.rnum);
        rnumView.setText(comment.replynum+"条回复");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new ReplyCommentAdapter(this);
        adapter.setActivity(this);
        adapter.setData(dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The same 2 dp value, converted to pixels, is used for both spacing arguments.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp(this, 2.0F), DensityUtil.dp(this, 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(scrollListener);
        // Resets paging and requests the first page in replace mode, then builds the wrapper that
        // the load callbacks and the scroll listener read as headerAdapter.
        page = 0;
        loadReplies(0, false);
        initAdapter();
    }

    /**
     * Wraps the reply adapter and adds the comment through addHeader with the item_header_comment
     * layout. onBindItem fills only rows of that layout and leaves all others to the inner
     * adapter.
     */
    private void initAdapter() {
        (headerAdapter = new HeaderRecyclerAndFooterWrapperAdapter(adapter) {
            @Override
            protected void onBindItem(ViewHolder holder, int headerPos, int layoutId, Object o) {
                if (layoutId == R.layout.item_header_comment) {
                    TextView view_name = (TextView) holder.getView(R.id.view_name);
                    view_name.setText(comment.user.nickname);
                    ImageView itemImageView = (ImageView) holder.getView(R.id.view_image);
                    // Loads the author's avatar with Glide into the header image, cropped to a
                    // circle.
                    Glide.with(ReplyCommentActivity.this).load(comment.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(itemImageView);
                    TextView sexView = (TextView) holder.getView(R.id.sex);
                    TextView flowView = (TextView) holder.getView(R.id.follow);
                    TextView time = (TextView) holder.getView(R.id.comment_time);
                    // The follow control is hidden in this header.
                    flowView.setVisibility(View.GONE);
                    TextView contentView = (TextView) holder.getView(R.id.comment_content);
                    TextView ipView = (TextView) holder.getView(R.id.view_ip);
                    TextView ipstr = (TextView) holder.getView(R.id.view_ipstr);
                    // Only 男 picks the first label. Any other value, including an empty string,
                    // picks the second. sex must not be null.
                    if (comment.user.sex.equals("男"))
                        sexView.setText("男");
                    else
                        sexView.setText("女");

                    // content is Base64-encoded; show the raw text if decoding yields nothing
                    String chat = "";
                    try {
                        // Base64.decode throws IllegalArgumentException on malformed input; the
                        // catch leaves chat empty, so the raw content is shown instead.
                        byte[] data = Base64.decode(comment.content, Base64.DEFAULT);
                        // new String uses the platform default charset, which is UTF-8 on Android.
                        chat = new String(data);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(chat)) {
                        contentView.setText(comment.content);
                    } else {
                        contentView.setText(chat);
                    }
                    ipView.setText(comment.ip);
                    ipstr.setText(comment.ipstr);
                    // _time holds seconds as a decimal string. Long.parseLong throws
                    // NumberFormatException if it is null or not numeric; for example, "90"
                    // becomes 90 and goes to formatTime.
                    time.setText(formatTime(Long.parseLong(ReplyCommentActivity.this.comment._time)));
                }
            }
        }).addHeader(0, R.layout.item_header_comment, 0);
        // The list shows the wrapper, so the header row comes before the replies supplied by the
        // inner adapter.
        recyclerView.setAdapter(headerAdapter);
    }

    // t is in seconds
    private String formatTime(long t) {
        // Formats in the device's default time zone and locale. Seconds become milliseconds below:
        // t = 90 gives new Date(90000).
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date(t * 1000));
        return date;
    }

    /**
     * 0-based index of the last page requested; initViews resets it and onLoadMore increments it.
     */
    int page = 0;

    private void loadReplies(int pageindex, final boolean isloadmore) {
        // Without a network the method returns before any callback, so the paging flags stay as
        // they were.
        if (!NetworkUtil.getInstance().isNetworkAvailable(this))
            return;
        // The query carries the comment's topic_id as id, its own id as commentid, and the page
        // index.
        String url = "http://api.example/Zuowen/cm/cm_getReplyComment.php?id=" + comment.topic_id + "&commentid=" + comment.id + "&page=" + pageindex;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                Log.i("aa", o + "============reback");
                // The response holds a J_return flag and J_data, a second JSON string that is
                // parsed again below.
                TextPayload baseBean = JSON.parseObject(o.toString(), TextPayload.class);
                if (baseBean.J_return) {
                    List<TopicReply> list = JSON.parseArray(baseBean.J_data, TopicReply.class);
                    // Load-more appends the page. The first load clears the list before adding, so
                    // a reload does not duplicate rows.
                    if (isloadmore)
                        adapter.getData().addAll(list);
                    else {
                        adapter.getData().clear();
                        adapter.getData().addAll(list);
                    }
                    // A page holds at most 20 replies, so a shorter page ends paging. 20 rows set
                    // hasMore true and allow another request, while 13 rows set loadEnd and stop.
                    // A last page of exactly 20 costs one more request that returns fewer.
                    if (list.size() < 20) {
                        headerAdapter.setLoadEnd(true);
                        headerAdapter.setHasMore(false);
                    } else {
                        headerAdapter.setHasMore(true);
                    }
                    // The wrapper is notified as well as the inner adapter, because the list shows
                    // the wrapper.
                    adapter.notifyDataSetChanged();
                    headerAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // On a false J_return, J_data is read as an error object and its msg is
                        // shown. If parsing fails, the exception is only printed, and paging stops
                        // either way.
                        OrderResponse msgbean = JSON.parseObject(baseBean.J_data, OrderResponse.class);
                        // Duration 0 is Snackbar.LENGTH_LONG; a null action listener hides the
                        // action button.
                        Snackbar.make(recyclerView, msgbean.msg, 0).setAction("Action", null).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    headerAdapter.setLoadEnd(true);
                    headerAdapter.setHasMore(false);
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                // Request failures stop paging and show the message passed to the callback.
                headerAdapter.setLoadEnd(true);
                headerAdapter.setHasMore(false);
                Snackbar.make(recyclerView, o.toString(), 0).setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                headerAdapter.setLoadEnd(true);
                headerAdapter.setHasMore(false);
                Snackbar.make(recyclerView, o.toString(), 0).setAction("Action", null).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and write both close the page; title opens EditComentActivity with the comment
        // under NAME_key. It is started without asking for a result, so the reply list is not
        // reloaded on return.
        switch (v.getId()) {
            case R.id.back:
            case R.id.write:
                finish();
                break;
            case R.id.title: {
                Intent intent = new Intent();
                intent.setClass(this, EditComentActivity.class);
                intent.putExtra("NAME_key", comment);
                startActivity(intent);
            }
            break;
        }
    }
}
