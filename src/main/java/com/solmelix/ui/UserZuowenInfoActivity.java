/*
 * Shows one user's profile and a paged list of that user's essays. The user's openid comes from
 * the launching intent and drives two independent requests. One fetches the profile and renders it
 * through userInfoHandler. The other, loadZuowenPage, fetches essays one page at a time into
 * zuowenList, which the adapter shares. The shared page counter is advanced after each successful
 * response, reset by pull-to-refresh and read by the scroll listener when the list nears its end.
 * Network callbacks hand off to main-thread Handlers before touching views.
 */
package com.solmelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.solmelix.adpter.ZuowenTypeAdapter;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.FollowItem;
import com.solmelix.model.ResponseWrapper;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserZuowenInfoActivity extends BaseUI implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private ZuowenTypeAdapter adapter;
     TextView nicknameView;
     TextView sexView;
     TextView schoolView;
     TextView classView;
     TextView signView;
     ImageView avatarView;
    List<ChatMessage> zuowenList = new ArrayList<>();
    /**
     * Fires when scrolling nears the end and requests the page held in the field. The adapter's
     * hasMore flag stops further requests once a short page or a failure has marked the list
     * complete.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.hasMore()) {
                loadZuowenPage(page, true, userOpenid);
            }
        }
    };
    /**
     * Zero-based index of the next page to request. It is advanced only in onSuccess, so a failed
     * or offline request leaves it unchanged and the same page is retried on the next trigger.
     */
    int page = 0;
     String userOpenid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This openid keys both the profile request and every essay page request.
        userOpenid=getIntent().getStringExtra("INTENTKEY_flag");
        setContentView(R.layout.activity_user_typezuowen);

        TextView titleView=(TextView)findViewById(R.id.title);
        titleView.setText("个人信息");

        initViews();
        loadUserInfo(userOpenid);
        loadZuowenPage(page,false,userOpenid);
        initEmpty();


    }

    private void initEmpty() {

    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.zuowenlist_ico_back);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        nicknameView=(TextView)findViewById(R.id.nickname);
        sexView=(TextView)findViewById(R.id.sex);
        schoolView=(TextView)findViewById(R.id.school);
        classView=(TextView)findViewById(R.id.jclass);
        signView=(TextView)findViewById(R.id.sign);
        avatarView=(ImageView)findViewById(R.id.avatar);

        adapter = new ZuowenTypeAdapter(this);
        // The adapter receives the same list instance, so the clear and addAll calls on
        // adapter.getData() in loadZuowenPage edit this list.
        adapter.setData(zuowenList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dipToPx(this, 2.0F), DensityUtil.dipToPx(this, 2.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);
        // The refresh layout's own load-more is turned off, so paging comes only from
        // scrollListener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 0 makes the success callback clear the old items before
                // adding the first page again.
                page = 0;
                adapter.setLoading(true);
                loadZuowenPage(page, false, userOpenid);
            }
        });
    }




    private void loadZuowenPage(int page,boolean isMore,String openid) {

        // With no network, the pull-to-refresh spinner is stopped and no loading dialog is shown,
        // because neither callback will run to dismiss them.
        if(!NetworkUtil.getInstance().isNetworkAvailable(this)){
            refreshLayout.finishRefresh();
            return;
        }
        // Both onSuccess and onFailure dismiss this dialog.
        LoadingDialogHelper.showLoading(this);
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("user", openid);
        params.put("page",""+page);
        fh.post("http://api.example/Zuowen/Service/getUserDisplayZuowen.php?", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.i("aa",t+"=========getUserDisplayZuowen==");
                LoadingDialogHelper.dismissLoading();
                refreshLayout.finishRefresh();
                // The field is advanced even when J_return is false. Only the field is written
                // here; the parameter of the same name keeps the page that was requested.
                UserZuowenInfoActivity.this.page++;
                ChatResult Bean = com.alibaba.fastjson.JSON.parseObject(t.toString(), ChatResult.class);
                if (Bean.J_return) {
                    // This reads the parameter, not the field. Only a response to a page-0 request
                    // replaces the list; later pages append.
                    if(page==0){
                        adapter.getData().clear();
                    }
                    adapter.getData().addAll(Bean.J_data);
                    adapterHandler.sendEmptyMessage(0x01);

                    // fewer than a full page of 20 means there is nothing more to load
                    if(Bean.J_data.size()<20){
                        adapter.setNoMore(true);
                        adapter.setLoading(false);
                    }else{
                        adapter.setLoading(true);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshLayout.finishRefresh();
                // A failure marks the list complete, so scroll-based loading stops until a
                // pull-to-refresh resets the loading state.
                adapter.setNoMore(true);
                adapter.setLoading(false);
                adapter.notifyDataSetChanged();
                LoadingDialogHelper.dismissLoading();
                Snackbar.make(recyclerView, strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }


    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread's looper.
     */
    private Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                FollowItem tag = (FollowItem) item.getActionView().getTag();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }

    private void loadUserInfo(String openid) {
        FinalHttp fh = new FinalHttp();
        fh.get("http://api.example/Zuowen/Mothed/user/getuserinfo.php?userid=" + openid, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                Log.i("aa", t.toString());
                try {
                    ResponseWrapper bean = com.alibaba.fastjson.JSON.parseObject(t.toString(), ResponseWrapper.class);
                    // Only code 1 carries data. Code 0 sends a message whose what value the
                    // handler ignores, and any other code does nothing. Parse errors are caught
                    // and only printed.
                    switch (bean.code) {
                        case 0:
                            userInfoHandler.sendEmptyMessage(0x00);
                            break;
                        case 1:
                            Message msg = new Message();
                            msg.what = 0x01;
                            msg.obj = bean.return_bean;
                            userInfoHandler.sendMessage(msg);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }
        });
    }

    // message 1 carries the loaded user profile in obj
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x01) {
                // The profile object sent under code 1 is cast to ChatResult here.
                ChatResult jbean = (ChatResult) msg.obj;
                showUserInfo(jbean);
            }

        }
    };

    /**
     * Fills the profile text fields and loads the avatar with Glide, which crops it into a circle.
     */
    private void showUserInfo(ChatResult bean) {
        Log.i("aa",bean.image+"===========");
        sexView.setText(bean.sex);
        schoolView.setText(bean.school);
        signView.setText(bean.sign);
        classView.setText(bean.jclass);
        nicknameView.setText(bean.nickname);
        Glide.with(this)
                .load(bean.image)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarView);
    }
}
