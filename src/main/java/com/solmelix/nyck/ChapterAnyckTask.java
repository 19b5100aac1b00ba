/*
 * Fetches a page in the background with Jsoup and collects every link inside the matching div
 * elements as title and absolute-URL beans. When more than seven links are found, it caches the
 * list as JSON keyed by the page URL. It then hands the list to the callback on the UI thread.
 * Only params[0] is read, so run it with execute(url).
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.uitl.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ChapterAnyckTask extends AsyncTask<String, Integer, List<Jc_HttpCData>>{
  private OnBackLinstenr onbacklinstenr;
private Context context;
public ChapterAnyckTask(Context context,OnBackLinstenr onbacklinstenr) {
  this.context=context;
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected List<Jc_HttpCData> doInBackground(String... params) {
  List<Jc_HttpCData> NBeans=new  ArrayList<>();
  Document doc = null;
  try {
    doc = Jsoup.connect(params[0]).get();
    // The attribute selector compares the whole class value, so a div with these classes in
    // another order or with extra classes is skipped.
    Elements es=doc.select("DIV[class=clearfix dirconone]");
    for (Element element : es) {
      Elements links = element.select("a[href]");
      for (Element link : links) {
        Jc_HttpCData Bean=new Jc_HttpCData();
        String name=link.text();
        // abs:href resolves relative links against the page URL, giving full addresses.
        String url=link.attr("abs:href");
        Log.i("aa", name+"======="+url);
        Bean.jtitle=name;
        Bean.jhtml=url;
        NBeans.add(Bean);
      }
      
    }
  } catch (IOException e) {
    e.printStackTrace();
  }
  // Seven or fewer results, including the empty list after an IOException, are returned but never
  // cached. The existing cache entry is deleted only when a fuller list replaces it.
  if(NBeans.size()>7){
    String JsonData=JSON.toJSONString(NBeans);
    FileCache.deleteFile(context, params[0]);
    FileCache.saveFile(context, JsonData, params[0]);
  }
  return NBeans;
}

public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr){
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected void onPostExecute(List<Jc_HttpCData> result) {
  super.onPostExecute(result);
  // onPostExecute runs on the UI thread, so the callback may touch views directly.
  if(onbacklinstenr!=null)
    onbacklinstenr.onBacklistJc_HttpCData(result);
}
}
