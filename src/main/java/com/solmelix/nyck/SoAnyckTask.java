/*
 * Fetches a page and collects links from each ul whose class attribute is exactly "seeWell cf".
 * Each link whose class is exactly "l mr10" becomes a Jc_HttpCData with a title, an absolute URL
 * and an image src. Unlike the other list tasks, it writes nothing to FileCache; onPostExecute
 * passes the list straight to onBacklistJc_HttpCData.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.Jc_HttpCData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 爬取网页链接和图片
 */
public class SoAnyckTask extends AsyncTask<String, Integer, List<Jc_HttpCData>> {

    private OnBackLinstenr onbacklinstenr;

    private Context context;

    public SoAnyckTask(Context context, OnBackLinstenr onbacklinstenr) {
        this.context = context;
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected List<Jc_HttpCData> doInBackground(String... params) {
        List<Jc_HttpCData> NBeans = new ArrayList<Jc_HttpCData>();
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements es = doc.select("ul[class=seeWell cf]");
            for (Element ul : es) {
                // The attribute selector compares the whole class string, so a link with class
                // "mr10 l" or with an extra class does not match.
                Elements links = ul.select("a[class=l mr10]");
                for (Element link : links) {
                    Jc_HttpCData Bean = new Jc_HttpCData();
                    String name = link.text();
                    String url = link.attr("abs:href");
                    Log.i("aa", name + "=======" + url);
                    Bean.jtitle = name;
                    // jtitle starts as the link text and is overwritten below by an img alt when
                    // the first child holds an image.
                    Bean.jhtml = url;
                    // A matched link without a child element is skipped, since child(0) would throw
                    // IndexOutOfBoundsException, which is not caught here.
                    if (link.children().isEmpty()) {
                        continue;
                    }
                    Elements imgs = link.child(0).select("img");
                    for (Element img : imgs) {
                        // With several images the last src and alt are kept; an img without alt
                        // sets jtitle to an empty string.
                        Bean.jimageurl = img.attr("src");
                        Bean.jtitle = img.attr("alt");
                    }
                    NBeans.add(Bean);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed fetch returns an empty list.
        return NBeans;
    }

    /**
     * 设置监听接口的实例
     */
    public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr) {
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected void onPostExecute(List<Jc_HttpCData> result) {
        super.onPostExecute(result);
        if (onbacklinstenr != null) {
            onbacklinstenr.onBacklistJc_HttpCData(result);
        }

    }

}
