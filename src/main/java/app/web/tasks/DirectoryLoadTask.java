/*
 * Downloads a directory page and turns every href-carrying link inside the div blocks whose class
 * is exactly "clearfix dirconone" into an Article holding the link text and absolute URL, in page
 * order. The list is cached as JSON under the page URL when it has more than seven entries and is
 * passed to onLinkListLoaded on the UI thread.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.Jc_HttpCData;

import com.solmelix.model.Article;

import com.alibaba.fastjson.JSON;

import com.solmelix.uitl.CacheUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 加载文章列表任务
 */

public class DirectoryLoadTask extends AsyncTask<String, Integer, List<Article>> {
    private LoadCallback listener;
    private Context context;
    public DirectoryLoadTask(Context context,LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }
    @Override
    protected List<Article> doInBackground(String... params) {
        // Stays empty on an IOException, so the callback then receives an empty list rather than
        // null.
        List<Jc_HttpCData> NBeans=new ArrayList<Jc_HttpCData>();

        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements content = doc.select("DIV[class=clearfix dirconone]");

            for (Element element:content)
            {
                Elements links = element.select("a[href]");
                for (Element link :links)
                {
                    Article Bean=new Article();
                    String jgtitle = link.text();
                    String jghtml = link.attr("abs:href");
                    Log.i("aa",jgtitle+"======="+jghtml);
                    Bean.jtitle=jgtitle;
                    Bean.jhtml=jghtml;

                    ((List) NBeans).add(Bean);
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        // Short lists are not cached: seven links are returned but not stored, while eight are
        // stored in place of the old entry for this URL.
        if(NBeans.size()>7)
        {
            String directory_list_data= JSON.toJSONString(NBeans);//将实体类转为string进行存储
            CacheUtil.removeCache(context,params[0]);
            CacheUtil.saveCache(context,directory_list_data,params[0]);//params[0]相当于是存放url地址的地方
        }

        // The raw List cast hands the same list back typed as List<Article>.
        return (List<Article>) (List) NBeans;
    }
    @Override
    protected void onPostExecute(List<Article> result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onLinkListLoaded(result);
    }

}
