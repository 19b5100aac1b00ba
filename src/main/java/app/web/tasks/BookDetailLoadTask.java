/*
 * Downloads a book page with jsoup on the AsyncTask background thread and fills one CourseDetail
 * with its introduction text, a status block's HTML, three article lists and a start-reading link.
 * doInBackground parses and caches, then onPostExecute hands the same object to the LoadCallback
 * on the UI thread through onBookDetailLoaded. The result is cached as JSON under the page URL
 * only when the introduction was found, so a failed or empty fetch leaves any earlier cache entry
 * in place.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.Jc_HttpCData;

import com.solmelix.model.CourseDetail;
import com.solmelix.model.Article;

import com.solmelix.uitl.DensityUtil;

import com.solmelix.uitl.CacheUtil;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 加载书籍内容任务列表
 */
public class BookDetailLoadTask extends AsyncTask<String, Integer, CourseDetail> {
    /**
     * Receives the parsed result; when null, the result is dropped.
     */
    private LoadCallback listener;
    /**
     * Passed to CacheUtil when the JSON cache entry is removed and saved.
     */
    private Context context;
    public BookDetailLoadTask(Context context,LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }
    @Override
    protected CourseDetail doInBackground(String... params) {
        // Created before the fetch so that a failed request still returns a non-null CourseDetail
        // to the callback.
        CourseDetail NBeans = new CourseDetail();

        try {
            // params[0] is the page URL and also the cache key below; an IOException here skips
            // all parsing.
            Document doc = Jsoup.connect(params[0]).get();
            Elements div_indrodaction = doc.select("div[id=waa]") ;
            NBeans.indroduction=div_indrodaction.text();
            //更新最新目录等部分
            Elements cdiv_indrodaction = doc.select("div[class=bookDetail]");
            // Keeps the inner HTML of the block rather than its text, so its markup reaches the
            // caller.
            NBeans.stutas=cdiv_indrodaction.html();

            //章节目录
            Elements ulcontent_1 = doc.select("ul[id=content1]");
            // content1, content2 and content3 are parsed the same way. Each li needs at least
            // three child elements: child(0) holds the image and child(2) the link. Items with fewer
            // children are skipped.
            List<Jc_HttpCData> content_data1=new ArrayList<Jc_HttpCData>();
            for (Element ul1:ulcontent_1)
            {
                Elements lies = ul1.select("li");
                for (Element acontent:lies)
                {
                    if (acontent.children().size() < 3) continue;
                    Article cData=new Article();
                    cData.jtitle=acontent.text();//标题
                    Element images=acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref=acontent.child(2);//<a    href="">
                    // When child(0) contains several images, each one overwrites jimageurl, so the
                    // last img's src is kept.
                    for(Element img:imgs)
                    {
                        cData.jimageurl=img.attr("src");
                    }
                    // abs:href resolves the link against the page URL, so a relative href becomes
                    // an absolute URL.
                    cData.jhtml=ahref.attr("abs:href");
                    ((List) content_data1).add(cData);
                }
            }

            Elements ulcontent_2 = doc.select("ul[id=content2]");
            List<Jc_HttpCData> content_data2=new ArrayList<Jc_HttpCData>();
            for (Element ul1:ulcontent_2)
            {
                Elements lies = ul1.select("li");
                for (Element acontent:lies)
                {
                    if (acontent.children().size() < 3) continue;
                    Article cData=new Article();
                    cData.jtitle=acontent.text();//标题
                    Element images=acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref=acontent.child(2);//<a    href="">
                    for(Element img:imgs)
                    {
                        cData.jimageurl=img.attr("src");
                    }
                    cData.jhtml=ahref.attr("abs:href");
                    ((List) content_data2).add(cData);
                }
            }

            Elements ulcontent_3 = doc.select("ul[id=content3]");
            List<Jc_HttpCData> content_data3=new ArrayList<Jc_HttpCData>();
            for (Element ul1:ulcontent_3)
            {
                Elements lies = ul1.select("li");
                for (Element acontent:lies)
                {
                    if (acontent.children().size() < 3) continue;
                    Article cData=new Article();
                    cData.jtitle=acontent.text();//标题
                    Element images=acontent.child(0);
                    Elements imgs = images.select("img");
                    Element ahref=acontent.child(2);//<a    href="">
                    for(Element img:imgs)
                    {
                        cData.jimageurl=img.attr("src");
                    }
                    cData.jhtml=ahref.attr("abs:href");
                    ((List) content_data3).add(cData);
                }
            }
            // The raw List casts let the Article entries gathered in the Jc_HttpCData-typed lists
            // be stored as List<Article>; an absent ul leaves its list empty rather than null.
            NBeans.jcontent1=(List<Article>) (List) content_data1;
            NBeans.jcontent2=(List<Article>) (List) content_data2;
            NBeans.jcontent3=(List<Article>) (List) content_data3;


            Elements start_html= doc.select("a[class=reader]");
            // If several a.reader links exist, the last one's absolute href is the one kept.
            for (Element start:start_html) {
                Log.i("aa",start.attr("abs:href")+"======read");
                NBeans.jstarthtml=start.attr("abs:href");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Caching depends on the introduction only: a page with an introduction but no chapter
        // lists is still cached.
        if(!DensityUtil.isEmpty(NBeans.indroduction))
        {
            CacheUtil.removeCache(context,params[0]);
            String book_detail_data= JSON.toJSONString(NBeans);//将实体类转为string进行存储
            CacheUtil.saveCache(context,book_detail_data,params[0]);//params[0]相当于是存放url地址的地方
        }

        return NBeans;
    }
    @Override
    protected void onPostExecute(CourseDetail result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground; the listener gets the CourseDetail even when
        // the fetch failed.
        if (listener != null)
            listener.onBookDetailLoaded(result);
    }
}
