/*
 * Home screen activity that shows a horizontal row of recommended articles, up to five more
 * horizontal rows sliced from a second recommendation list, a horizontal row of saved history
 * entries, and two image banners fed from navigation JSON. onCreate builds the toolbar and drawer,
 * calls initViews (which ends by calling loadNavigation), checks for an app update at most once
 * per date, then shows recommendations from cache or starts a RecommendLoadTask whose callback
 * feeds showRecommend. History is reread from the local database on a worker thread in every
 * onResume and handed to the main thread through loadHandler, while deletions are reported through
 * clearHandler. The banners turn only between onResume and onPause.
 */
package com.solmelix.ui.history;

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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatAdapter;
import com.solmelix.adpter.HistoryAdpter;
import com.solmelix.baseactivity.WebViewActivity;
import com.solmelix.baseadapter.BlankHeaderFactory;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.bean.NatigationpageBean;
import com.solmelix.db.db.HistoryDbManager;
import com.solmelix.uitl.ActivityUtils;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.StatusBarHelper;
import com.solmelix.view.ConvenientBanner;
import com.solmelix.view.UpdateDialog;
import com.solmelix.view.impl.PositionListener;
import com.solmelix.view.prefs.HolderCreator;
import com.tdpanda.npclib.www.R;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatResult;
import com.solmelix.model.ContentItem;
import com.solmelix.model.CourseDetail;
import com.solmelix.model.Article;
import com.solmelix.model.ListResponse;

import app.web.tasks.LoadCallback;
import app.web.tasks.RecommendLoadTask;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Serves both as the request URL for RecommendLoadTask and as the key under which CacheUtil
     * stores and finds the recommendation JSON.
     */
    private static String baseUrl = "http://www.quanshu.net/";

    /**
     * Kept as a field so the scroll listener in initViews can ask it for the last visible position
     * of the recommendation row.
     */
    LinearLayoutManager recommendLayoutManager;

    /**
     * Updated on every scroll of the recommendation row and compared with the adapter's item count
     * once scrolling stops.
     */
    int lastVisiblePosition;

    /**
     * Created only on KitKat and later; below that it stays null, which is why the drawer
     * callbacks check it before use.
     */
    private StatusBarHelper statusBarHelper;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recommendList;
    /**
     * The five tier rows show consecutive slices of six items each from the second recommendation
     * list; see showRecommend.
     */
    private RecyclerView tier1List;
    private RecyclerView tier2List;
    private RecyclerView tier3List;
    private RecyclerView tier4List;
    private RecyclerView tier5List;

    private RecyclerView historyList;

    /**
     * All six are ChatAdapter instances; initViews first gives them the same recommendData list,
     * and showRecommend later gives each tier its own slice.
     */
    private ChatAdapter recommendAdapter;
    private ChatAdapter tier1Adapter;
    private ChatAdapter tier2Adapter;
    private ChatAdapter tier3Adapter;
    private ChatAdapter tier4Adapter;
    private ChatAdapter tier5Adapter;

    /**
     * Lives inside the navigation drawer header; bindNavigation gives it the same pages as the
     * in-page banner declared below.
     */
    private ConvenientBanner headerBanner;

    private NavigationView navigationView;

    private TextView recommendTitle;
    private TextView tier1Title;
    private TextView tier2Title;
    private TextView tier3Title;
    private TextView tier4Title;
    private TextView tier5Title;

    /**
     * Hidden by loadHandler when the history list is empty and shown otherwise.
     */
    private TextView historyLabel;

    private HistoryAdpter historyAdapter;
    private ConvenientBanner banner;

    /**
     * Runs on the main thread after onContextItemSelected has already removed the entry from the
     * adapter's list; msg.obj carries the removed position, read back from its string form.
     * Notifying a range change from that position to the end rebinds the items that shifted left
     * so their bound positions stay current.
     */
    private Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                historyAdapter.notifyItemRemoved(Integer.parseInt(msg.obj.toString()));
                historyAdapter.notifyItemRangeChanged(Integer.parseInt(msg.obj.toString()), historyAdapter.getItemCount());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives the list built on loadHistory's worker thread; because this Handler is created with
     * the activity, it runs on the main thread, which is where the adapter must be changed and
     * notified.
     */
    private Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                historyAdapter.setItems((List<ContentValues>) msg.obj);
                historyAdapter.notifyDataSetChanged();
                historyLabel.setVisibility(((List<ContentValues>) msg.obj).isEmpty() ? View.GONE : View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Request URL and cache key for the banner data; loadNavigation also uses it as the cache
     * lookup key.
     */
    private String navigationUrl = "http://nav.example/JLService/Mothed/navigation/getnavigationbar.php?index=21";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Status bar tinting is only set up on KitKat and later; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHelper=new StatusBarHelper(this);
            statusBarHelper.setTintEnabled(true);
            statusBarHelper.setTintResource(R.color.colorPrimary);
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button fab = (Button) findViewById(R.id.fab);
        // Shows a Snackbar, then turns on the spinner and calls onRefresh directly, the same path
        // a swipe-to-refresh takes.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle is set first so syncState can draw the drawer icon; the listener set below
        // replaces it and forwards every event back to the toggle.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Besides forwarding all four drawer events to the toggle, this re-applies the status bar
        // tint each time the drawer finishes opening or closing.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View v, float f) {
                toggle.onDrawerSlide(v, f);
            }

            @Override
            public void onDrawerOpened(View view) {
                toggle.onDrawerOpened(view);
                if (statusBarHelper!=null){
                    statusBarHelper.setTintResource(R.color.colorPrimary);
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                toggle.onDrawerClosed(view);
                if (statusBarHelper!=null){
                    statusBarHelper.setTintResource(R.color.colorPrimary);
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
                toggle.onDrawerStateChanged(i);
            }
        });

        // Must come after navigationView is set, because initViews calls bindHeaderBanner on it,
        // and before the cache lookup below, because showRecommend and the spinner use the views
        // and adapters it creates.
        initViews();

        // The stored value is the date of the last creation of this screen; the update check runs
        // only when that differs from today's date, so at most once per date.
        String data = PrefsHelper.getInstance(this).getString(MainActivity.class.getName() + "_data");

        if (!data.equals(DensityUtil.getCurrentDate())) {

            try {
                // If the app's own version name cannot be read, the error is only printed and no
                // check is made.
                checkUpdate(ActivityUtils.getVersionName(this), getPackageName());
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        // Written back unconditionally, so a failed or skipped update check still counts for
        // today.
        PrefsHelper.getInstance(this).putString(MainActivity.class.getName() + "_data", DensityUtil.getCurrentDate());

        // Created here but executed only on the uncached, connected path below.
        RecommendLoadTask task = new RecommendLoadTask(this, new RecommendCallback());

        // With cached JSON the screen is filled straight from it and no request is made at
        // startup; newer data then arrives only through a pull or the fab button.
        if(CacheUtil.hasCache(this, baseUrl)){
            String json = CacheUtil.getCache(this, baseUrl);
            CourseDetail kdata = JSON.parseObject(json, CourseDetail.class);
            showRecommend(kdata);
        } else {
            if (NetworkUtil.getInstance().isConnected(this)) {
                // The spinner is switched on through post so the call runs after the current
                // layout work rather than during onCreate.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                task.execute(new String[]{baseUrl});
            } else {
                // Offline with no cache only a Snackbar is shown, and the lists stay empty.
                Snackbar.make(refreshLayout, R.string.network_disconnected, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
    }

    /**
     * Called from the cached path in onCreate and from RecommendCallback. An empty or missing
     * first list shows a no-data Snackbar and leaves every row as it was; an empty second list
     * updates only the first row. The spinner is turned off on each exit path.
     */
    private void showRecommend(CourseDetail data){
        List<Article> j_frecomed = data.j_frecomed;

        if(j_frecomed == null || j_frecomed.size() == 0){
            Snackbar.make(refreshLayout, R.string.no_data, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            refreshLayout.setRefreshing(false);
            return;
        }

        // The field is pointed at the new list so recommendData always holds what the first row
        // currently shows.
        recommendData = data.j_frecomed;
        recommendAdapter.setChats(recommendData);
        recommendAdapter.notifyDataSetChanged();
        recommendTitle.setVisibility(View.VISIBLE);

        List<Article> j_srecomed = data.j_srecomed;

        if(j_srecomed == null || j_srecomed.size() == 0){
            refreshLayout.setRefreshing(false);
            return;
        }

        // Slicing example: with 14 items, indexes 0 to 5 go to tier 1, 6 to 11 to tier 2, 12 and
        // 13 to tier 3, tiers 4 and 5 get empty lists, and items from index 30 on are dropped. A
        // tier's title is made visible once it gets any item; nothing here hides a title again.
        List<Jc_HttpCData> t1data = new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData> t2data = new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData> t3data = new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData> t4data = new ArrayList<Jc_HttpCData>();
        List<Jc_HttpCData> t5data = new ArrayList<Jc_HttpCData>();

        for(int i = 0; i < data.j_srecomed.size(); i++){
            if(i < 6){
                ((List) t1data).add(data.j_srecomed.get(i));
                tier1Title.setVisibility(View.VISIBLE);
            } else if(i < 12){
                tier2Title.setVisibility(View.VISIBLE);
                ((List) t2data).add(data.j_srecomed.get(i));
            } else if(i < 18){
                tier3Title.setVisibility(View.VISIBLE);
                ((List) t3data).add(data.j_srecomed.get(i));
            } else if(i < 24){
                tier4Title.setVisibility(View.VISIBLE);
                ((List) t4data).add(data.j_srecomed.get(i));
            } else if(i < 30){
                tier5Title.setVisibility(View.VISIBLE);
                ((List) t5data).add(data.j_srecomed.get(i));
            }
        }

        // Every tier adapter receives a fresh list on each call, empty ones included, so items
        // from an earlier load do not linger.
        tier1Adapter.setChats((List) t1data);
        tier1Adapter.notifyDataSetChanged();
        tier2Adapter.setChats((List) t2data);
        tier2Adapter.notifyDataSetChanged();
        tier3Adapter.setChats((List) t3data);
        tier3Adapter.notifyDataSetChanged();
        tier4Adapter.setChats((List) t4data);
        tier4Adapter.notifyDataSetChanged();
        tier5Adapter.setChats((List) t5data);
        tier5Adapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(false);
    }

    /**
     * Back first closes an open drawer; only a press with the drawer shut leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the history entry from the tag of the menu item's action view, so it relies on the
     * context menu having attached that view and tag. Returns true for every item, including ones
     * other than delete.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContentValues jcbean = (ContentValues) item.getActionView().getTag();
        int postion = 0;
        if (item.getItemId() == R.id.deletemenuitem) {

            // The loop keeps the index of the last entry equal to the tag; if none is equal the
            // position stays 0.
            for (int i = 0; i < historyAdapter.getItems().size(); i++) {

                if (jcbean.equals(historyAdapter.getItems().get(i))) {
                    postion = i;
                }
            }

            // The entry leaves the adapter's list now, while the item notification is delivered
            // later when clearHandler runs on the main thread.
            historyAdapter.getItems().remove(jcbean);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = postion;
            clearHandler.sendMessage(msg);

            // The stored row is matched on its real_html column, not on its _id.
            HistoryDbManager.getInstance(this).delete("db_table_name_subject",
                    "real_html", jcbean.getAsString("real_html"));
        }
        return true;
    }


    /**
     * Each of the eleven drawer items opens HistoyTypeActivity with intentkey_value 1 to 11 in the
     * order listed; any other id only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent = new Intent();

        if (id == R.id.nav_picture) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 1);
            startActivity(intent);
        } else if (id == R.id.nav_video) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 2);
            startActivity(intent);
        } else if (id == R.id.nav_audio) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 3);
            startActivity(intent);
        } else if (id == R.id.nav_novel) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 4);
            startActivity(intent);
        } else if (id == R.id.nav_software) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 5);
            startActivity(intent);
        } else if (id == R.id.nav_shipin) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 6);
            startActivity(intent);
        } else if (id == R.id.nav_news) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 7);
            startActivity(intent);
        } else if (id == R.id.nav_life) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 8);
            startActivity(intent);
        } else if (id == R.id.nav_icon) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 9);
            startActivity(intent);
        } else if (id == R.id.nav_text) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 10);
            startActivity(intent);
        } else if (id == R.id.nav_cate) {
            intent.setClass(this, HistoyTypeActivity.class);
            intent.putExtra("intentkey_value", 11);
            startActivity(intent);

        }
        // The drawer is closed for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer( Gravity.START);
        return true;
    }


    /**
     * The worker thread reads all history rows newest first by descending _id. A null or empty
     * cursor yields an empty list, which is still sent so loadHandler hides the label; the cursor
     * is closed before the message goes out.
     */
    private void loadHistory(){
        new Thread(){
            @Override
            public void run() {

                Cursor cursor = HistoryDbManager.getInstance(MainActivity.this).rawQuery2("select * from db_table_name_subject order by _id desc", null);
                List<ContentValues> valueses = new ArrayList<ContentValues>();
                if(cursor != null && cursor.getCount() != 0){
                    valueses = HistoryDbManager.getInstance(MainActivity.this)
                            .cursorToList(cursor);
                }
                if(cursor != null){
                    cursor.close();
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = valueses;
                loadHandler.sendMessage(msg);

                super.run();
            }
        }.start();
    }

    /**
     * Binds the views and adapters of the history, recommendation and tier rows, attaches the
     * scroll listener, and ends with loadNavigation, which needs refreshLayout and both banners to
     * be bound first.
     */
    private void initViews() {
        
        //Recommend
        
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        banner = (ConvenientBanner) findViewById(R.id.banner);

        bindHeaderBanner();

        historyList = (RecyclerView) findViewById(R.id.hlist);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout on updates.
        historyList.setHasFixedSize(true);
        LinearLayoutManager hllm = new LinearLayoutManager(this);
        hllm.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyList.setLayoutManager(hllm);

        historyAdapter = new HistoryAdpter();
        historyAdapter.setActivity(this);
        // Starts with an empty list so the adapter has something to count before loadHistory's
        // result arrives.
        historyAdapter.setItems(new ArrayList<ContentValues>());
        historyList.setAdapter(historyAdapter);

        historyLabel = (TextView) findViewById(R.id.hint_empty);

        recommendList = (RecyclerView) findViewById(R.id.rlist);

        recommendLayoutManager = new LinearLayoutManager(this);
        
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recommendList.setLayoutManager(recommendLayoutManager);

        refreshLayout.setOnRefreshListener(this);

        recommendAdapter = new ChatAdapter();
        recommendAdapter.setActivity(this);
        // All six adapters begin with the same, still empty, recommendData list object.
        recommendAdapter.setChats(recommendData);
        recommendList.setAdapter(recommendAdapter);
        
        //tier 1

        tier1List = (RecyclerView) findViewById(R.id.tier1list);
        tier1List.setHasFixedSize(true);

        tier2List = (RecyclerView) findViewById(R.id.tier2list);
        tier2List.setHasFixedSize(true);

        tier3List = (RecyclerView) findViewById(R.id.tier3list);
        tier3List.setHasFixedSize(true);

        tier4List = (RecyclerView) findViewById(R.id.tier4list);
        tier4List.setHasFixedSize(true);

        tier5List = (RecyclerView) findViewById(R.id.tier5list);
        tier5List.setHasFixedSize(true);

        // Each RecyclerView gets its own LayoutManager because one manager cannot be attached to
        // two lists.
        LinearLayoutManager tlm = new LinearLayoutManager(this);
        tlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager t2m = new LinearLayoutManager(this);
        t2m.setOrientation(LinearLayoutManager.HORIZONTAL);

        tier1List.setLayoutManager(tlm);
        tier2List.setLayoutManager(t2m);

        tier1Adapter = new ChatAdapter();
        tier1Adapter.setActivity(this);
        tier1Adapter.setChats(recommendData);
        tier1List.setAdapter(tier1Adapter);

        tier2Adapter = new ChatAdapter();
        tier2Adapter.setActivity(this);
        tier2Adapter.setChats(recommendData);
        tier2List.setAdapter(tier2Adapter);

        LinearLayoutManager t3m = new LinearLayoutManager(this);
        t3m.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager t4m = new LinearLayoutManager(this);
        t4m.setOrientation(LinearLayoutManager.HORIZONTAL);

        tier3List.setLayoutManager(t3m);
        tier4List.setLayoutManager(t4m);

        tier3Adapter = new ChatAdapter();
        tier3Adapter.setActivity(this);
        tier3Adapter.setChats(recommendData);
        tier3List.setAdapter(tier3Adapter);

        tier4Adapter = new ChatAdapter();
        tier4Adapter.setActivity(this);
        tier4Adapter.setChats(recommendData);
        tier4List.setAdapter(tier4Adapter);

        LinearLayoutManager t5m = new LinearLayoutManager(this);
        t5m.setOrientation(LinearLayoutManager.HORIZONTAL);

        tier5List.setLayoutManager(t5m);

        tier5Adapter = new ChatAdapter();
        tier5Adapter.setActivity(this);
        tier5Adapter.setChats(recommendData);
        tier5List.setAdapter(tier5Adapter);

        recommendTitle = (TextView) findViewById(R.id.rtitle);
        tier1Title = (TextView) findViewById(R.id.t1title);
        tier2Title = (TextView) findViewById(R.id.t2title);
        tier3Title = (TextView) findViewById(R.id.t3title);
        tier4Title = (TextView) findViewById(R.id.t4title);
        tier5Title = (TextView) findViewById(R.id.t5title);

        // When the recommendation row comes to rest with its last item visible, a running refresh
        // only triggers a redraw; otherwise, if loadingMore is set, the flag is cleared and the
        // spinner is switched on one second later through emptyHandler.
        recommendList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items and item 9 last visible this stores 9, and 9 + 1 equals
                // the count of 10, so the idle check fires.
                lastVisiblePosition = recommendLayoutManager.findLastVisibleItemPosition();
                int count = recommendLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("test", "StateChanged = " + newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == recommendAdapter.getItemCount()) {
                    Log.d("test", "loading executed");

                    boolean isRefreshing = refreshLayout.isRefreshing();
                    if (isRefreshing) {
                        recommendAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (loadingMore) {
                        loadingMore = false;

                        emptyHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(true);
                                Log.d("test", "load more completed");
                            }
                        }, 1000);
                    }
                }
            }
        });

        loadNavigation();
    }

    /**
     * The stored time is when a fetch was started on the uncached path; its age is converted from
     * milliseconds to minutes. Example: stored 3,600,000 ms ago gives 60 minutes, over 50, so a
     * background fetch runs while the cached JSON is shown at once. The time is written only on
     * the uncached path, so once it is older than 50 minutes each call with a cache refetches.
     */
    private void loadNavigation(){

        long time = PrefsHelper.getInstance(this).getLong(MainActivity.class.getName()+"navigationbar");

        long mtime = System.currentTimeMillis() - time;

        if(CacheUtil.hasCache(this,navigationUrl)){

            if(time == 0||(mtime/1000/60) > 50) {
                fetchNavigation(navigationUrl);
            }

            String jsonstr = CacheUtil.getCache(this, navigationUrl);

            ListResponse listResponse = JSON.parseObject(jsonstr, ListResponse.class);

            // Cached JSON is shown only when its isrequest flag is set; bindNavigation parses it
            // again and rewrites the cache entry.
            if (listResponse.isrequest) {

                refreshLayout.setRefreshing(false);

                bindNavigation(jsonstr,navigationUrl);
            }

        }else {
            if (NetworkUtil.getInstance().isConnected(this)) {

                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                PrefsHelper.getInstance(this).putLong(MainActivity.class.getName()+"navigationbar", System.currentTimeMillis());
                fetchNavigation(navigationUrl);

            } else {
                Snackbar.make(refreshLayout, R.string.network_disconnected, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        }
    }

    /**
     * Holds the list shown in the first recommendation row; starts as the empty list every adapter
     * receives in initViews.
     */
    List<Article> recommendData = new ArrayList<Article>();

    /**
     * Starts false; the scroll listener reads and clears it before scheduling the delayed spinner.
     */
    private boolean loadingMore = false;

    /**
     * Each swipe or fab press starts a new RecommendLoadTask on baseUrl without a network check;
     * the spinner is turned off in showRecommend.
     */
    @Override
    public void onRefresh() {
        RecommendLoadTask jtask = new RecommendLoadTask(this, new RecommendCallback());
        jtask.execute(new String[]{baseUrl});
    }

    /**
     * Only used for postDelayed from the scroll listener; its handleMessage adds nothing to the
     * base behaviour.
     */
    private Handler emptyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the current version name and package name as query parameters. On success the reply is
     * parsed and, only when J_return is true, the dialog is shown with the address from
     * X_data.istest and the text from X_data.content; type "1" turns the force-update mode on.
     * Failures and progress only reach the base callback.
     */
    private void checkUpdate(String version, String packageName) {
        String path = "https://update.example/Mothed/Interface/UpdataApp.php?version=" + version + "&pakage=" + packageName;
        Log.i("aa", path + "<<<<<up");
        FinalHttp http = new FinalHttp();
        http.get(path, new AjaxCallBack<Object>() {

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
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                ChatResult xBean = JSON.parseObject(t.toString(), ChatResult.class);
                if (xBean.J_return) {
                    if (xBean.X_data.type.equals("1")) {
                        showUpdateDialog(xBean.X_data.istest, xBean.X_data.content, true);
                    } else {
                        showUpdateDialog(xBean.X_data.istest, xBean.X_data.content, false);
                    }
                }
                super.onSuccess(t);
            }
        });
    }

    /**
     * Dialog fields are set after show, and its window is widened to the full display width once
     * the window exists.
     */
    private void showUpdateDialog(String url, String tip, boolean isdisplay) {
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.show();
        dialog.setDownloadUrl(url, getPackageName());
        dialog.setMessage(tip);
        dialog.showForceUpdate(isdisplay);
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();//为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);  //设置生效
    }

    /**
     * Looks up R.id.banner inside drawer header view 0, so it finds a different view than the
     * in-page banner found by the activity-wide lookup in initViews.
     */
    private void bindHeaderBanner(){
        headerBanner =  (ConvenientBanner) navigationView.getHeaderView(0).findViewById(R.id.banner);
    }

    /**
     * History is reloaded on every resume so entries saved on other screens appear; both banners
     * start turning every 5000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();

        headerBanner.startTurning(5000);
        banner.startTurning(5000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the turning started in onResume so neither banner keeps cycling while the screen
        // is not in front.
        headerBanner.stopTurning();
        banner.stopTurning();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The searchbook item opens SoActivity; every item is still passed on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.searchbook) {
            Intent intent = new Intent();
            intent.setClass(this,SoActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On success hands the response text and its URL to bindNavigation, which caches and shows it;
     * failures are not reported and leave the spinner as it was.
     */
    private void fetchNavigation(String url){

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                bindNavigation(o.toString(),url);
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }


        });

    }

    /**
     * Empty JSON, or JSON whose isrequest is false, is ignored. Otherwise the cache for path is
     * deleted and saved again with this text, and both banners get the same data pages, the same
     * two indicator images and right alignment.
     */
    private void bindNavigation(String json,String path){
        if(!DensityUtil.isEmpty(json)){

            ListResponse basebean = JSON.parseObject(json, ListResponse.class);

            if(basebean.isrequest){
                CacheUtil.deleteCache(this, path);
                CacheUtil.saveCache(this, json, path);

                banner.setPages(new HolderCreator<BlankHeaderFactory>() {
                    @Override
                    public BlankHeaderFactory createHolder() {
                        return new BlankHeaderFactory();
                    }
                }, basebean.data);

                banner.setPageIndicator(new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused});

                ConvenientBanner.Alignment alignment = ConvenientBanner.Alignment.ALIGN_PARENT_RIGHT;
                banner.setPageIndicatorAlign(alignment);
                banner.notifyDataSetChanged();
                // Only the in-page banner gets a click handler. The clicked item is cast to
                // AppItem; types 0 and 1 open WebViewActivity with its text as the URL extra, and
                // other types do nothing.
                banner.setOnItemClickListener(new PositionListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        Log.i("aa", "=======================dddd");
                        List<NatigationpageBean> objls = banner.getdata();

                        AppItem bean = (AppItem) objls.get(position);
                        if(bean.type==0||bean.type==1) {

                            Intent intnet = new Intent();
                            intnet.setClass(MainActivity.this, WebViewActivity.class);

                            intnet.putExtra("intenturlkey", bean.text);
                            startActivity(intnet);
                        }
                    }
                });

                headerBanner.setPages(new HolderCreator<BlankHeaderFactory>() {
                    @Override
                    public BlankHeaderFactory createHolder() {
                        return new BlankHeaderFactory();
                    }
                }, basebean.data);

                headerBanner.setPageIndicator(new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused});

                headerBanner.setPageIndicatorAlign(alignment);
                headerBanner.notifyDataSetChanged();
            }
        }

    }

    /**
     * Only onBookDetailLoaded does work, forwarding the loaded detail to showRecommend; the other
     * two callbacks are empty.
     */
    class RecommendCallback implements LoadCallback{

        @Override
        public void onTitleListLoaded(List<ContentItem> data) {

        }

        @Override
        public void onBookDetailLoaded(CourseDetail data) {
            showRecommend(data);
        }

        @Override
        public void onLinkListLoaded(List<Article> data) {

        }
    }
}
