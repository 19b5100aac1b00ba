/*
 * Downloads the page at the first URL and builds one item per title link in every zw_item block,
 * holding the link's absolute address and own text. Each item is then given the dd text at the
 * same position in its block. The list is built in doInBackground and passed to the listener on
 * the main thread in onPostExecute, partial or empty if an IOException occurred.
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

public class EssayItemTask extends AsyncTask<String, Integer, List<ArticleItem>> {

    private Context context;
    private ListCallback listener;

    public EssayItemTask(Context context, ListCallback onbacklinstenr) {
        this.context = context;
        listener = onbacklinstenr;

    }

    @Override
    protected List<ArticleItem> doInBackground(String... string) {
        // Further URLs passed to execute are ignored.
        String url = string[0];
        Document doc;
        List<ZuoWenBean> NBeans = new ArrayList<>();

        try {
            doc = Jsoup.connect(url).get();
            Elements elements = doc.select("div[class=zw_item]");
            for (Element element : elements) {
                // Items added by earlier blocks are left alone when pairing dd entries, because i
                // - start restarts at zero here.
                int start = NBeans.size();
                Elements links = element.select("h3[class=left]");
                for (Element link : links) {
                    // A heading with two anchors adds this one object twice, and both entries hold
                    // the last anchor's values.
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
                // The i-th dd of this block fills its i-th item, so summaries must appear in the same
                // order as the titles.
                Elements dds = element.select("dd[class=gary]");
                // With 2 titles and 4 dd entries, only the first two dd texts are used.
                for (int i = start; i < NBeans.size() && i - start < dds.size(); i++) {
                    ArticleItem Bean = (ArticleItem) ((List) NBeans).get(i);
                    Bean.content = dds.get(i - start).ownText();
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here, and the result still goes through onPostExecute.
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
