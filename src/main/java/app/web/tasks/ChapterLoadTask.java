/*
 * Downloads one chapter page and collects its title, previous and next page links and body HTML
 * into a CourseDetail. The body has six literal script-call texts removed, is cached as JSON under
 * the page URL when non-empty, and reaches the LoadCallback through onBookDetailLoaded, the same
 * method the book-detail and recommendation tasks use.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.model.CourseDetail;

import com.solmelix.uitl.DensityUtil;

import com.solmelix.uitl.CacheUtil;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 加载文字内容任务列表
 */

public class ChapterLoadTask extends AsyncTask<String, Integer, CourseDetail> {
    private LoadCallback listener;
    private Context context;

    public ChapterLoadTask(Context context,LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }


    @Override
    protected CourseDetail doInBackground(String... params) {
        CourseDetail NBeans = new CourseDetail();

        try
        {
            Document doc = Jsoup.connect(params[0]).get();
            // jsoup's [class=...] compares the whole class attribute, so the element must carry
            // exactly this class string.
            Elements  item_title= doc.select("strong[class=l jieqi_title]");//每一个文章的标题
            NBeans.jtitle=item_title.text();
            Elements pre = doc.select("a[class=pre]");//上一页
            // With several matching anchors the last one's absolute href wins; with none, uphtml
            // keeps whatever value CourseDetail gave it.
            for(Element pres:pre){
                NBeans.uphtml = pres.attr("abs:href");
                Log.i("aa", NBeans.uphtml);
            }
            Elements down = doc.select("a[class=next]");

            for(Element downs:down) {
                NBeans.downhtml = downs.attr("abs:href");
                Log.i("aa", NBeans.downhtml);
            }

            Elements div_indrodaction = doc.select("div[id=content]") ;
            // The assignment happens inside the condition, so jcontent holds the inner HTML even
            // when the check fails.
            if (!DensityUtil.isEmpty(NBeans.jcontent =div_indrodaction.html())) {
                try {
                   // Each replace removes every occurrence of its literal text and leaves the rest
                   // of the markup unchanged.
                   NBeans.jcontent =NBeans.jcontent.replace("style5();", "");
                NBeans.jcontent =NBeans.jcontent.replace("style6();", "");
                NBeans.jcontent =NBeans.jcontent.replace("style4();", "");
                NBeans.jcontent =NBeans.jcontent.replace("style3();", "");
                NBeans.jcontent =NBeans.jcontent.replace("style2();", "");
                NBeans.jcontent =NBeans.jcontent.replace("style1();", "")

                ;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty body, including one left by a failed fetch, skips the cache so the previous
        // entry stays.
        if(!DensityUtil.isEmpty(NBeans.jcontent))
        {            CacheUtil.removeCache(context,params[0]);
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
