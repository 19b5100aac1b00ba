/*
 * Displays an introduction screen for an Article passed in the intent. The cover image and title
 * come from that Article, while the introduction text, three horizontal content lists and a
 * chapter card come from a CourseDetail. onCreate reads that detail from CacheUtil under the
 * article's jhtml key when it is cached, and otherwise starts a BookDetailLoadTask if a network is
 * connected. Pull-to-refresh starts a fresh task, and the cache path and both task paths all end
 * in showData. Tapping the chapter card records the subject in the history table, opens
 * ChapterActivity with the CourseDetail and the stored values, and closes this screen.
 */
package com.solmelix.ui.history;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatAdapter;
import com.solmelix.baseactivity.BaseSwipeBackActivity;
import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.util.AdViewHelper;
import com.umeng.umcrash.R;

import com.solmelix.model.Article;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import app.web.tasks.BookDetailLoadTask;
import app.web.tasks.LoadCallback;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows a subject's introduction together with its related content lists.
 */
public class IntordactionActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ImageView coverImage;
    private TextView introText;
    private Article item;
    private BookDetailLoadTask loadTask;
    private SwipeRefreshLayout refreshLayout;
    private CardView chapterCard;
    private RecyclerView firstList;
    private ChatAdapter firstAdapter;
    private RecyclerView secondList;
    private ChatAdapter secondAdapter;
    private RecyclerView thirdList;
    private ChatAdapter thirdAdapter;
    private TextView contentLabel1;
    private TextView contentLabel2;
    private TextView contentLabel3;
    /**
     * Empty list handed to all three adapters in initViews so they have data before showData runs;
     * showData gives each adapter its own list instead.
     */
    List<Article> items = new ArrayList<Article>();
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a new Article when the extra is absent, so later reads of jimageurl,
        // jtitle and jhtml see that object's default field values.
        if (getIntent().hasExtra("INTENTKEY_flag"))
            this.item = (Article) getIntent().getSerializableExtra("INTENTKEY_flag");
        else
            this.item = new Article();
        initWindow();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.intro_title);
        setContentView(R.layout.activity_intordaction_more);

        // Must run before the next lines and before any showData call, because it assigns every
        // view and adapter field they use.
        initViews();
        FinalBitmap.create(this).display(this.coverImage, item.jimageurl);
        titleText.setText(item.jtitle);

        // Only the book-detail callback is acted on; the title-list and link-list callbacks are
        // left empty because this task is used here only for a CourseDetail.
        loadTask = new BookDetailLoadTask(this, new LoadCallback() {
            @Override
            public void onTitleListLoaded(List<ContentItem> data) {

            }

            @Override
            public void onBookDetailLoaded(CourseDetail data) {
                showData(data);

            }

            @Override
            public void onLinkListLoaded(List<Article> data) {

            }
        });
        Log.i("aa", item.jhtml + "=====请求链接");
        // On a cache hit the cached JSON is shown directly, no request is made and the refresh
        // indicator is never turned on; a pull-to-refresh is the way to fetch newer data.
        if (CacheUtil.hasCache(this, item.jhtml)) {
            String jsonstr = CacheUtil.readCache(this, item.jhtml);
            CourseDetail data = JSON.parseObject(jsonstr, CourseDetail.class);
            showData(data);
        } else {
            if (NetworkUtil.getInstance().isConnected(this)) {
                // Posted to the layout's queue so the indicator is switched on after onCreate
                // returns, rather than on a view that is still being set up.
                this.refreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                this.loadTask.execute(item.jhtml);
            } else {
                // With no cache and no connection only this message appears; the lists stay on the
                // empty shared list until a refresh succeeds.
                Snackbar.make(refreshLayout, R.string.network_disconnected, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
        AdViewHelper.getInstance().checkAdView(this);

    }

    /**
     * Shows a no-data message when the introduction is empty, but still goes on to fill the lists.
     * A list is replaced and its label shown only when that list is non-null, so a null list
     * leaves its adapter on the empty shared list. An exception thrown inside the try is only
     * printed, and the refresh indicator is then left in whatever state it was in.
     */
    private void showData(CourseDetail data) {
        if (DensityUtil.isEmpty(data.indroduction)) {
            Snackbar.make(refreshLayout, R.string.no_data, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        try {
            this.introText.setText(data.indroduction);

            List<Article> jcontent1 = data.jcontent1;
            if (jcontent1 != null) {
                firstAdapter.setChats(jcontent1);
                firstAdapter.notifyDataSetChanged();
                contentLabel1.setVisibility(View.VISIBLE);
            }

            List<Article> jcontent2 = data.jcontent2;
            if (jcontent2 != null) {
                secondAdapter.setChats(jcontent2);
                secondAdapter.notifyDataSetChanged();
                contentLabel2.setVisibility(View.VISIBLE);
            }

            List<Article> jcontent3 = data.jcontent3;
            if (jcontent3 != null) {
                thirdAdapter.setChats(jcontent3);
                thirdAdapter.notifyDataSetChanged();
                contentLabel3.setVisibility(View.VISIBLE);
            }

            refreshLayout.setRefreshing(false);
            // The card is shown only when a start page exists. The whole CourseDetail is stored as
            // its tag, which onClick reads back to build the history entry and the next screen.
            if (!DensityUtil.isEmpty(data.jstarthtml)) {
                this.chapterCard.setTag(data);
                this.chapterCard.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the views, registers this activity as the refresh and card-click listener, and
     * gives each of the three lists its own horizontal LinearLayoutManager. Separate managers are
     * needed because RecyclerView does not allow one LayoutManager to be attached to two lists at
     * once.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refrsh_swipe_layout);
        this.coverImage = (ImageView) findViewById(R.id.book_cover);
        this.introText = (TextView) findViewById(R.id.book_intro);

        this.titleText = (TextView) findViewById(R.id.title);

        firstList = (RecyclerView) findViewById(R.id.course_list1);
        firstList.setHasFixedSize(true);
        chapterCard = (CardView) findViewById(R.id.chapter);
        chapterCard.setOnClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstList.setLayoutManager(llm);
        refreshLayout.setOnRefreshListener(this);
        firstAdapter = new ChatAdapter();
        firstAdapter.setActivity(this);
        firstAdapter.setChats(items);
        firstList.setAdapter(firstAdapter);

        secondList = (RecyclerView) findViewById(R.id.course_list2);
        secondList.setHasFixedSize(true);
        thirdList = (RecyclerView) findViewById(R.id.course_list3);
        thirdList.setHasFixedSize(true);
        LinearLayoutManager tlm = new LinearLayoutManager(this);
        tlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager t2m = new LinearLayoutManager(this);
        t2m.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondList.setLayoutManager(tlm);
        thirdList.setLayoutManager(t2m);

        secondAdapter = new ChatAdapter();
        secondAdapter.setActivity(this);
        secondAdapter.setChats(items);
        secondList.setAdapter(secondAdapter);

        thirdAdapter = new ChatAdapter();
        thirdAdapter.setActivity(this);
        thirdAdapter.setChats(items);
        thirdList.setAdapter(thirdAdapter);

        contentLabel1 = (TextView) findViewById(R.id.content_label1);
        contentLabel2 = (TextView) findViewById(R.id.content_label2);
        contentLabel3 = (TextView) findViewById(R.id.content_label3);
    }

    @Override
    public void onRefresh() {
        Log.i("aa", "rung===========");
        BookDetailLoadTask anyckTask = new BookDetailLoadTask(this,
                new LoadCallback() {

                    @Override
                    public void onTitleListLoaded(List<ContentItem> data) {

                    }

                    @Override
                    public void onBookDetailLoaded(CourseDetail data) {
                        showData(data);
                    }

                    @Override
                    public void onLinkListLoaded(List<Article> data) {

                    }
                });
        anyckTask.execute(item.jhtml);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation finishes the activity, and the item is still passed on to the
            // superclass afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter: {
                // The tag is the CourseDetail that showData attached when jstarthtml was
                // non-empty.
                CourseDetail basebean = (CourseDetail) v.getTag();
                ContentValues values = new ContentValues();
                values.put("image", item.jimageurl);
                values.put("Name", item.jtitle);
                values.put("real_html", basebean.jstarthtml);
                // The delete by Name runs before the insert so the new row replaces whatever was
                // stored under this title, instead of adding a second entry for the same subject.
                HistoryDbManager.getInstance(this).delete("db_table_name_subject",
                        "Name", item.jtitle);
                HistoryDbManager.getInstance(this).insert2(values,
                        "db_table_name_subject");
                // Copies the title onto the detail so ChapterActivity receives it inside the same
                // serialized object.
                basebean.jtitle = item.jtitle;
                Intent intent = new Intent();
                intent.setClass(this, ChapterActivity.class);
                intent.putExtra("INTENTKEY_flag", basebean);
                intent.putExtra("intentkey_mark", values);
                startActivity(intent);
                // Finishing here means that going back from the chapter screen skips this
                // introduction.
                finish();
                break;
            }
        }

    }


}
