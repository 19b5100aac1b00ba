/*
 * Shows a three-column grid of 横批 entries and returns the one the user picks to the activity that
 * started it. The list comes from a local cache keyed by the request URL when one exists, and
 * otherwise from a network request whose JSON reply is parsed and then cached. A tap puts the
 * item's name into the result under "INTENTKEY_flag" with result code 1 and closes the screen.
 */
package com.solmelix.ui.couplet;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.HPCoupletAdapter;
import com.solmelix.model.ContentItem;
import com.solmelix.model.ContentListResponse;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class CoupletHPActivity extends BaseActivity {


    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    /**
     * Only the adapter's starting data; parseData replaces it through setNewData.
     */
    List<ContentItem> items = new ArrayList<>();
    HPCoupletAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.couplet_hp;
    }
    @Override
    public void initView() {
        titleView.setText("横批");




        // The adapter must exist before loadData runs, since a cached reply is parsed and shown
        // right away and the offline path sets a footer on it.
        adapter = new HPCoupletAdapter(items);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.setAdapter(adapter);
        loadData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent myIntent = new Intent();
                // position indexes the adapter's current data, which is the parsed list, so the
                // picked entry's name is what gets returned.
                myIntent.putExtra("INTENTKEY_flag", adapter.getData().get(position).name);
                setResult(1, myIntent);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }


    private void loadData() {
        String url = "http://couplet.example/couplters/gethengpiData.php?";
        // Once any reply has been cached under this URL, the network is never asked again, so the
        // list shows the cached reply from then on.
        if (CacheUtil.hasCache(this, url)) {
            String response = CacheUtil.readCache(this, url);
            parseData(response);
        } else {
            fetchFromNetwork();
        }
    }

    private void fetchFromNetwork() {
        // When offline, only a footer with the error text is shown and the list stays empty; no
        // request is made.
        if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
            RecyclerFooterView footerView = new RecyclerFooterView(this);
            footerView.setText("网络异常");
            adapter.setFooterView(footerView);
            return;
        }

        String url = "http://couplet.example/couplters/gethengpiData.php?";
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogDebug("jzj", response.toString());
                parseData(response.toString());
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.show(CoupletHPActivity.this, message.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object errorEntity) {
                ToastUtil.show(CoupletHPActivity.this, errorEntity.toString(), 2000);
            }
        });
    }

    private void parseData(final String response) {
        ContentListResponse couplet;
        couplet = JSON.parseObject(response, ContentListResponse.class);
        // A reply that cannot be mapped or carries J_return false is ignored, leaving the previous
        // list on screen and nothing cached.
        if (couplet == null || !couplet.J_return) return;

        List<ContentItem> items = couplet.J_data;
        if (items == null) return;
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
        // Caching happens only after a reply parsed successfully, keyed by the same URL loadData
        // checks, so a bad reply is never reused from cache.
        CacheUtil.saveCache(this, response, "http://couplet.example/couplters/gethengpiData.php?");

    }


    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
