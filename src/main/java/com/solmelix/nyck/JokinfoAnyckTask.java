/*
 * Fetches a page and takes the inner HTML of the span with id text110 as one string. If
 * XUtil.isEmpty reports it as non-empty, the string is handed to FileCache under the page URL. It
 * is then delivered to onBackStringLinstener.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.XUtil;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 爬取网页正文
 */
public class JokinfoAnyckTask extends AsyncTask<String, Integer, String> {
    private OnBackStringLinstener onbacklinstenr;
    private Context context;

    public JokinfoAnyckTask(Context context, OnBackStringLinstener onbacklinstenr) {
        this.context = context;
        this.onbacklinstenr = onbacklinstenr;
    }

    /**
     * Holds the value doInBackground returns; after an IOException it keeps its prior value, which
     * is null on a fresh task.
     */
    String result;

    @Override
    protected String doInBackground(String... params) {
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements es = doc.select("span[id=text110]");
            // html() concatenates the inner HTML of every matching span.
            result = es.html();
            Log.d("aa", result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!XUtil.isEmpty(result)) {
            FileCache.saveFile(context, result, params[0]);
        }
        return result;
    }

    /**
     * 设置监听接口的实例
     */
    public void setOnBackLinstenr(OnBackStringLinstener onbacklinstenr) {
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (onbacklinstenr != null) {
            onbacklinstenr.onBackStringLinstener(result);
        }

    }

}
