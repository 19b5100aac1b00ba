/*
 * Shows one article in a WebView, taking its URL and title from intent extras. onCreate records
 * the visit in the history table. loadUrl then serves the page from the local cache or, when there
 * is no cache entry and checkSession passes, through a PageLoadTask that scrapes paragraphs off
 * the remote page and caches them. Both paths frame the body with the res.html asset template
 * through wrapContent before rendering. The back key and the back image both leave through
 * finishWithSlide.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.HistoryDao;
import com.umeng.umcrash.R;
import com.solmelix.db.LocalDatabase;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UFOWebActivity extends BaseUI implements View.OnClickListener {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        setupUi();
        // Both extras fall back to an empty string when absent, so the history write and the load
        // below still run, with empty values.
        String url = "";
        if (getIntent().hasExtra("intnetvalue")) {
            url = getIntent().getStringExtra("intnetvalue");
        }
        String Keytitl = "";
        if (getIntent().hasExtra("intnetvalue_key")) {
            Keytitl = getIntent().getStringExtra("intnetvalue_key");
        }
        findViewById(R.id.imageback).setOnClickListener(this);
        findViewById(R.id.imageback).setVisibility(View.VISIBLE);
        webView = findViewById(R.id.articalweb);
        webView.setBackgroundColor(getResources().getColor(R.color.colorwhite));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The WebView's own cache is bypassed; the scraped article is cached by CacheUtil in
        // loadUrl and PageLoadTask instead.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadUrl(url);
        // Returning true from shouldOverrideUrlLoading keeps the WebView on the current content,
        // so tapping a link inside the article does not navigate anywhere.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //已有记录就更新，否则新增一条历史
        if(HistoryDao.isInHistory(url,this)){
            LocalDatabase.getInstance(UFOWebActivity.this).updateByUrl("Thistory",HistoryDao.buildHistoryValues(url,Keytitl,4),url);
        }else{
            LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(url,Keytitl,4),"Thistory");
        }

        loadAd();
    }
    private void loadAd() {
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.adcontentview);
        AdLoader customAdview=new AdLoader();
        customAdview.loadAdInto(jyxpview,this,"YOUR_AD_SLOT_ID");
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
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageback:
                finishWithSlide(this);
                break;
        }

    }
    //加载链接
    private void loadUrl(final String url) {
        if(CacheUtil.hasCache(UFOWebActivity.this, url)){
            try {
                String str=CacheUtil.readCache(UFOWebActivity.this,url);
                webView.loadDataWithBaseURL(null, wrapContent(str), null, "utf-8", null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if(!checkSession()){
                ToastUtil.showRes(UFOWebActivity.this,R.string.no_network,Toast.LENGTH_SHORT);
                return;
            }
            PageLoadTask task = new PageLoadTask(UFOWebActivity.this, null);
            task.execute(url);
        }
    }
    /**
     * Only the closing tags are appended, so the template must open the html and body elements; if
     * the asset cannot be read, the result is the bare article plus closing tags.
     */
    private String wrapContent(String ret) {
        StringBuffer sb = new StringBuffer();
        String text = loadTemplate();
        sb.append(text);
        sb.append(ret);
        sb.append("</body></html>");
        return sb.toString();
    }
    private String loadTemplate() {
        String localTemplate = "";
        try {
            InputStream is = getApplicationContext().getAssets().open(
                    "res.html");
            localTemplate = CacheUtil.streamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localTemplate;
    }
    class PageLoadTask extends AsyncTask<String, Integer, String> {
        public PageLoadTask(Context context, ListCallback listener) {
        }

        @Override
        protected String doInBackground(String... params) {
            Document doc;
            StringBuffer rest=new StringBuffer();
            try {
                // Only paragraph elements are kept, in document order, and the scan stops at the
                // first one whose text contains the ufo_nextartical string.
                doc = Jsoup.connect(params[0]).get();
                Elements divs = doc.select("P");
                for (Element pdiv : divs) {
                    if(pdiv.text().contains(getResources().getString(R.string.ufo_nextartical))){
                        break;
                    }
                    String strdiv=pdiv.html();
                    Log.i("aa",strdiv+"<<<qian");
                    // The content is loaded with a null base URL, so relative image paths could
                    // not resolve; prefixing the fixed site host to each src makes them absolute.
                    if(strdiv!=null&&strdiv.contains("<img")){
                        strdiv=strdiv.replace("<img src=\"", "<img src=\"http://www.ufo-1.cn");
                    }
                    Log.i("aa",strdiv+"<<<hou");
                    // Every occurrence of the ufo_delwords string is removed from the paragraph
                    // markup.
                    if(strdiv!=null&&strdiv.contains(getResources().getString(R.string.ufo_delwords))){
                        strdiv=strdiv.replace(getResources().getString(R.string.ufo_delwords), "");
                    }
                    rest.append(strdiv + "</br>");

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Short results are not cached, so a later visit tries the network again. Example: a
            // single paragraph hello becomes hello</br>, 10 characters, below the 30 threshold.
            if(rest.toString().length()>30) {
                CacheUtil.saveCache(UFOWebActivity.this, rest.toString(), params[0]);
            }
            return rest.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                webView.loadDataWithBaseURL(null, wrapContent(result), null, "utf-8", null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
