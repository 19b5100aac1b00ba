/*
 * Fetches a list page and turns every link inside each div whose class attribute is exactly
 * list_title into a JCbean holding the link text and absolute URL. It then pairs those beans, by
 * position, with the text of the block's i elements. A result of more than seven beans is dumped
 * with fastjson to FileCache under the page URL. onPostExecute then hands the list to onBackFile.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.JCbean;
import com.solmelix.uitl.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 爬取网页列表
 */
public class JokeListAnyckTask extends AsyncTask<String, Integer, List<JCbean>> {

    private OnBackLinstenr onbacklinstenr;
    private Context context;

    public JokeListAnyckTask(Context context, OnBackLinstenr onbacklinstenr) {
        this.context = context;
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected List<JCbean> doInBackground(String... params) {
        // Starts empty, so a failed fetch delivers an empty list rather than null.
        List<JCbean> NBeans = new ArrayList<JCbean>();
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements es = doc.select("div[class=list_title]");
            for (Element ul : es) {
                // times below belong to the links added from this block
                int start = NBeans.size();
                Elements links = ul.select("a[href]");
                for (Element link : links) {
                    JCbean Bean = new JCbean();
                    String name = link.text();
                    String url = link.attr("abs:href");
                    Log.i("aa", name + "=======" + url);
                    Bean.content = name;
                    // image_url receives the link's absolute href, not an image address.
                    Bean.image_url = url;
                    NBeans.add(Bean);
                }
                // Selects every i element anywhere in the block, including any nested inside the
                // links.
                Elements imgs = ul.select("i");
                for (int i = 0; i < imgs.size(); i++) {
                    Element et = imgs.get(i);
                    // Extra i elements are dropped. For example, with start 5 and three links the
                    // list holds 8 entries, so i=3 would give index 8 and is skipped.
                    if (start + i < NBeans.size()) {
                        NBeans.get(start + i).time = et.text();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Eight or more beans are saved; seven or fewer, including the empty list from a failed
        // fetch, skip the save.
        if (NBeans.size() > 7) {
            String text = JSON.toJSONString(NBeans);
            FileCache.saveFile(context, text, params[0]);
        }
        return NBeans;
    }

    /**
     * 设置监听接口的实例
     */
    public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr) {
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected void onPostExecute(List<JCbean> result) {
        super.onPostExecute(result);
        if (onbacklinstenr != null) {
            onbacklinstenr.onBackFile(result);
        }

    }

}
