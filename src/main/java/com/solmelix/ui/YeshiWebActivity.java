/*
 * Shows one web page as extracted text in a WebView, with a banner ad below and a history entry
 * for the URL. The URL and title come from intent extras. loadPage shows cached content when
 * CacheUtil has it and otherwise fetches the page in a background AsyncTask. That task keeps the
 * HTML of the page's paragraphs and caches it, and the result is wrapped in the res.html asset
 * template before display.
 */
package com.solmelix.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solmelix.imageku.R;
import com.solmelix.irp.ListCallback;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.HistoryDao;

import com.solmelix.db.LocalDatabase;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YeshiWebActivity extends BaseUI implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weburl);
        setupUi();


        String url = "";
        // Both extras default to an empty string when absent.
        if (getIntent().hasExtra("intnetvalue"))
            url = getIntent().getStringExtra("intnetvalue");

        String titlturl = "";

        if (getIntent().hasExtra("intnetvalue_key"))
            titlturl = getIntent().getStringExtra("intnetvalue_key");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(getResources().getColor(R.color.bottom_color));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


            // Returning true cancels every navigation, so links tapped inside the shown content do
            // nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                return true;
            }
        });
        loadPage(url);


        // Keeps one history row per URL in the Thistory table: an existing row is updated,
        // otherwise a new one is inserted.
        if (HistoryDao.isInHistory(url, this)) {
            LocalDatabase.getInstance(this).updateByUrl("Thistory", HistoryDao.buildHistoryValues(url, titlturl, 6), url);
        } else {
            LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(url, titlturl, 6), "Thistory");

        }

        initBannerAd();


    }


    private void initBannerAd() {
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyxpview);
        AdLoader customAdview = new AdLoader();
        customAdview.loadBanner(jyxpview, this, "YOUR_BANNER_AD_CODE_ID");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen the same way the back view does, through finishWithSlide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finishWithSlide(this);
        }
    }

    /**
     * A cached URL is shown without any network check; only the fetch path calls checkSession, and
     * when that returns false a toast shows and the WebView stays empty. Because the base URL is
     * null, relative links and images in the content do not resolve against the source site.
     */
    private void loadPage(String url) {
        if (CacheUtil.hasCache(this, url)) {
            try {
                String pagedata = CacheUtil.readCache(this, url);

                webView.loadDataWithBaseURL(null,
                        wrapHtml(pagedata), null, "utf-8", null);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!checkSession()) {
                ToastUtil.show(this, R.string.no_network, Toast.LENGTH_SHORT);
                return;
            }
            PageFetchTask task = new PageFetchTask(this, null);
            task.execute(new String[]{url});
        }

    }

    class PageFetchTask extends AsyncTask<String, Integer, String> {

        /**
         * Both arguments are ignored; the task reaches resources and the cache through the
         * enclosing activity.
         */
        public PageFetchTask(Context context, ListCallback onbacklinstenr) {

        }

        /**
         * Keeps the inner HTML of each P element followed by a line break, and stops at the first
         * paragraph whose text contains the nextpage string. Every custom_content occurrence is
         * removed along the way. On an IOException the text collected so far is returned, which
         * may be empty.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer rest = new StringBuffer();
            try {
                String bookchapterurl = params[0];

                Document doc2 = null;

                doc2 = Jsoup.connect(bookchapterurl).get();
                Elements eledomcontent = doc2.select("P");

                // Stop at the paragraph holding the next-page link and strip the custom marker text
                for (Element pdiv : eledomcontent) {
                    if (pdiv.text().contains(getResources().getString(R.string.nextpage)))
                        break;
                    String strdiv = pdiv.html();
                    if (strdiv != null && strdiv.contains(getResources().getString(R.string.custom_content))) {
                        strdiv = strdiv.replace(getResources().getString(R.string.custom_content), "");
                    }
                    rest.append(strdiv
                            + "</br>");

                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only results longer than 30 characters are cached, so an empty or near-empty fetch
            // is tried again the next time the page opens.
            if (rest.toString().length() > 30)
                CacheUtil.writeCache(YeshiWebActivity.this, rest.toString(), params[0]);
            return rest.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                webView.loadDataWithBaseURL(null,
                        wrapHtml(result), null, "utf-8", null);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The template supplies the document start; if the asset cannot be read, only the text and the
     * closing tags remain.
     */
    private String wrapHtml(String text) {

        StringBuffer sb = new StringBuffer();
        String htmlbottom = readHtmlTemplate();
        sb.append(htmlbottom);
        sb.append(text);
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Reads assets/res.html again on each call; any error gives an empty string.
     */
    private String readHtmlTemplate() {
        String data = "";
        try {
            InputStream inputStream = this.getApplicationContext().
                    getAssets().open("res.html");
            data = CacheUtil.readStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

}
