/*
 * Shows the signed-in user's follows (INTENTKEY_flag 0) or readers (any other value) in a
 * RecyclerView with pull-to-refresh and scroll-driven paging. Pull-to-refresh resets page to 0 and
 * replaces the list, while scrollListener increments page and appends. loadData needs a connection
 * and a stored openid, otherwise it stops or opens LoginActivity. It posts openId and page to the
 * follows or fans endpoint chosen by type. A context-menu action unfollows a user through
 * cancelFollow and removes that row locally on success.
 */
package com.solmelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.adpter.UserFollowAdapter;
import com.solmelix.bean.UserFollowBean;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.view.RecyclerOnScrollListener;
import com.solmelix.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.umcrash.R;

import com.solmelix.model.FollowItem;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.OrderWrapper;
import com.solmelix.model.RequestHeader;
import com.solmelix.model.TextPayload;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserFollowActivity extends BaseUI implements  View.OnClickListener{

    RecyclerView recyclerView;
    private UserFollowAdapter adapter;
    /**
     * Handed to the adapter by setDataList; later changes to the list go through
     * adapter.getDataList().
     */
    List<FollowItem>dataList=new ArrayList<>();
    /**
     * 0 selects the follows endpoint and title, and any other value selects the fans endpoint and
     * title; the value is also passed to the adapter.
     */
    int type;
    SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read first because both the title and initViews depend on it.
        type = getIntent().getIntExtra("INTENTKEY_flag", 0);
        setContentView(R.layout.activity_userfollow);
        TextView Tview = (TextView) findViewById(R.id.title);
        if (type == 0) {
            Tview.setText("我的关注");
        } else {
            Tview.setText("我的读者");
        }
        initViews();
        loadData(page,false);
    }

    private void initViews() {
        ImageView imageback = (ImageView)findViewById(R.id.imageback);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.mipmap.homemenu);

        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserFollowAdapter(this);
        adapter.setType(type);
        adapter.setDataList(dataList);

        // This second LinearLayoutManager replaces the one set a few lines above.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        /*创建分割线类，并设置间距*/
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dip2px(this, 2.0F),DensityUtil.dip2px(this, 2.0F));
        /*添加分割线*/
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The refresh layout's own load-more is turned off; paging is driven by scrollListener and
        // the adapter's load-more flag instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Re-enables adapter paging, since a short or failed page may have switched it
                // off, then reloads page 0, which replaces the list.
                page=0;
                adapter.setLoadMoreEnabled(true);
                loadData(page,false);
            }
        });
    }

    int page=0;
    RecyclerOnScrollListener scrollListener=new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // page is incremented before the request and is not rolled back if the request fails;
            // the failure disables load-more until a refresh sets page back to 0.
            if (adapter.isLoadMoreEnabled() && NetworkUtil.getInstance().isNetworkAvailable(UserFollowActivity.this)) {
                loadData(++page,true);
            }
        }
    };

    /**
     * The page parameter shadows the field, and isMore decides between appending and replacing.
     */
    private void loadData(int page, final boolean isMore) {
        //验证网络
        if (!NetworkUtil.getInstance().isConnected(this)) {
            refreshLayout.finishRefresh();
            return;
        }
        String openid = PrefsHelper.getInstance(UserFollowActivity.this).getString("openid");
        // No stored openid means the user is not signed in, so the refresh is ended and
        // LoginActivity is opened instead of loading.
        if (TextUtils.isEmpty(openid)) {
            refreshLayout.finishRefresh();
            Intent intent = new Intent();
            intent.setClass(UserFollowActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        LoadingDialogHelper.showLoading(UserFollowActivity.this);
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("openId", openid);
        params.put("page", page+"");
        String path;
        if (type == 0) {
            path = "http://service.example/Zuowen/user/user_getfollows.php";
        } else {
            path = "http://service.example/Zuowen/user/user_getfans.php";
        }
        fh.post(path,params,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogHelper.dismissLoading();
                refreshLayout.finishRefresh();
                Log.i("aa",s+"============reback");
                // J_data is itself a JSON string: a FollowItem array when J_return is true,
                // otherwise an object whose msg is shown in a Snackbar.
                TextPayload baseBean = JSON.parseObject(s.toString(), TextPayload.class);
                if(baseBean.J_return){
                    List<FollowItem>beanList=  JSON.parseArray(baseBean.J_data, FollowItem.class);
                    if(isMore){
                        adapter.getDataList().addAll(beanList);
                    }else{
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(beanList);
                    }
                    // Full pages hold 20 items, so a shorter page ends paging. Example: 15 items
                    // disable load-more and mark no more data, while 20 keep load-more on, so the
                    // next scroll to the end requests page + 1.
                    if(beanList.size()<20){
                        adapter.setNoMoreData(true);
                        adapter.setLoadMoreEnabled(false);
                    }else{
                        adapter.setLoadMoreEnabled(true);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // If the error payload fails to parse, the exception is only logged and paging
                    // is still stopped below.
                    try {
                        OrderResponse msgbean=  JSON.parseObject(baseBean.J_data, OrderResponse.class);
                        Snackbar.make(recyclerView,msgbean.msg, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    adapter.setNoMoreData(true);
                    adapter.setLoadMoreEnabled(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                refreshLayout.finishRefresh();
                adapter.setNoMoreData(true);
                adapter.setLoadMoreEnabled(false);
                adapter.notifyDataSetChanged();
                LoadingDialogHelper.dismissLoading();
                Snackbar.make(recyclerView,strMsg, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button just finishes the activity.
        if (item.getItemId() == android.R.id.home)
        {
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
        // The FollowItem to unfollow is expected as the tag of the menu item's action view.
        if (item.getItemId() == R.id.cancel_follow) {
            //取消关注
            FollowItem jcbean=(FollowItem) item.getActionView().getTag();
            cancelFollow(jcbean);
        }
        return super.onContextItemSelected(item);
    }

    private void cancelFollow(final FollowItem room) {
        String openid = PrefsHelper.getInstance(UserFollowActivity.this).getString("openid");
        if (TextUtils.isEmpty(openid)) {
            Intent intent = new Intent();
            intent.setClass(UserFollowActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Unfollowing oneself is refused locally with a toast, before any request is sent.
        if (room.user.openId.equals(openid)) {
            ToastUtil.showText(UserFollowActivity.this, "用户信息一致了", 2000);
            return;
        }
        AjaxParams map = new AjaxParams();
        // f_Id is the signed-in user and t_Id is the user being unfollowed; the request also
        // carries the header built by RequestHeader.
        map.put("f_Id", openid);
        map.put("t_Id", room.user.openId);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("head", RequestHeader.init().gethead(UserFollowActivity.this));
        finalHttp.post("http://service.example/Zuowen/user/user_deletefollow.php", map, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtil.showText(UserFollowActivity.this, strMsg, 2000);
            }

            @Override
            public void onSuccess(Object o) {
                Log.i("aa", o.toString() + "================");
                if (!TextUtils.isEmpty(o.toString())) {
                    OrderWrapper bean = JSON.parseObject(o.toString(), OrderWrapper.class);
                    // Only J_return true with code 1 counts as success, and then the row is
                    // removed from the local list without reloading. Any other outcome shows the
                    // server's msg, and an empty body shows a fixed failure toast.
                    if (bean.J_return ) {
                        OrderResponse u = bean.J_data;
                        if (u.code==1)  {
                            adapter.getDataList().remove(room);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showText(UserFollowActivity.this, "取消成功", 2000);
                        } else {
                            ToastUtil.showText(UserFollowActivity.this, u.msg, 2000);
                        }
                    }
                    else{
                        ToastUtil.showText(UserFollowActivity.this, bean.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showText(UserFollowActivity.this, "取消关注失败", 2000);
                }
                super.onSuccess(o);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageback:
                finish();
                break;

        }
    }


}
