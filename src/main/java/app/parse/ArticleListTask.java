/*
 * Downloads the page at the first URL and makes one item per title link in each article-list,
 * holding the link's absolute address, its own text and the summary at the same position. Parsing
 * runs in doInBackground, and onPostExecute hands the list to the listener on the main thread.
 * After an IOException the partial, possibly empty, list is still delivered.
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

public class ArticleListTask extends AsyncTask<String, Integer, List<ArticleItem>> {

    private Context context;
    private ListCallback listener;

    public ArticleListTask(Context context, ListCallback onbacklinstenr) {
        this.context = context;
        listener = onbacklinstenr;

    }

    @Override
    protected List<ArticleItem> doInBackground(String... string) {
        // Only the first argument is read, so execute needs at least one URL.
        String url = string[0];
        Document doc;
        List<ZuoWenBean> NBeans = new ArrayList<>();

        try {
            doc = Jsoup.connect(url).get();
            Elements elements = doc.select("ul[class=article-list]");
            for (Element element : elements) {
                // Records where this list's items begin, so summary indices below count from zero
                // for each list.
                int start = NBeans.size();
                Elements links = element.select("span[class=article-title]");
                for (Element link : links) {
                    // One item is made per span, so a span with two anchors adds this same object
                    // twice, and both entries end up with the second anchor's values.
                    ArticleItem Bean = new ArticleItem();
                    Elements alinks = link.select("a");
                    for (Element alink : alinks) {
                        Log.i("aa", alink.attr("abs:href") + "-------->path");
                        Log.i("aa", alink.ownText() + "-------->path");
                        Bean.purl = alink.attr("abs:href");
                        Bean.title = alink.ownText();
                        ((List) NBeans).add(Bean);
                    }
                }
                // Summaries are matched to items by index within this list, so its i-th summary text
                // belongs to its i-th title.
                Elements dds = element.select("div[class=summary-text]");
                // Stops at the shorter of the two runs: with 3 titles and 2 summaries, the third
                // item keeps no content.
                for (int i = start; i < NBeans.size() && i - start < dds.size(); i++) {
                    ArticleItem Bean = (ArticleItem) ((List) NBeans).get(i);
                    Bean.content = dds.get(i - start).ownText();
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
        // A null listener drops the result without notice.
        if (listener != null) listener.onListLoaded((List) result);
    }

}
