/*
 * Scrapes a home page into one J_HttpBaseData holding two lists of Jc_HttpCData. Anchors whose
 * class is exactly msgBorder fill j_frecomed, and anchors whose class is exactly "l mr10" fill
 * j_srecomed. Each entry carries the absolute link, the title attribute and the src of the
 * anchor's first child element. The bean is cached as JSON under the URL when both lists are
 * non-empty, then passed to onBackJ_HttpBaseData on the UI thread.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.J_HttpBaseData;
import com.solmelix.bean.Jc_HttpCData;
import com.solmelix.uitl.FileCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeDataAnyckTask extends AsyncTask<String, Integer, J_HttpBaseData>{
  private OnBackLinstenr onbacklinstenr;
private Context context;
public HomeDataAnyckTask(Context context,OnBackLinstenr onbacklinstenr) {
  this.context=context;
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected J_HttpBaseData doInBackground(String... params) {
  J_HttpBaseData NBeans=new  J_HttpBaseData();
  Document doc = null;
  try {
    doc = Jsoup.connect(params[0]).get();
    
    Elements ptexts = doc.select("a[class=msgBorder]");
    List<Jc_HttpCData> jm_datas=new ArrayList<>();
    for (Element uql : ptexts) {
      // Each matched anchor must have at least one child element. Otherwise child(0) throws
      // IndexOutOfBoundsException, which the IOException handler does not catch.
      Element imag=uql.child(0);
      Log.i("aa", uql.attr("abs:href")+"====="+"2222"+"====" +uql.attr("title")+"========="+ imag.attr("src"));
      
      Jc_HttpCData cdatabean=new Jc_HttpCData();
      cdatabean.jhtml=uql.attr("abs:href");
      cdatabean.jtitle=uql.attr("title");
      // src is read as written, not through abs:, so a relative image path stays relative.
      cdatabean.jimageurl=imag.attr("src");
      jm_datas.add(cdatabean);
    }
    // A list is assigned only after its loop completes. If the fetch throws first, both fields
    // keep the values J_HttpBaseData gives them.
    NBeans.j_frecomed=jm_datas;
    
    // Same extraction as above for the second group of anchors.
    Elements typeother = doc.select("a[class=l mr10]");
    List<Jc_HttpCData> js_databean=new ArrayList<>();
    for (Element uql : typeother) {
      Element imag=uql.child(0);
      Log.i("aa", uql.attr("abs:href")+"====="+"2222"+"====" +uql.attr("title")+"========="+ imag.attr("src"));
      
      Jc_HttpCData cdatabean=new Jc_HttpCData();
      cdatabean.jhtml=uql.attr("abs:href");
      cdatabean.jtitle=uql.attr("title");
      cdatabean.jimageurl=imag.attr("src");
      js_databean.add(cdatabean);
    }
    NBeans.j_srecomed=js_databean;
  } catch (IOException e) {
    e.printStackTrace();
  }
  // only cache when both lists were actually filled
  if(NBeans.j_frecomed!=null&&NBeans.j_srecomed!=null&&NBeans.j_frecomed.size()>0&&NBeans.j_srecomed.size()>0){
    FileCache.deleteFile(context, params[0]);
    String JsonData=JSON.toJSONString(NBeans);
    FileCache.saveFile(context, JsonData, params[0]);
  }
  return NBeans;
}

public void setOnBackLinstenr(OnBackLinstenr onbacklinstenr){
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected void onPostExecute(J_HttpBaseData result) {
  super.onPostExecute(result);
  // The bean is delivered even when the fetch failed and nothing was cached.
  if(onbacklinstenr!=null)
    onbacklinstenr.onBackJ_HttpBaseData(result);
}
}
