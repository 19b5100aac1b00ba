/*
 * Shows one article in a WebView, using the page address and title passed in the launching
 * intent's extras. The body comes from the local cache when one exists. Otherwise ContentLoadTask
 * downloads the page with Jsoup, extracts one content block, caches it as JSON and renders it. On
 * both paths the HTML is passed through Jsoup's relaxed whitelist, wrapped in a div and followed
 * by a script that sets every image's width. Each opening also records the page in the history
 * table and loads an ad into the bottom container.
 */
package com.solmelix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.HistoryDao;

import com.solmelix.db.LocalDatabase;
import com.solmelix.model.ArticleItem;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class HuaBianinfoActivity extends BaseUI implements View.OnClickListener{
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_huabian);
        setupUi();
        // Both values default to empty strings when their extras are absent.
        String title = "";
        String url_p = "";
        if(getIntent().hasExtra("intnetvalue"))
            url_p = getIntent().getStringExtra("intnetvalue");

        if(getIntent().hasExtra("intnetvalue_key"))
            title = getIntent().getStringExtra("intnetvalue_key");


        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        webView = (WebView)findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired, and goes to
        // the network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // JavaScript must be on for the appended image-width script to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loadArticle(url_p);

        // One history row is kept per URL: an existing row is updated and a new URL is inserted.
        if(HistoryDao.isInHistory(url_p, this)){
            LocalDatabase.getInstance(this).updateByUrl("Thistory", HistoryDao.buildHistoryValues(url_p, title,5),url_p);
        }else{
            LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(url_p, title,5),"Thistory");
        }
        initAdView();
    }

    private void initAdView() {
        LinearLayout jyxpview = (LinearLayout)findViewById(R.id.jyxpview);
        AdLoader customAdview = new AdLoader();
        customAdview.loadAd(jyxpview, this,"AD_SLOT_ID_PLACEHOLDER");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // The back key and the header back button both leave through finishWithSlide.
            finishWithSlide(HuaBianinfoActivity.this);
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishWithSlide(HuaBianinfoActivity.this);
                break;
        }
    }

    /**
     * 加载文章详情页的内容
     * @param url
     */
    private void loadArticle(String url){
        // The cache is keyed by the page URL that the task used when saving.
        if(CacheUtil.exists(this, url)){
            //离线缓存读取
            try{
                String json = CacheUtil.read(this, url);
                ArticleItem article = com.alibaba.fastjson.JSON.parseObject(json, ArticleItem.class);
                // Cached articles set images to 100% width, while freshly downloaded ones use 95%
                // in onPostExecute.
                webView.loadDataWithBaseURL (null,"<div width='100%'>"+cleanArticleHtml(article.content)+"</div><script>var lent = document.getElementsByTagName('img');for (var i = 0; i < lent.length; i++) {lent[i].setAttribute('width','100%');}</script>", null, "utf-8", null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            // The network load runs only when checkSession() returns true. Otherwise the page
            // stays blank.
            if(!checkSession()){
                return;
            }
            ContentLoadTask task = new  ContentLoadTask(this,null);
            task.execute(url);
        }
    }

    /**
     * The relaxed whitelist keeps common text, list, table, link and image markup but drops script
     * elements and event attributes. That is why the width script is appended after cleaning. A
     * null input is returned as null.
     */
    private static String cleanArticleHtml(String html) {
        if (html == null) {
            return null;
        }
        return Jsoup.clean(html, Whitelist.relaxed());
    }

    /**
     * 文章详情页内容加载任务
     */
    class ContentLoadTask extends AsyncTask<String, Integer, ArticleItem> {
        String htmlContent ;
        public  ContentLoadTask(Context mContext,ListCallback onbacklinstenr) {
        }
        @Override
        protected ArticleItem doInBackground(String... params) {
            ArticleItem article = new ArticleItem();
            try {
                // The selector matches divs whose class attribute is exactly that string. html()
                // joins the inner HTML of all matches, giving an empty string when none match.
                Elements es = Jsoup.connect(params[0]).get().select("div[class=box03_left p03]");
                htmlContent = es.html();
                Log.i("aa",es.html()+"<<==html");
                for(Element element: es) {
                    Elements links = element.select("span");
                    for(Element span: links) {
                        Elements alinks = span.select("a");
                        for(Element link: alinks) {
                        }
                    }
                }
            }catch(IOException e) {
                e.printStackTrace();
                // A failed download yields empty content, which skips caching below.
                htmlContent = "";
            }
            article.content = htmlContent ;
            // Only non-empty content is cached, so a failed or empty fetch is retried on the next
            // opening instead of being replayed from the cache.
            if(htmlContent!=null&&!htmlContent.equals("")){
                String json  = com.alibaba.fastjson.JSON.toJSONString(article);
                CacheUtil.save(HuaBianinfoActivity.this, json,params[0]);
            }
            return article;
        }

        @Override
        protected void onPostExecute(ArticleItem result) {
            super.onPostExecute(result);
            try{
                // This runs on the UI thread after doInBackground, which allows touching the
                // WebView.
                webView.loadDataWithBaseURL (null,"<div width='100%'>"+cleanArticleHtml(result.content)+"</div><script>var lent = document.getElementsByTagName('img');for (var i = 0; i < lent.length; i++) {lent[i].setAttribute('width','95%');}</script>", null, "utf-8", null);

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
