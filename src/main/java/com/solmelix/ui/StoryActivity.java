/*
 * Drives a screen with a navigation drawer, two ConvenientBanner views fed from one navigation
 * JSON, a horizontal main recommendation list, five horizontal rows of up to six secondary
 * recommendations, and a history row read from a local database. onCreate sets up the toolbar and
 * drawer, calls initViews (which also loads the banners), runs an update check once per distinct
 * date string, and fills recommendations either from cache or from RecommendLoadTask, whose
 * RecommendCallback hands the result to populateRecommended. Responses are cached with CacheUtil
 * under their request URL, so a later start can render without the network. History is queried on
 * a worker thread in each onResume and reaches the views through historyHandler; deletions go
 * through the context menu and removeHandler.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatAdapter;
import com.solmelix.adpter.HistoryAdpter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.baseadapter.BlankHeaderFactory;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.bean.NatigationpageBean;
import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.ui.history.HistoyTypeActivity;
import com.solmelix.ui.history.MainActivity;
import com.solmelix.ui.history.SoActivity;
import com.solmelix.uitl.ActivityUtils;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.StatusBarHelper;
import com.solmelix.util.AdViewHelper;
import com.solmelix.view.ConvenientBanner;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.impl.PositionListener;
import com.solmelix.view.prefs.HolderCreator;
import com.tdpanda.npclib.www.R;

import com.solmelix.model.ChatResult;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import com.solmelix.model.AppItem;
import com.solmelix.model.Article;
import com.solmelix.model.ListResponse;
import app.web.tasks.RecommendLoadTask;
import app.web.tasks.LoadCallback;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public  class StoryActivity  extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Used both as the request URL for RecommendLoadTask and as the CacheUtil key, so the cached
     * recommendation JSON is looked up by this exact string.
     */
    private static String baseUrl="http://www.quanshu.net/";
    LinearLayoutManager mainLayoutManager;
    /**
     * Updated on every scroll of mainRecycler; compared with the main adapter's item count when
     * scrolling stops, to tell whether the end of the list is on screen.
     */
    int lastVisiblePosition;
   /**
    * Built only on API 19 and above, so it stays null on older devices; the drawer callbacks check
    * for that before re-tinting.
    */
   private StatusBarHelper statusBarTint;
   private SwipeRefreshLayout refreshLayout;//下拉刷新
   private RecyclerView mainRecycler;
    private RecyclerView firstRowRecycler;//推荐数据列表一
    private RecyclerView secondRowRecycler;//推荐数据列表二
    private RecyclerView thirdRowRecycler;//推荐数据列表三
    private RecyclerView fourthRowRecycler;//推荐数据列表四
    private RecyclerView fifthRowRecycler;//推荐数据列表五
    private RecyclerView historyRecycler;//历史数据列表
    private ChatAdapter mainAdapter;
    private ChatAdapter firstRowAdapter;//推荐数据适配器一
    private ChatAdapter secondRowAdapter;//推荐数据适配器二
    private ChatAdapter thirdRowAdapter;//推荐数据适配器三
    private ChatAdapter fourthRowAdapter;//推荐数据适配器四
    private ChatAdapter fifthRowAdapter;//推荐数据适配器五
    private ConvenientBanner navHeaderBanner;
    private NavigationView navigationView;
    private TextView recommendLabel;
    private TextView firstRowLabel;//相关标签一
    private TextView secondRowLabel;//相关标签二
    private TextView thirdRowLabel;//相关标签三
    private TextView fourthRowLabel;//相关标签四
    private TextView fifthRowLabel;//相关标签五
    private TextView historyLabel;
    private HistoryAdpter historyAdapter;//历史适配器
    /**
     * Banner in the content layout; it and navHeaderBanner receive the same page data in
     * applyNavigationBanner, but only this one gets a click listener.
     */
    private ConvenientBanner bannerView;
    /**
     * Receives, boxed in msg.obj, the adapter position of a history entry already taken out of the
     * adapter's list. It first announces the removal, then rebinds everything from that position
     * to the end so later rows pick up their shifted positions. Messages with any what other than
     * 1 are ignored.
     */
    private Handler removeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                historyAdapter.notifyItemRemoved(Integer.parseInt(msg.obj.toString()));
                historyAdapter.notifyItemRangeChanged(Integer.parseInt(msg.obj.toString()), historyAdapter.getItemCount());
            }
            super.handleMessage(msg);
        }
    };//移除操作后消息广播
    /**
     * Created during construction on the main thread, so it runs there and may touch views.
     * loadHistory's worker thread sends it the full List<ContentValues>, which replaces the
     * adapter's items wholesale and reveals the history label.
     */
    private Handler historyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                historyAdapter.setItems((List<ContentValues>) msg.obj);
                historyAdapter.notifyDataSetChanged();
                historyLabel.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };//历史记录异步查询
    /**
     * Request URL for the navigation banner data; also the CacheUtil key and the path passed
     * through fetchNavigationBar to applyNavigationBanner.
     */
    private String navigationUrl="http://service.example/JLService/Mothed/navigation/getnavigationbar.php?index=21";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint helper exists only from API 19 on; below that statusBarTint stays null.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarTint = new StatusBarHelper(this);
            statusBarTint.setStatusBarTintEnabled(true);
            statusBarTint.setStatusBarTintResource(R.color.colorPrimary);
        }
        setContentView(R.layout.activity_story);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
      toolbar.setTitle("\u70ed\u95e8\u5c0f\u8bf4");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This listener replaces the toggle registered just above, so it forwards every drawer
        // event to that same toggle to keep the drawer icon in step, and re-applies the primary
        // tint on open and close. toggle is captured here, so it must stay effectively final.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                toggle.onDrawerSlide(drawerView, slideOffset);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                toggle.onDrawerOpened(drawerView);
                if (statusBarTint != null) {
                    statusBarTint.setStatusBarTintResource(R.color.colorPrimary);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                toggle.onDrawerClosed(drawerView);
                if (statusBarTint != null) {
                    statusBarTint.setStatusBarTintResource(R.color.colorPrimary);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                toggle.onDrawerStateChanged(newState);
            }
        });
        // initViews needs navigationView already assigned, because bindHeaderBanner reads the
        // drawer header from it; it also starts the navigation banner load.
        initViews();
        // The stored value is the date string of the last update check, under a key built from
        // MainActivity's class name rather than this class. When it differs from today's
        // DensityUtil.getDateString() a check is made, and the key is then overwritten with today,
        // so at most one check runs per distinct date string.
        String data=PrefsHelper.getInstance(this).getString(MainActivity.class.getName()+"_data");
        if(!data.equals(DensityUtil.getDateString()))
        {
            try {
                // A NameNotFoundException from reading this package's version name is only
                // printed; the date is still stored below, so no second attempt is made that day.
                checkUpdate(ActivityUtils.getVersionName(this),getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        PrefsHelper.getInstance(this).putString(MainActivity.class.getName()+"_data",DensityUtil.getDateString());
        // Built before the branch below but only executed when there is no cache and the network
        // is up.
        RecommendLoadTask task=new RecommendLoadTask(this,new RecommendCallback());
        // A cached recommendation JSON is rendered synchronously and no request is made here;
        // newer data then only arrives through a pull-to-refresh.
        if(CacheUtil.hasCache(StoryActivity.this,baseUrl)) {
            String json = CacheUtil.readCache(StoryActivity.this, baseUrl);
            CourseDetail kdata = JSON.parseObject(json, CourseDetail.class);
            populateRecommended(kdata);
        }else if( NetworkUtil.getInstance().isNetworkAvailable(this)){
            // setRefreshing is posted to the view's queue instead of called directly, so it runs
            // after the current onCreate work; populateRecommended turns the spinner off once the
            // task's callback delivers.
            refreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    }
            );
            task.execute(baseUrl);
        }else {
            Snackbar.make(refreshLayout, R.string.network_disconnected,
                    Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        AdViewHelper.getInstance().checkAdView(this);
    }

    /**
     * Fills the main list from j_frecomed and up to five rows from j_srecomed, and stops the
     * refresh spinner at each of its three exits. A null or empty j_frecomed leaves every list as
     * it was and shows no_data; an empty j_srecomed keeps the new main list but leaves the five
     * rows untouched.
     */
    private void populateRecommended(CourseDetail data)
    {
        List<Article> j_frecomed= data.j_frecomed;
        if(j_frecomed==null||j_frecomed.size()==0)
        {
            Snackbar.make(refreshLayout, R.string.no_data,
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
            refreshLayout.setRefreshing(false);
            return;
        }
        // The main adapter gets this same list object, replacing the empty list that initViews
        // gave all six adapters.
        recommendedList=data.j_frecomed;
        mainAdapter.setChats(recommendedList);
        mainAdapter.notifyDataSetChanged();
        recommendLabel.setVisibility(View.VISIBLE);
        List<Article> j_srecomed= data.j_srecomed;
        if(j_srecomed==null||j_srecomed.size()==0){refreshLayout.setRefreshing(false);return;}
        // Fresh lists on each call, so after the first full load the row adapters no longer share
        // recommendedList. The raw (List) casts below let Article elements into lists declared for
        // Jc_HttpCData; generics are erased at runtime, so nothing is checked when adding.
        List<Jc_HttpCData>t1data=new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData>t2data=new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData>t3data=new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData>t4data=new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData>t5data=new ArrayList<Jc_HttpCData>();
        // 每行最多六项，共五行
        for(int h=0;h<data.j_srecomed.size();h++)
        {
            // Index h picks the row: 0 to 5 the first, 6 to 11 the second, and so on. With 14
            // items, rows one and two get six each, row three gets indices 12 and 13, rows four
            // and five get empty lists and their labels are not shown; indices 30 and above match
            // no branch and are dropped.
            if(h<6){((List) t1data).add(data.j_srecomed.get(h)); firstRowLabel.setVisibility(View.VISIBLE);}
            else if(h<12){secondRowLabel.setVisibility(View.VISIBLE); ((List) t2data).add(data.j_srecomed.get(h));}
            else if(h<18){thirdRowLabel.setVisibility(View.VISIBLE);((List) t3data).add(data.j_srecomed.get(h));}
            else if(h<24){fourthRowLabel.setVisibility(View.VISIBLE);((List) t4data).add(data.j_srecomed.get(h));}
            else if(h<30){fifthRowLabel.setVisibility(View.VISIBLE);((List) t5data).add(data.j_srecomed.get(h));}
        }
        // Every row adapter is reset, so a row that received nothing is emptied; labels are only
        // ever made visible in this method, never hidden.
        firstRowAdapter.setChats((List) t1data);
        firstRowAdapter.notifyDataSetChanged();
        secondRowAdapter.setChats((List) t2data);
        secondRowAdapter.notifyDataSetChanged();
        thirdRowAdapter.setChats((List) t3data);
        thirdRowAdapter.notifyDataSetChanged();
        fourthRowAdapter.setChats((List) t4data);
        fourthRowAdapter.notifyDataSetChanged();
        fifthRowAdapter.setChats((List) t5data);
        fifthRowAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The entry to delete travels as the tag of the menu item's action view. The loop finds
        // its index by equals, keeping the last match if several compare equal, and leaving 0 if
        // none does.
        ContentValues jcbean = (ContentValues) item.getActionView().getTag();
        int postion=0;
        if (item.getItemId() == R.id.deletemenuitem)
        {
            for (int i = 0; i < historyAdapter.getItems().size(); i++)
            {
                if (jcbean.equals(historyAdapter.getItems().get(i)))
                {
                    postion = i;
                }
            }
            // The entry leaves the adapter's list before the message is sent, so removeHandler
            // only has to announce the change; HistoryDbManager.delete is then given the table,
            // the real_html column and this entry's real_html value.
            historyAdapter.getItems().remove(jcbean);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = postion;
            removeHandler.sendMessage(msg);
            HistoryDbManager.getInstance(this).delete("db_table_name_subject", "real_html", jcbean.getAsString("real_html"));
        }
        // Returns true for every item, so the selection counts as handled even when it is not the
        // delete item.
        return true;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent = new Intent();
        // Items fitem1 to fitem11 all open HistoyTypeActivity and differ only in the
        // intentkey_value extra, which equals the item's number (fitem7 sends 7). Any other id
        // starts nothing, but the drawer still closes below.
        if (id == R.id.fitem1) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 1);
            startActivity(intent);
        } else if (id == R.id.fitem2) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 2);
            startActivity(intent);
        } else if (id == R.id.fitem3) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 3);
            startActivity(intent);
        } else if (id == R.id.fitem4) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 4);
            startActivity(intent);
        } else if (id == R.id.fitem5) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 5);
            startActivity(intent);
        } else if (id == R.id.fitem6) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 6);
            startActivity(intent);
        } else if (id == R.id.fitem7) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 7);
            startActivity(intent);
        }else if (id == R.id.fitem8) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 8);
            startActivity(intent);
        } else if (id == R.id.fitem9) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 9);
            startActivity(intent);
        } else if (id == R.id.fitem10) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 10);
            startActivity(intent);
        }else if (id == R.id.fitem11) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 11);
            startActivity(intent);
        }
             DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    private void loadHistory()
    {
        new Thread() {
            @Override
            public void run()
            {
                // Runs on a plain background thread; rows come newest first by _id descending. A
                // null or empty cursor ends the thread with no message, so the adapter keeps
                // whatever it showed before.
                Cursor cursor = HistoryDbManager.getInstance(StoryActivity.this).rawQuery2("select * from db_table_name_subject order by _id desc", null);
                if (cursor == null || cursor.getCount() == 0)
                {
                    if (cursor != null) cursor.close();
                    return;
                }
                List<ContentValues> valueses = HistoryDbManager.getInstance(StoryActivity.this).cursorToList(cursor);
                // The cursor is closed once copied into ContentValues, before the list is handed
                // to the main thread.
                cursor.close();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = valueses;
                historyHandler.sendMessage(msg);
                super.run();
            }
        }.start();
    }
    /**
     * Every recycler gets its own horizontal LinearLayoutManager, since a layout manager can be
     * attached to only one RecyclerView. All six ChatAdapters start with the same empty
     * recommendedList. The method ends by loading the banners, so refreshLayout, bannerView and
     * navHeaderBanner must be assigned before that call.
     */
    private void initViews()
    {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        bannerView= (ConvenientBanner) findViewById(R.id.convenientBanner);
       // Must come after navigationView is assigned in onCreate.
       bindHeaderBanner();
        historyRecycler = (RecyclerView) findViewById(R.id.historyRecycler);
        historyRecycler.setHasFixedSize(true);
        LinearLayoutManager hllm = new LinearLayoutManager(this);
        hllm.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(hllm);
        historyAdapter = new HistoryAdpter();
        historyAdapter.setActivity(this);
        historyAdapter.setItems(new ArrayList<ContentValues>());
        historyRecycler.setAdapter(historyAdapter);
        historyLabel = (TextView) findViewById(R.id.historyLabel);
        mainRecycler = (RecyclerView) findViewById(R.id.mainRecycler);
        mainLayoutManager = new LinearLayoutManager(this);
        mainLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainRecycler.setLayoutManager(mainLayoutManager);
        // A pull gesture calls onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
        mainAdapter = new ChatAdapter();
        mainAdapter.setActivity(StoryActivity.this);
        mainAdapter.setChats(recommendedList);
        mainRecycler.setAdapter(mainAdapter);
        firstRowRecycler = (RecyclerView) findViewById(R.id.firstRowRecycler);
        firstRowRecycler.setHasFixedSize(true);
        secondRowRecycler = (RecyclerView) findViewById(R.id.secondRowRecycler);
        secondRowRecycler.setHasFixedSize(true);
        thirdRowRecycler= (RecyclerView) findViewById(R.id.thirdRowRecycler);
        thirdRowRecycler.setHasFixedSize(true);
        fourthRowRecycler= (RecyclerView) findViewById(R.id.fourthRowRecycler);
        fourthRowRecycler.setHasFixedSize(true);
        fifthRowRecycler= (RecyclerView) findViewById(R.id.fifthRowRecycler);
        fifthRowRecycler.setHasFixedSize(true);
        LinearLayoutManager tlm = new LinearLayoutManager(this);
        tlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager t2m = new LinearLayoutManager(this);
        t2m.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstRowRecycler.setLayoutManager(tlm);
        secondRowRecycler.setLayoutManager(t2m);
        firstRowAdapter = new ChatAdapter();
        firstRowAdapter.setActivity(StoryActivity.this);
        firstRowAdapter.setChats(recommendedList);
        firstRowRecycler.setAdapter(firstRowAdapter);
        secondRowAdapter = new ChatAdapter();
        secondRowAdapter .setActivity(StoryActivity.this);
        secondRowAdapter .setChats(recommendedList);
        secondRowRecycler .setAdapter(secondRowAdapter);
        LinearLayoutManager t3m = new LinearLayoutManager(this);
        t3m.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager t4m = new LinearLayoutManager(this);
        t4m.setOrientation(LinearLayoutManager.HORIZONTAL);
        thirdRowRecycler.setLayoutManager(t3m);
        fourthRowRecycler.setLayoutManager(t4m);
        thirdRowAdapter = new ChatAdapter();
        thirdRowAdapter.setActivity(StoryActivity.this);
        thirdRowAdapter.setChats(recommendedList);
        thirdRowRecycler.setAdapter(thirdRowAdapter);
        fourthRowAdapter = new ChatAdapter();
        fourthRowAdapter .setActivity(StoryActivity.this);
        fourthRowAdapter.setChats(recommendedList);
        fourthRowRecycler .setAdapter(fourthRowAdapter);
        LinearLayoutManager t5m = new LinearLayoutManager(this);
        t5m.setOrientation(LinearLayoutManager.HORIZONTAL);
        fifthRowRecycler.setLayoutManager(t5m);
        fifthRowAdapter= new ChatAdapter();
        fifthRowAdapter.setActivity(StoryActivity.this);
        fifthRowAdapter.setChats(recommendedList);
        fifthRowRecycler.setAdapter(fifthRowAdapter);
        recommendLabel = (TextView) findViewById(R.id.recommendLabel);
        firstRowLabel = (TextView) findViewById(R.id.firstRowLabel);
        secondRowLabel = (TextView) findViewById(R.id.secondRowLabel);
        thirdRowLabel = (TextView) findViewById(R.id.thirdRowLabel);
        fourthRowLabel = (TextView) findViewById(R.id.fourthRowLabel);
        fifthRowLabel = (TextView) findViewById(R.id.fifthRowLabel);

        // Tracks the last visible position while scrolling. When scrolling stops with the final
        // item on screen (for 10 items, position 9), it just refreshes the main list if a refresh
        // is already running; otherwise, when loadingMore is set, it clears the flag and shows the
        // spinner after 1000 ms through loadMoreHandler.
        mainRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                            super.onScrolled(recyclerView, dx, dy);
                            lastVisiblePosition= mainLayoutManager.findLastVisibleItemPosition();
                            int firstvisib= mainLayoutManager.findLastVisibleItemPosition();
            }
                    @Override
                  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                       super.onScrollStateChanged(recyclerView, newState);
                       Log.d("test","StateChanged = " + newState );
                  if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1 == mainAdapter.getItemCount()){
                            Log.d("test","loading executed");
                            boolean isRefreshing= refreshLayout.isRefreshing();
                           if (isRefreshing){
                               mainAdapter.notifyDataSetChanged();
                               return;
                          }
                         if(loadingMore){
                            loadingMore=false;
                           loadMoreHandler.postDelayed(new Runnable() {
                           @Override
                            public void run() {
                                  refreshLayout.setRefreshing(true);
                                   Log.d("test","load more completed");
                           }
                          },1000);
                         }
                      }
                    }
            });
        loadNavigationBar();
    }
    private void loadNavigationBar()
    {
        // This timestamp, under MainActivity's name plus "navigationbar", is written only in the
        // no-cache branch below, just before that request starts.
        long time = PrefsHelper.getInstance(this).getLong(MainActivity.class.getName() + "navigationbar");
        // Age in milliseconds: a timestamp 3,060,000 ms old gives 3060 s, 51 minutes, which is
        // over 50 and triggers a new request, while exactly 3,000,000 ms gives 50 and does not. A
        // zero timestamp, never stored, also forces one.
        long mtime = System.currentTimeMillis() - time;
        if ( CacheUtil.hasCache(StoryActivity.this,navigationUrl)) {
            // 缓存超过50分钟则重新请求
            if (time == 0 || mtime / 1000 / 60 > 50) {
                fetchNavigationBar(navigationUrl);
            }
            // The cached copy is shown at once even while a refetch runs; a successful refetch
            // later rebinds both banners and replaces the cache through applyNavigationBanner.
            String jsonstr = CacheUtil.readCache(StoryActivity.this,navigationUrl);
            Log.i("aa", jsonstr + "===");
            ListResponse Bean = JSON.parseObject(jsonstr, ListResponse.class);
            // Only a cached response with isrequest true is bound, and only then is the spinner
            // stopped here.
            if (Bean.isrequest) {
                refreshLayout.setRefreshing(false);
                applyNavigationBanner(jsonstr,navigationUrl);
            }
        } else if( NetworkUtil.getInstance().isNetworkAvailable(this)) {
            refreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    }
            );
            PrefsHelper.getInstance(this).putLong(MainActivity.class.getName() + "navigationbar", System.currentTimeMillis());
            fetchNavigationBar(navigationUrl);
        }else {
            Snackbar.make(refreshLayout, R.string.network_disconnected,
                    Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }
    @Override
    public void onRefresh()
    {
        // Each pull builds a new task and callback; the result arrives in
        // RecommendCallback.onBookDetailLoaded, which calls populateRecommended and ends the
        // spinner. The banners are not reloaded by a pull.
        RecommendLoadTask jtask = new RecommendLoadTask(this,new RecommendCallback());
        jtask.execute(baseUrl);
    }
    private void checkUpdate(String version,String pakage)
    {
        // Sends the installed version name and package name as query parameters.
        String path="https://update.example/Mothed/Interface/UpdataApp.php?version="+version+"&pakage="+pakage;
        Log.i("aa",path+"<<<<<up");
        FinalHttp fh = new FinalHttp();
        fh.get(path, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(Object t) {
                Log.i("aa",t.toString()+"<<<<<<<<<<");
                ChatResult xBean= JSON.parseObject(t.toString(),ChatResult.class);
                // Only a response with J_return true shows the dialog. X_data.istest is passed as
                // the download URL and X_data.content as the message; type "1" turns the
                // forced-update display on, any other type value turns it off.
                if(xBean.J_return)
                {
                   if(xBean.X_data.type.equals("1"))
                   {
                       showUpdateDialog(xBean.X_data.istest,xBean.X_data.content,true);
                   }else
                   {
                       showUpdateDialog(xBean.X_data.istest,xBean.X_data.content,false);
                   }
               }
                super.onSuccess(t);
            }
        });
    }
    /**
     * The dialog is shown first, then filled, and its window's layout params are widened to the
     * full display width.
     */
    private void showUpdateDialog(String url,String tirp,boolean isdisplay)
    {
        UpdateDialog dialog = new UpdateDialog(StoryActivity.this);
        dialog.show();
        dialog.setDownloadUrl(url,getPackageName());
        dialog.setMessage(tirp);
        dialog.showForceUpdate(isdisplay);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width=display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }
    private void bindHeaderBanner(){
        // Header index 0 of the drawer; its banner shares the content banner's view id but is
        // found inside the header, so the two are separate views.
        View headerview = navigationView.getHeaderView(0);
        navHeaderBanner= (ConvenientBanner) headerview.findViewById(R.id.convenientBanner);
    }
   @Override
   protected  void onResume(){
       // History is reloaded on every resume, and both banners resume turning with 5000 passed to
       // startTurning; onPause stops them again.
       super.onResume();
       loadHistory();
       navHeaderBanner.startTurning(5000);
      bannerView.startTurning(5000);
   }
   @Override
   protected void onPause(){
      super.onPause();
      navHeaderBanner.stopTurning();
      bannerView.stopTurning();
   }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.storymain, menu);
       return super.onCreateOptionsMenu(menu);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
       // Handle action bar item clicks here.
        int id = item.getItemId();
        // The search item opens SoActivity; the call still falls through to the superclass, whose
        // result is returned.
        if(id==R.id.search)
        {
            Intent intent=new Intent();
            intent.setClass(this,SoActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
 }
    /**
     * Asynchronous GET whose response body goes to applyNavigationBanner with the same url as
     * cache key. Failures only reach the base callback, so the existing banners and cache stay as
     * they were. url is captured by the callback and must stay effectively final.
     */
    private void fetchNavigationBar(String url)
    {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object response)
            {
                Log.i("aa", response.toString() + "=====");
                applyNavigationBanner(response.toString(),url);
                super.onSuccess(response);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    /**
     * Handles both cached and freshly fetched JSON. An empty string, or a response whose isrequest
     * is false, changes nothing, so the cache is only replaced by a response with isrequest true.
     * The entry is deleted and rewritten with this JSON, which on the cached path writes back the
     * same content.
     */
    private void applyNavigationBanner(String json,String path)
    {
        if(!DensityUtil.isEmpty(json))
    {
        ListResponse basebean = JSON.parseObject(json, ListResponse.class);
        if (basebean.isrequest) {
            CacheUtil.deleteCache(this, path);
            CacheUtil.saveCache(this,json,path);
            ConvenientBanner mainbanner = bannerView;
            mainbanner.setPages(new HolderCreator<BlankHeaderFactory>() {
                        @Override
                        public BlankHeaderFactory createHolder() {
                            return new BlankHeaderFactory();
                        }
                    }, basebean.data);
            mainbanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            mainbanner.setPageIndicatorAlign(ConvenientBanner.Alignment.ALIGN_PARENT_RIGHT);
            mainbanner.notifyDataSetChanged();
            // Reads the banner's current data and treats the element at the clicked position as an
            // AppItem; types 0 and 1 open WebViewActivity with the item's text as the intenturlkey
            // extra, and other types do nothing.
            mainbanner.setOnItemClickListener(new PositionListener() {
                        @Override
                        public void onPositionChanged(int position) {
                            Log.i("aa", "=======================dddd");
                            List<NatigationpageBean> objls = bannerView.getdata();
                            AppItem bean = (AppItem) objls.get(position);
                            if (bean.type == 0 || bean.type == 1) {
                               Intent intnet = new Intent();
                                intnet.setClass(StoryActivity.this, WebViewActivity.class);
                                intnet.putExtra("intenturlkey", bean.text);
                               startActivity(intnet);
                          }
                        }
                    }
            );
            // The drawer header banner shows the same page list but gets no click listener.
            ConvenientBanner headerbanner = navHeaderBanner;
            headerbanner.setPages(new HolderCreator<BlankHeaderFactory>() {
                                @Override
                                public BlankHeaderFactory createHolder() {
                                    return new BlankHeaderFactory();
                                }
                            }, basebean.data);
             headerbanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
             headerbanner.setPageIndicatorAlign(ConvenientBanner.Alignment.ALIGN_PARENT_RIGHT);
             headerbanner.notifyDataSetChanged();
          }
        }
    }
    /**
     * Read by the main list's scroll listener, which resets it to false before posting the delayed
     * spinner.
     */
    private boolean loadingMore=false;
    /**
     * Bound to the main thread when the activity is built; only used for postDelayed, and its
     * handleMessage adds nothing.
     */
    private Handler loadMoreHandler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
           super.handleMessage(msg);
         }
   };
    /**
     * Field initializers run when the activity object is built, before onCreate, so initViews sees
     * this empty list; populateRecommended later points it at j_frecomed.
     */
    List<Article> recommendedList=new ArrayList<>();
    /**
     * Non-static inner class so it can call populateRecommended on this activity; only the
     * book-detail callback acts, while the title-list and link-list callbacks are empty.
     */
    class RecommendCallback implements LoadCallback
    {
        @Override
        public void onTitleListLoaded(List<ContentItem> data) {
        }
        @Override
        public void onBookDetailLoaded(CourseDetail data) {
            populateRecommended(data);
        }
        @Override
        public void onLinkListLoaded(List<Article> data) {
        }
    }

}
