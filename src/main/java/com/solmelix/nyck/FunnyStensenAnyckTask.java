/*
 * Same scraping as ConfessionAnyckTask: each paragraph inside say_list divs becomes a J_x_bean,
 * here tagged with the literal 笑. Lists longer than seven are cached as JSON under the URL, and
 * the list is delivered through onBackJ_xbean on the UI thread.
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

public class FunnyStensenAnyckTask extends AsyncTask<String, Integer, List<J_x_bean>>{
  private OnBackLinstenr onbacklinstenr;
private Context context;
public FunnyStensenAnyckTask(Context context,OnBackLinstenr onbacklinstenr) {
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
      Elements ptexts = element.select("p");
      for (Element t : ptexts) {
        J_x_bean Bean=new J_x_bean();
        String name=t.text();
        Bean.content=name;
        // This tag literal is the only per-item difference from ConfessionAnyckTask.
        Bean._avd="笑";
        NBeans.add(Bean);
      }
    }
  } catch (IOException e) {
    e.printStackTrace();
  }
  // Seven or fewer items, such as the empty list after an IOException, skip caching but still
  // reach the callback.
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
