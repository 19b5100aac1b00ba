/*
 * Builds the couplet home screen with two lists loaded from the network: couplets for a fixed
 * keyword and a list of hot couplets. The header text colours the keyword inside a fixed sentence.
 * Each list has its own adapter and request, and each request's callback updates only its own
 * adapter, so the two can finish in any order. Tapping an item in either list opens
 * CoupletDisplayActivity with the whole ContentItem as the "INTENTKEY_flag" extra, and the
 * more_hot control opens CoupletHotActivity. Nothing is cached here, so every visit refetches both
 * lists.
 */
package com.solmelix.ui.couplet;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.adpter.couplet.HotCoupletAdapter;
import com.solmelix.model.ContentItem;
import com.solmelix.model.ContentListResponse;
import com.solmelix.ui.BaseActivity;
import com.solmelix.uitl.SpanUtil;
import com.solmelix.uitl.TextStyleUtil;
import com.solmelix.uitl.ToastUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class CoupletHomeActivity extends BaseActivity {


    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.title_key1)
    TextView title_key1;
    /**
     * Both adapters start on this one empty list; each gets its own list when its reply arrives
     * through setNewData.
     */
    List<ContentItem> items = new ArrayList<>();
    HotCoupletAdapter chatAdapter;
    HotCoupletAdapter hotAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.couplet_home;
    }

    @Override
    public void initView() {
        titleView.setText("对联");
        String key = "关于";
        String morekey = "牛";
        String back = "的对联";

        // Only the keyword is coloured: with key "关于" (length 2) and morekey "牛" (length 1), the
        // range passed runs from 2 to 3, which covers just "牛" in "关于牛的对联".
        String all = key + morekey + back;
        title_key1.setText(
                SpanUtil.createColorSpan(
                        all,
                        Color.parseColor("#48B94A"),
                        TextStyleUtil.range(key.length(), key.length() + morekey.length()))
        );


        chatAdapter = new HotCoupletAdapter(items);
        hotAdapter = new HotCoupletAdapter(items);
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView1.setAdapter(chatAdapter);

        recyclerView2.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView2.setAdapter(hotAdapter);
        // The requests are only started here; the lists stay empty until their callbacks run, and
        // the click listeners below are in place before then.
        loadData();


        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent myIntent = new Intent();
                myIntent.setClass(CoupletHomeActivity.this, CoupletDisplayActivity.class);
                // The item is read from the adapter that was tapped, so the same code serves both
                // lists and always sends the entry shown at that position.
                myIntent.putExtra("INTENTKEY_flag", (ContentItem) adapter1.getData().get(position));
                startActivity(myIntent);
            }
        });
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent myIntent = new Intent();
                myIntent.setClass(CoupletHomeActivity.this, CoupletDisplayActivity.class);
                myIntent.putExtra("INTENTKEY_flag", (ContentItem) adapter1.getData().get(position));
                startActivity(myIntent);
            }
        });

    }


    @Override
    public void initData() {

    }


    private void loadData() {

        // The keyword here must match morekey in initView, or the header would name a different
        // keyword from the list below it.
        loadChatCouplets("牛");
        loadHotCouplets();
    }

    private void loadChatCouplets(final String newchat) {


        // The keyword is appended to the query as it is, without encoding.
        String url = "http://couplet.example/couplters/getchat.php?chat=" + newchat;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogDebug("jzj", response.toString());
                ContentListResponse couplet = JSON.parseObject(response.toString(), ContentListResponse.class);
                // An unparseable reply or J_return false leaves this list unchanged, and the hot
                // list is not affected.
                if (couplet == null || !couplet.J_return) return;

                List<ContentItem> items = couplet.J_data;
                if (items == null) return;
                chatAdapter.setNewData(items);
                chatAdapter.notifyDataSetChanged();

            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.show(CoupletHomeActivity.this, message.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object errorEntity) {
                ToastUtil.show(CoupletHomeActivity.this, errorEntity.toString(), 2000);
            }
        });
    }

    private void loadHotCouplets() {

        String url = "http://couplet.example/couplters/getHotCouplters.php?";
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogDebug("jzj", response.toString());
                ContentListResponse couplet = JSON.parseObject(response.toString(), ContentListResponse.class);
                // Same checks as the keyword list, but only hotAdapter is updated.
                if (couplet == null || !couplet.J_return) return;

                List<ContentItem> items = couplet.J_data;
                if (items == null) return;
                hotAdapter.setNewData(items);
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.show(CoupletHomeActivity.this, message.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object errorEntity) {
                ToastUtil.show(CoupletHomeActivity.this, errorEntity.toString(), 2000);
            }
        });
    }


    @OnClick({R.id.back, R.id.more_hot})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more_hot:

                // Opens the full hot-couplet screen; no extras are passed.
                Intent myIntent = new Intent();
                myIntent.setClass(this, CoupletHotActivity.class);

                startActivity(myIntent);
                break;

        }
    }
}
