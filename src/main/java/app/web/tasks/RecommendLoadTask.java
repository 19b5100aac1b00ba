/*
 * Downloads a page and builds two recommendation lists of Article entries: one from a.msgBorder
 * anchors into j_frecomed, and one from anchors whose class is exactly "l mr10" into j_srecomed.
 * Each entry takes its URL and title from the anchor and its image from the anchor's first child.
 * The CourseDetail is cached as JSON under the page URL only when both lists are non-empty, and is
 * then passed to onBookDetailLoaded.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.Jc_HttpCData;

import com.solmelix.model.CourseDetail;
import com.solmelix.model.Article;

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
 * 加载推荐书籍任务
 */
public class RecommendLoadTask extends AsyncTask<String, Integer, CourseDetail> {
    private LoadCallback listener;
    private Context context;
    public RecommendLoadTask(Context context,LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }

    @Override
    protected CourseDetail doInBackground(String... params) {
        CourseDetail NBeans = new CourseDetail();

        try {
            // params[0] is both the URL fetched and the cache key.
            Document doc = Jsoup.connect(params[0]).get();
            Elements ptext = doc.select("a[class=msgBorder]");//频道推荐名字
            List<Jc_HttpCData> jm_datas=new ArrayList<Jc_HttpCData>();
            for (Element uql:ptext)
            {
                // An anchor without a child element is skipped; child(0) is read as the image.
                if (uql.children().isEmpty()) {
                    continue;
                }
                Element imag=uql.child(0);
                Log.i("aa",uql.attr("abs:href")+"=====2222====" +uql.attr("title")+"========="+imag.attr("src"));
                Article cdatabean=new Article();
                // The title comes from the title attribute, not the anchor text, and the image
                // comes from child(0)'s src whether or not that child is an img.
                cdatabean.jhtml= uql.attr("abs:href");
                cdatabean.jtitle= uql.attr("title");
                cdatabean.jimageurl= imag.attr("src");
                ((List) jm_datas).add(cdatabean);
            }
            // Assigned only after the loop finishes, so an IOException from the fetch leaves both
            // list fields unassigned.
            NBeans.j_frecomed=(List<Article>) (List) jm_datas;
            Elements  typeother= doc.select("a[class=l mr10]");//类型推荐名字
            List<Jc_HttpCData> js_databean=new ArrayList<Jc_HttpCData>();
            for (Element uql:typeother)
            {
                if (uql.children().isEmpty()) {
                    continue;
                }
                Element imag=uql.child(0);
                Log.i("aa",uql.attr("abs:href")+"=====2222====" +uql.attr("title")+"========="+imag.attr("src"));
                Article cdatabean=new Article();
                cdatabean.jhtml= uql.attr("abs:href");
                cdatabean.jtitle= uql.attr("title");
                cdatabean.jimageurl= imag.attr("src");
                ((List) js_databean).add(cdatabean);
            }
            NBeans.j_srecomed=(List<Article>) (List) js_databean;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The null checks matter when the fetch failed before either list was assigned; a page
        // with only one kind of recommendation is not cached.
        if(NBeans.j_frecomed!=null &&NBeans.j_srecomed!=null &&NBeans.j_frecomed.size()>0&&NBeans.j_srecomed.size()>0)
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
        if (listener != null)
            listener.onBookDetailLoaded(result);
    }

}
