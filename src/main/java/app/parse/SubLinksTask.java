/*
 * Downloads the page at the first URL and turns every anchor inside sons blocks into an item with
 * its absolute address and own text, with no filtering and no summaries. onPostExecute hands the
 * list to a non-null listener on the main thread. After an IOException the partial, possibly
 * empty, list is delivered.
 */
package app.parse;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.model.ArticleItem;

import com.solmelix.bean.ZuoWenBean;
import com.solmelix.irp.ListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SubLinksTask extends AsyncTask<String, Integer, List<ArticleItem>> {

    private Context context;
    private ListCallback listener;

    public SubLinksTask(Context context, ListCallback onbacklinstenr) {
        this.context = context;
        listener = onbacklinstenr;
    }

    @Override
    protected List<ArticleItem> doInBackground(String... string) {
        String url = string[0];
        Document doc;
        List<ZuoWenBean> NBeans = new ArrayList<>();

        try {
            doc = Jsoup.connect(url).get();
            Elements elements = doc.select("div[class=sons]");
            for (Element element : elements) {
                // select searches all descendants, so if one sons div sits inside another, its
                // anchors are listed once per enclosing match.
                Elements alinks = element.select("a");
                for (Element alink : alinks) {
                    ArticleItem Bean = new ArticleItem();
                    Log.i("aa", alink.attr("abs:href") + "-------->path");
                    Log.i("aa", alink.ownText() + "-------->path");
                    Bean.purl = alink.attr("abs:href");
                    // ownText skips text held in nested tags, so an anchor whose text sits in a
                    // child element gets an empty title.
                    Bean.title = alink.ownText();
                    ((List) NBeans).add(Bean);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list holds ArticleItem objects despite its declared element type
        return (List<ArticleItem>) (List) NBeans;
    }

    @Override
    protected void onPostExecute(List<ArticleItem> result) {
        super.onPostExecute(result);
        if (listener != null) listener.onListLoaded((List) result);
    }

}
