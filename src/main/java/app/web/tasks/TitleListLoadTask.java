/*
 * Downloads a list page and, for each div whose class is exactly list_title, turns every
 * href-carrying link into a ContentItem whose content is the link text and whose image_url is the
 * absolute link URL. The block's <i> texts are then copied by position into the time fields of
 * that block's items. The list is cached as JSON under the page URL when it has more than seven
 * items, and is passed to onTitleListLoaded.
 */
package app.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmelix.bean.JCbean;

import com.solmelix.model.ContentItem;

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
 * 加载文章列表任务
 */

public class TitleListLoadTask extends AsyncTask<String, Integer, List<ContentItem>> {
    private LoadCallback listener;
    private Context context;
    public TitleListLoadTask(Context context,LoadCallback listener)
    {
        this.context=context;
        this.listener=listener;
    }
    @Override
    protected List<ContentItem> doInBackground(String... params) {
        List<JCbean> NBeans=new ArrayList<JCbean>();
        try {
            Document doc = Jsoup.connect(params[0]).get();
            Elements content = doc.select("div[class=list_title]");
            for (Element element:content)
            {
                Elements links = element.select("a[href]");
                for (Element link :links)
                {
                    ContentItem Bean=new ContentItem();
                    String jgtitle = link.text();
                    String jghtml = link.attr("abs:href");
                    Log.i("aa",jgtitle+"======="+jghtml);
                    Bean.content=jgtitle;
                    Bean.image_url=jghtml;
                    ((List) NBeans).add(Bean);
                }
                // Pairs the text of each <i> element with the entry at the same index j in NBeans,
                // counted from the first entry added for this block.
                Elements imgs = element.select("i");
                // Example: with 10 items from earlier blocks and 4 links in this one,
                // NBeans.size() is 14, so j=0 maps to 14-4+0=10, the block's first item, and j=3
                // maps to 13.
                for (int j=0;j<imgs.size();j++)
                {
                    Element et=imgs.get(j);
                    ((ContentItem) ((List) NBeans).get(NBeans.size()-links.size()+j)).time=et.text();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Eight or more items are saved; here no removeCache call comes before the save.
        if(NBeans.size()>7)
        {
            String directory_list_data= JSON.toJSONString(NBeans);//将实体类转为string进行存储
            CacheUtil.saveCache(context,directory_list_data,params[0]);//params[0]相当于是存放url地址的地方
        }
        return (List<ContentItem>) (List) NBeans;
    }
    @Override
    protected void onPostExecute(List<ContentItem> result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onTitleListLoaded(result);
    }
}
