/*
 * Downloads a page with Jsoup and turns every paragraph inside divs whose class is exactly
 * say_list into a J_x_bean tagged with the literal 表. When more than seven items come back, it
 * caches the list as JSON keyed by the URL. It delivers the list through onBackJ_xbean on the UI
 * thread.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;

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

public class ConfessionAnyckTask extends AsyncTask<String, Integer, List<J_x_bean>>{
  private OnBackLinstenr onbacklinstenr;
private Context context;
public ConfessionAnyckTask(Context context,OnBackLinstenr onbacklinstenr) {
  this.context=context;
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected List<J_x_bean> doInBackground(String... params) {
  List<J_x_bean> NBeans=new  ArrayList<>();
  Document doc = null;
  try {
    doc = Jsoup.connect(params[0]).get();
    Elements es=doc.select("div[class=say_list]");
    for (Element element : es) {
      // Nested paragraphs are matched too, because select searches all descendants.
      Elements ptexts = element.select("p");
      for (Element t : ptexts) {
        J_x_bean Bean=new J_x_bean();
        String name=t.text();
        Bean.content=name;
        Bean._avd="表";
        NBeans.add(Bean);
      }
    }
  } catch (IOException e) {
    e.printStackTrace();
  }
  // No deleteFile precedes this save. Short or empty results after a failed fetch are returned to
  // the callback but not cached.
  if(NBeans.size()>7){
    String JsonData=JSON.toJSONString(NBeans);
    FileCache.saveFile(context, JsonData, params[0]);
  }
  return NBeans;
}

public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr){
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected void onPostExecute(List<J_x_bean> result) {
  super.onPostExecute(result);
  if(onbacklinstenr!=null)
    onbacklinstenr.onBackJ_xbean(result);
}
}
