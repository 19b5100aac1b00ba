/*
 * Downloads a page and collects the "l mr10" anchors inside ul elements whose class is exactly
 * "seeWell cf" as Article entries with a title, an absolute URL and an image. Unlike the other
 * list tasks it writes nothing to the cache; the list goes straight to onLinkListLoaded on the UI
 * thread.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.Jc_HttpCData;

import com.solmelix.model.Article;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 加载文章列表任务
 */

public class SeeWellLoadTask extends AsyncTask<String, Integer, List<Article>> {
    private LoadCallback listener;
    private Context context;
    public SeeWellLoadTask(Context context, LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }
    @Override
    protected List<Article> doInBackground(String... params) {
        // Stays empty when the fetch throws, so the callback gets an empty list.
        List<Jc_HttpCData> NBeans=new ArrayList<Jc_HttpCData>();

        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements content = doc.select("ul[class=seeWell cf]");

            for (Element element:content)
            {
                Elements links = element.select("a[class=l mr10]");
                for (Element link :links)
                {
                    Article Bean=new Article();

                    String jgtitle = link.text();
                    String jghtml = link.attr("abs:href");
                    Log.i("aa",jgtitle+"======="+jghtml);
                    // The link text is only a fallback title: an img found below overwrites it
                    // with its alt attribute.
                    Bean.jtitle=jgtitle;
                    Bean.jhtml=jghtml;

                    // A link without a child element is skipped; child(0) is searched for images.
                    if (link.children().isEmpty()) {
                        continue;
                    }
                    Element textl=link.child(0);
                    Elements imgs = textl.select("img");
                    // Each img overwrites both fields, so with two images the second one's src and
                    // alt are kept; with none, the title stays the link text and jimageurl is left
                    // unset.
                    for (Element img:imgs)
                    {
                        Bean.jimageurl=img.attr("src");
                        Bean.jtitle=img.attr("alt");
                    }
                    ((List) NBeans).add(Bean);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return (List<Article>) (List) NBeans;
    }
    @Override
    protected void onPostExecute(List<Article> result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onLinkListLoaded(result);
    }
}
