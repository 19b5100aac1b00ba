/*
 * Downloads the page at the first URL and lists every anchor inside cright blocks as an item with
 * its absolute address and full text. It leaves out pager-like links: titles made only of digits
 * and titles matching four string resources. The list reaches the listener in onPostExecute on the
 * main thread, and an IOException yields the partial, possibly empty, list.
 */
package app.parse;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.model.ArticleItem;

import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.irp.ListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SidebarLinksTask extends AsyncTask<String, Integer, List<ArticleItem>> {

    private Context context;
    private ListCallback listener;

    public SidebarLinksTask(Context context, ListCallback onbacklinstenr) {
        // The context is read on the background thread for string lookups, so it must stay usable
        // until the task ends.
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
            Elements elements = doc.select("div[class=cright]");
            for (Element element : elements) {
                Elements links = element.select("a");
                for (Element likes : links) {
                    ArticleItem Bean = new ArticleItem();
                    Log.i("aa", likes.attr("abs:href") + "-------->path");
                    Log.i("aa", likes.text() + "-------->path");
                    Bean.purl = likes.attr("abs:href");
                    // text() also joins the text of nested elements, so an anchor that wraps a
                    // span still gets a title.
                    Bean.title = likes.text();
                    // Tested on the untrimmed title: "12" is skipped but " 12 " passes, and an
                    // empty title is kept because + needs at least one digit.
                    boolean isNum = Bean.title.matches("[0-9]+");
                    // Skip purely numeric titles and titles equal to the listed string resources
                    if (!Bean.title.trim().equals(context.getString(R.string.page_up)) &&
                            !Bean.title.trim().equals(context.getString(R.string.page_next)) &&
                            !isNum &&
                            !Bean.title.trim().equals(context.getString(R.string.page_frist)) &&
                            !Bean.title.trim().equals(context.getString(R.string.page_last))) {
                        ((List) NBeans).add(Bean);
                    }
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
