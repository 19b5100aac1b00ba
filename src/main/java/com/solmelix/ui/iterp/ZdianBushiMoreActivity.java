/*
 * Shows a list of groups scraped from the page at the URL passed in the "intnetvalue" extra, each
 * group holding a text line and the links in one table row. loadContent picks the source: if the
 * cache holds JSON for that URL, a plain thread parses it; otherwise ZdianBushiMoreTask downloads
 * and parses the page with jsoup. Both paths end by sending a what=1 message to the handler, which
 * swaps the adapter's data on the main thread and dismisses the loading dialog. A non-empty
 * scraped result is written back to the cache under the same URL, so later openings skip the
 * network.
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
import com.solmelix.adpter.ZdianBushiAdpter;
import com.solmelix.bean.TVBean;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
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

public class ZdianBushiMoreActivity extends BaseUI implements View.OnClickListener {

    /**
     * Created in initViews before loadContent runs, so the handler finds it set whenever a message
     * arrives.
     */
    private ZdianBushiAdpter adapter;
    /**
     * Serves as both the download address and the cache key, and stays empty when the extra is
     * missing.
     */
    private String dataUrl = "";
    private RecyclerView recyclerView;

    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs there even
     * when the message comes from the cache thread. Only what=1 is handled, and msg.obj must be a
     * List of VideoInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setNewData((List) msg.obj);
                adapter.notifyDataSetChanged();
                // Also runs on the cache path, which never showed the dialog.
                LoadingDialogHelper.dismissLoading();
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
        if (getIntent().hasExtra("intnetvalue")) {
            this.dataUrl = getIntent().getStringExtra("intnetvalue");
        } else {
            this.dataUrl = "";
        }
        // dataUrl has to be set before this call, because initViews ends in loadContent, which
        // reads it.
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
        adapter = new ZdianBushiAdpter(new ArrayList(), this);
        recyclerView.setAdapter(adapter);
        loadContent();
    }

    private void fetchData(String path) {
        // When checkSession returns false, no task starts and the timeout toast is the only
        // feedback, so the list stays empty.
        if (checkSession()) {
            LoadingDialogHelper.showLoading(this);
            ZdianBushiMoreTask tsk = new ZdianBushiMoreTask(this);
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
                        String retstr = CacheUtil.readCache(ZdianBushiMoreActivity.this, ZdianBushiMoreActivity.this.dataUrl);
                        msg.what = 1;
                        // A parse error here is only printed and no message is sent, so the list
                        // stays empty.
                        msg.obj = JSON.parseArray(retstr, VideoInfo.class);
                        ZdianBushiMoreActivity.this.handler.sendMessage(msg);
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
        // 4 is KeyEvent.KEYCODE_BACK. The back key closes the screen with the slide transition and
        // is consumed; other keys keep the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithSlide(this);
        return true;
    }

    class ZdianBushiMoreTask extends AsyncTask<String, Integer, List<VideoInfo>> {
        private Context context;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * on the main thread.
         */
        private boolean failed;

        public ZdianBushiMoreTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<VideoInfo> doInBackground(String... params) {
            // Declared with TVBean but filled with VideoInfo through raw List casts. Generics are
            // erased, so nothing checks the element type, and the cast on return hands the objects
            // back as List<VideoInfo>.
            List<TVBean> NBeans = new ArrayList();
            try {
                Document doc = Jsoup.connect(params[0]).get();
                Elements es = doc.select("table[cellspacing=1]");
                for (Element element : es) {
                    // Only white-background rows of tables with cellspacing 1 become entries, one
                    // VideoInfo per row.
                    Elements Elements = element.select("tr[bgcolor=#ffffff]");
                    for (Element tr : Elements) {
                        VideoInfo Bean = new VideoInfo();
                        Elements Plinks = tr.select("p[class=font_14]");
                        for (Element plink : Plinks) {
                            // When several paragraphs match, the last one wins; two give the
                            // second's text, and none leaves info unset.
                            Bean.info = plink.ownText();
                        }
                        List<ZuoWenBean> listbean = new ArrayList();
                        Elements links1 = tr.select("a");
                        // Each link becomes an ArticleItem with its href resolved to an absolute
                        // address and its own text. A span inside the link supplies content, and
                        // the last span wins.
                        for (Element element2 : links1) {
                            ArticleItem Bean1 = new ArticleItem();
                            Log.i("aa", element2.attr("abs:href") + "-------->path");
                            Log.i("aa", element2.ownText() + "-------->path");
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
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                failed = true;
            }
            return (List<VideoInfo>) (List) NBeans;
        }

        @Override
        protected void onPostExecute(List<VideoInfo> result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            // Sent even when failed is set, so the dialog is dismissed and any partial rows are
            // shown.
            ZdianBushiMoreActivity.this.handler.sendMessage(msg);
            if (failed) {
                ToastUtil.show(ZdianBushiMoreActivity.this, R.string.net_time_out, 0);
            }
            try {
                // Only a non-empty list is cached, so an empty result is downloaded again on the
                // next open. A partial list from a failed load is still cached.
                if (result.size() != 0) {
                    String js = JSON.toJSONString(result);
                    CacheUtil.saveCache(ZdianBushiMoreActivity.this, js, ZdianBushiMoreActivity.this.dataUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
