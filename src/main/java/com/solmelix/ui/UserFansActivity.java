/*
 * Lists the chat messages of one category, named by the intnetvalue extra, in a paged RecyclerView
 * that also shows the extra as its title. On start, loadData posts any cached first page to the
 * main thread through handler, while loadPage(0) asks the server. Each successful response
 * advances the shared page counter, which the adapter's load-more callback passes back to
 * loadPage. Only page 0 responses are written to the cache, under the key that loadData reads.
 * Opening the side drawer shows an ad.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.HomeTjianAdpter;
import com.solmelix.model.ChatMessage;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.umeng.umcrash.R;

import com.solmelix.model.ChatResult;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserFansActivity extends BaseUI implements View.OnClickListener {
    private String categoryType = "";
    private HomeTjianAdpter adapter;
    private RecyclerView recyclerView;
    /**
     * The Handler is created without a Looper argument while the activity is constructed, so
     * handleMessage runs on the main thread. Message 1 carries a cached list that replaces the
     * adapter's data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setNewData((List<ChatMessage>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userpothers);
        setupUi();
        categoryType = "";
        if (getIntent().hasExtra("intnetvalue")) {
            categoryType = getIntent().getStringExtra("intnetvalue");
        }
        initViews();
        loadPage(0);
    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.imageback);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.mipmap.homemenu);
        TextView Tview = (TextView) findViewById(R.id.title);
        String title = "";
        // The same extra that sets categoryType doubles as the visible title; without it the title
        // is empty.
        if (getIntent().hasExtra("intnetvalue")) {
            title = getIntent().getStringExtra("intnetvalue");
        }
        Tview.setText(title);
        recyclerView = findViewById(R.id.listvic);
        adapter = new HomeTjianAdpter(new ArrayList<ChatMessage>(),this);
        recyclerView.setAdapter(adapter);
        // Reads the cache only after the adapter exists, because the cached list is delivered to
        // adapter through handler.
        loadData();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page counts the successful responses so far, so once page 0 has loaded this
                // requests page 1, then 2, and so on.
                loadPage(page);
            }
        },recyclerView);
        DrawerLayout drawerLayout=findViewById(R.id.slidemenu);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }
            @Override
            public void onDrawerOpened(View view) {
                Log.i("aa","onDrawerOpened");

                AdLoader customAdview=new AdLoader();
                customAdview.showAd(UserFansActivity.this);

            }
            @Override
            public void onDrawerClosed(View view) {
                Log.i("aa","onDrawerClosed");
            }
            @Override
            public void onDrawerStateChanged(int i) {
                Log.i("aa",i+"====newState");
            }
        });
    }

    //从本地缓存加载文章
    private void loadData() {
        // This key must match the one saveCache uses in loadPage for page 0; otherwise the cached
        // first page is never found.
        final String path = "http://service.example/Zuowen/Service/getTypeZwes.php?page=" + categoryType;
        //本地没有缓存就不加载
        boolean hasdata = CacheUtil.hasCache(UserFansActivity.this, path);
        if(!hasdata){
            return;
        }
        // Reading and parsing happen off the main thread, and the adapter is touched only back on
        // the main thread through handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    String retstr = CacheUtil.readCache(UserFansActivity.this, path);
                    ChatResult Bean = JSON.parseObject(retstr, ChatResult.class);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = Bean.J_data;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageback:
                finishWithSlide(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithSlide(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    int page=0;
    private void loadPage(final int xpage) {
        // Without a session, the load ends with a no-network footer and page is left unchanged, so
        // the next load-more retries the same page.
        if(!checkSession()){
            adapter.removeAllFooterView();
            RecyclerFooterView footerView = new RecyclerFooterView(UserFansActivity.this);
            footerView.setText(R.string.no_network);
            adapter.addFooterView(footerView);
            adapter.loadMoreComplete();
            return;
        }
        // Pages are fixed at 20 items and filtered by categoryType. For example, page 2 with an
        // empty category requests page=2&size=20&type= with no type value.
        final String path = "http://service.example/Zuowen/Service/getTypeZwes.php?page="+xpage+"&size=20"+ "&type="+categoryType;
        Log.i("aa",path);
        HttpMannanger.getSafeHttp(this,path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                Log.i("aa",o.toString()+"<<<<<<<<<<");
                ChatResult Bean  = JSON.parseObject(o.toString(),ChatResult.class);
                // J_return false is treated as the end of the list: load-more is completed, and a
                // footer without custom text replaces any earlier footer.
                if(Bean.J_return){
                    if(xpage==0){
                        adapter.setNewData(Bean.J_data);
                        CacheUtil.saveCache(UserFansActivity.this,o.toString(),"http://service.example/Zuowen/Service/getTypeZwes.php?page="+categoryType);
                    }else{
                        // Later pages are appended to the adapter's current list rather than
                        // replacing it.
                        List<ChatMessage>jdata=adapter.getData();
                        jdata.addAll((Collection<? extends ChatMessage>) (Collection) Bean.J_data);
                        adapter.setNewData(jdata);
                    }
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
                else{
                    adapter.loadMoreComplete();
                    adapter.removeAllFooterView();
                    RecyclerFooterView footerView = new RecyclerFooterView(UserFansActivity.this);
                    adapter.addFooterView(footerView);
                }
                // Incremented after every success callback, including the J_return false branch.
                // Neither failure path increments it, so a retry asks for the same page again.
                page++;
            }

            @Override
            public void onBackListenerFailer(Object o) {
                // Both failure callbacks end load-more and show the returned object as the footer
                // text, in place of any previous footer.
                adapter.loadMoreComplete();
                adapter.removeAllFooterView();
                RecyclerFooterView footerView = new RecyclerFooterView(UserFansActivity.this);
                footerView.setText(o);
                adapter.addFooterView(footerView);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                adapter.loadMoreComplete();
                adapter.removeAllFooterView();
                RecyclerFooterView footerView = new RecyclerFooterView(UserFansActivity.this);
                footerView.setText(o);
                adapter.addFooterView(footerView);
            }
        });
    }

}
