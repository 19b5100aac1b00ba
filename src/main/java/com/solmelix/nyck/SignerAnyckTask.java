/*
 * Fetches a page and turns the text of every dd element inside each div whose class is exactly
 * say_list into a J_x_bean tagged with the fixed marker 签. More than seven beans are serialized
 * with fastjson and handed to FileCache under the page URL. onPostExecute then passes the list to
 * onBackJ_xbean.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.J_x_bean;
import com.solmelix.uitl.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 爬取网页签名文字
 */
public class SignerAnyckTask extends AsyncTask<String, Integer, List<J_x_bean>> {

    private OnBackLinstenr onbacklinstenr;
    private Context context;

    public SignerAnyckTask(Context context, OnBackLinstenr onbacklinstenr) {
        this.context = context;
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected List<J_x_bean> doInBackground(String... params) {
        // An IOException can only come from the fetch, before any bean is added, so a failure
        // returns an empty list.
        List<J_x_bean> NBeans = new ArrayList<J_x_bean>();
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements es = doc.select("div[class=say_list]");
            for (Element ul : es) {
                // dd elements are taken from any depth inside the block, and each one yields a
                // bean even when its text is empty.
                Elements ptexts = ul.select("dd");
                for (Element t : ptexts) {
                    J_x_bean Bean = new J_x_bean();
                    String name = t.text();
                    Bean.content = name;
                    Bean._avd = "签";
                    NBeans.add(Bean);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Eight or more beans are saved; seven or fewer, such as an empty result, skip the save
        // and the log line.
        if (NBeans.size() > 7) {
            String text = JSON.toJSONString(NBeans);
            FileCache.saveFile(context, text, params[0]);
            Log.e("aa", params[0] + "===============");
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
    protected void onPostExecute(List<J_x_bean> result) {
        super.onPostExecute(result);
        if (onbacklinstenr != null) {
            onbacklinstenr.onBackJ_xbean(result);
        }

    }

}
