/*
 * Downloads a page, takes the inner HTML of span#text110, caches it under the page URL when
 * non-empty and passes it to onTextLoaded on the UI thread.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.uitl.DensityUtil;

import com.solmelix.uitl.CacheUtil;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 加载文字内容任务列表
 */

public class TextLoadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private TextCallback listener;
    /**
     * Stays null if the fetch throws, so the callback then receives null.
     */
    String content;

    public TextLoadTask(Context context,TextCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }


    @Override
    protected String doInBackground(String... params) {
        try {
            Document doc = Jsoup.connect(params[0]).get();
            // [id=text110] matches by attribute value, and spans.html() joins the inner HTML of
            // every match.
            Elements spans = doc.select("span[id=text110]");
            content= spans.html();
            Log.d("aa",content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!DensityUtil.isEmpty(content)) {
            // Unlike the other tasks, no removeCache call comes before the save.
            CacheUtil.saveCache(context,content,params[0] );
        }
        return content;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onTextLoaded(result);
    }
}
