/*
 * Downloads the page given as the first execute argument and fills one J_HttpBaseData from it with
 * jsoup selectors: introduction text, detail-block HTML, three item lists and a reading link.
 * Fetching and parsing run in doInBackground, off the UI thread. If XUtil.isEmpty reports the
 * introduction as non-empty, the bean is serialized with fastjson and handed to FileCache under
 * the page URL. onPostExecute then passes the bean, whether full or partly filled, to
 * onBackJ_HttpBaseData.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.J_HttpBaseData;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.XUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 爬取网页简介、列表和阅读地址
 */
public class IndrodactionAnyckTask extends AsyncTask<String, Integer, J_HttpBaseData> {

    /**
     * May be null or replaced through setOnBackLinstenr; it is read only in onPostExecute.
     */
    private OnBackLinstenr onbacklinstenr;

    private Context context;

    public IndrodactionAnyckTask(Context context, OnBackLinstenr onbacklinstenr) {
        this.context = context;
        this.onbacklinstenr = onbacklinstenr;
    }

    @Override
    protected J_HttpBaseData doInBackground(String... params) {
        // Built before the try, so an IOException from the fetch still leaves a bean for the cache
        // check and the callback.
        J_HttpBaseData NBeans = new J_HttpBaseData();
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements div_indrodaction = doc.select("div[id=waa]");
            // text() joins the text of every matched div, so several id=waa divs merge into one
            // string.
            NBeans.indroduction = div_indrodaction.text();

            Elements cdiv_indrodaction = doc.select("div[class=bookDetail]");
            // [class=bookDetail] compares the whole class attribute, so a div that also carries
            // other classes is not matched.
            NBeans.stutas = cdiv_indrodaction.html();

            Elements ulcontent_1 = doc.select("ul[id=content1]");
            List<Jc_HttpCData> content_data1 = new ArrayList<Jc_HttpCData>();
            for (Element ul1 : ulcontent_1) {
                Elements lies = ul1.select("li");
                for (Element acontent : lies) {
                    if (acontent.children().size() < 3) continue;
                    Jc_HttpCData cData = new Jc_HttpCData();
                    // The title is the text of the whole li, so it also includes the text of the
                    // image and link children.
                    cData.jtitle = acontent.text();

                    // The image is under child(0) and the link at child(2); items with fewer than
                    // three children are skipped.
                    Element images = acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref = acontent.child(2);
                    // If child(0) holds several img elements, the last src wins; if it holds none,
                    // jimageurl keeps its default.
                    for (Element img : imgs) {
                        cData.jimageurl = img.attr("src");
                    }
                    // abs:href resolves the link against the page URL and yields an empty string
                    // when there is no usable href.
                    cData.jhtml = ahref.attr("abs:href");
                    content_data1.add(cData);
                }
            }
            // Same rules as content1, applied to ul id=content2.
            Elements ulcontent_2 = doc.select("ul[id=content2]");
            List<Jc_HttpCData> content_data2 = new ArrayList<Jc_HttpCData>();
            for (Element ul1 : ulcontent_2) {
                Elements lies = ul1.select("li");
                for (Element acontent : lies) {
                    if (acontent.children().size() < 3) continue;
                    Jc_HttpCData cData = new Jc_HttpCData();
                    cData.jtitle = acontent.text();
                    Element images = acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref = acontent.child(2);
                    for (Element img : imgs) {
                        cData.jimageurl = img.attr("src");
                    }
                    cData.jhtml = ahref.attr("abs:href");
                    content_data2.add(cData);
                }
            }
            // Same rules again, applied to ul id=content3.
            Elements ulcontent_3 = doc.select("ul[id=content3]");
            List<Jc_HttpCData> content_data3 = new ArrayList<Jc_HttpCData>();
            for (Element ul1 : ulcontent_3) {
                Elements lies = ul1.select("li");
                for (Element acontent : lies) {
                    if (acontent.children().size() < 3) continue;
                    Jc_HttpCData cData = new Jc_HttpCData();
                    cData.jtitle = acontent.text();
                    Element images = acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref = acontent.child(2);
                    for (Element img : imgs) {
                        cData.jimageurl = img.attr("src");
                    }
                    cData.jhtml = ahref.attr("abs:href");
                    content_data3.add(cData);
                }
            }
            NBeans.jcontent1 = content_data1;
            NBeans.jcontent2 = content_data2;
            NBeans.jcontent3 = content_data3;


            // Each link whose class is exactly reader overwrites jstarthtml, so the last match on
            // the page is kept.
            Elements start_html = doc.select("a[class=reader]");
            for (Element start : start_html) {
                Log.i("aa", start.attr("abs:href") + "======read");
                NBeans.jstarthtml = start.attr("abs:href");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the introduction is empty, neither deleteFile nor saveFile runs, so nothing stored
        // for this URL is touched.
        if (!XUtil.isEmpty(NBeans.indroduction)) {
            FileCache.deleteFile(context, params[0]);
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
    protected void onPostExecute(J_HttpBaseData result) {
        super.onPostExecute(result);
        if (onbacklinstenr != null) {
            onbacklinstenr.onBackJ_HttpBaseData(result);
        }

    }

}
