/*
 * Shows the groups scraped from one fixed page in a ZdianinfoAdpter set to mode 1; each group
 * holds a text line and the links of one table row. loadContent reads cached JSON for the page URL
 * on a plain thread when it exists; otherwise ZdianBushouTask downloads and parses the page with
 * jsoup. Both paths post a what=1 message, which the handler applies to the adapter on the main
 * thread. A non-empty scraped list is saved to the cache under the same URL. Neither path shows a
 * loading dialog.
 */
package com.solmelix.ui.iterp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ZdianinfoAdpter;
import com.solmelix.bean.TVBean;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.ArticleItem;
import com.solmelix.model.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZdianBushouActivity extends BaseUI implements View.OnClickListener {

    private ZdianinfoAdpter adapter;
    /**
     * Serves as both the download address and the cache key.
     */
    private String dataUrl = "http://xh.5156edu.com/bs.html";
    private RecyclerView recyclerView;

    /**
     * Created on the main thread during construction, so updates sent from the cache thread reach
     * the adapter there. Messages other than what=1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setNewData((List) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.reciyclelist);
        setupUi();
        initViews();
    }

    private void initViews() {
        ImageView imageback = (ImageView) findViewById(R.id.header_back_imageview);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.icon_back_buju);
        TextView Tview = (TextView) findViewById(R.id.title);
        Tview.setText(getResources().getString(R.string.zidian_bush));
        recyclerView = (RecyclerView) findViewById(R.id.rv_jyxs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZdianinfoAdpter(new ArrayList(), this);
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        // Runs last so the adapter the handler updates already exists when data arrives.
        loadContent();
    }

    private void fetchData(String path) {
        // Without a session no task runs; the toast is the only feedback and the list stays empty.
        if (checkSession()) {
            ZdianBushouTask tsk = new ZdianBushouTask(this);
            tsk.execute(new String[]{path});
            return;
        }
        ToastUtil.show(this, R.string.net_time_out, 0);
    }

    // Uses the cached JSON for this URL if present, otherwise loads the page.
    private void loadContent() {
        if (!CacheUtil.hasCache(this, this.dataUrl)) {
            fetchData(this.dataUrl);
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Message msg = new Message();
                        String retstr = CacheUtil.readCache(ZdianBushouActivity.this, ZdianBushouActivity.this.dataUrl);
                        msg.what = 1;
                        // If the cached text fails to parse, the exception is printed and no
                        // message is sent, leaving the list empty.
                        msg.obj = JSON.parseArray(retstr, VideoInfo.class);
                        ZdianBushouActivity.this.handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back_imageview) {
            finishWithSlide(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Back closes the screen with the slide transition and is
        // consumed; other keys keep the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithSlide(this);
        return true;
    }

    class ZdianBushouTask extends AsyncTask<String, Integer, List<VideoInfo>> {
        /**
         * Used only for the failure toast.
         */
        private Context context;
        private boolean failed;

        public ZdianBushouTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<VideoInfo> doInBackground(String... params) {
            // Raw List casts let this TVBean-typed list hold VideoInfo objects. Erasure means
            // nothing checks them at runtime, and the return cast hands them back as
            // List<VideoInfo>.
            List<TVBean> NBeans = new ArrayList();
            try {
                Document doc = Jsoup.connect(params[0]).get();
                Elements es = doc.select("table[cellspacing=1]");
                for (Element element : es) {
                    // Every row of each cellspacing-1 table becomes an entry. A row with no
                    // matching paragraph or link gives an unset info and an empty Tvlist.
                    Elements Elements = element.select("tr");
                    for (Element tr : Elements) {
                        VideoInfo Bean = new VideoInfo();
                        Elements Plinks = tr.select("p[class=font_14]");
                        for (Element plink : Plinks) {
                            // The last matching paragraph wins, so with two of them the second's
                            // text remains.
                            Bean.info = plink.ownText();
                        }
                        List<ZuoWenBean> listbean = new ArrayList();
                        Elements links1 = tr.select("a");
                        for (Element element2 : links1) {
                            ArticleItem Bean1 = new ArticleItem();
                            Log.i("aa", element2.attr("abs:href") + "-------->path");
                            Log.i("aa", element2.ownText() + "-------->path");
                            // abs:href resolves the link against the page URL, so relative links
                            // are stored as absolute addresses.
                            Bean1.purl = element2.attr("abs:href");
                            Bean1.title = element2.ownText();
                            Elements spanlinks = element2.select("span");
                            for (Element plink : spanlinks) {
                                Bean1.content = plink.ownText();
                            }
                            ((List) listbean).add(Bean1);
                        }
                        Bean.Tvlist = (List<ArticleItem>) (List) listbean;
                        ((List) NBeans).add(Bean);
                    }
                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }
            return (List<VideoInfo>) (List) NBeans;
        }

        @Override
        protected void onPostExecute(List<VideoInfo> result) {
            super.onPostExecute(result);
            // The toast is shown before the list update, and any partial rows are still displayed.
            if (failed) {
                ToastUtil.show(this.context, R.string.net_time_out, 0);
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            ZdianBushouActivity.this.handler.sendMessage(msg);
            try {
                // An empty list is not cached, so the next open downloads again. A non-empty
                // partial list is cached and reused.
                if (result.size() != 0) {
                    String js = JSON.toJSONString(result);
                    CacheUtil.saveCache(ZdianBushouActivity.this, js, ZdianBushouActivity.this.dataUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
