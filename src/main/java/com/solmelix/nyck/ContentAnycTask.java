/*
 * Scrapes one page into a J_HttpBaseData: the title text, the previous and next page links, and
 * the HTML of the content div with the inline calls style1(); through style6(); stripped out. When
 * content is found, the result replaces the cached JSON for that URL. onPostExecute then passes
 * the bean to onBackJ_HttpBaseData on the UI thread.
 */
package com.solmelix.nyck;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.J_HttpBaseData;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.XUtil;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentAnycTask extends AsyncTask<String, Integer, J_HttpBaseData>{
  private OnBackLinstenr onbacklinstenr;
private Context context;
public ContentAnycTask(Context context,OnBackLinstenr onbacklinstenr) {
  this.context=context;
  this.onbacklinstenr=onbacklinstenr;
}
@Override
protected J_HttpBaseData doInBackground(String... params) {
  J_HttpBaseData NBeans=new  J_HttpBaseData();
  try {
    Document doc = Jsoup.connect(params[0]).get();
    // Elements.text() joins the text of all matched title elements with spaces.
    Elements titles = doc.select("strong[class=l jieqi_title]");
    NBeans.jtitle=titles.text();
    Elements pres = doc.select("a[class=pre]");
    // When several links match, each pass overwrites the field, so the last one wins. With no
    // match, the field keeps its initial value.
    for (Element p : pres) {
      NBeans.uphtml=p.attr("abs:href");
      Log.i("aa", NBeans.uphtml);
    }
    Elements downs = doc.select("a[class=next]");
    for (Element p : downs) {
      NBeans.downhtml=p.attr("abs:href");
      Log.i("aa", NBeans.downhtml);
    }
    Elements div_indrodaction = doc.select("div[id=content]");
    // Elements.html() combines the inner HTML of every matched div, separated by newlines.
    NBeans.jcontent=  div_indrodaction.html();
    if(!XUtil.isEmpty(NBeans.jcontent)){
    try {
      // String.replace removes every occurrence of each literal, one pattern per line.
      NBeans.jcontent=NBeans.jcontent.replace("style5();", "");
      NBeans.jcontent=NBeans.jcontent.replace("style6();", "");
      NBeans.jcontent=NBeans.jcontent.replace("style4();", "");
      NBeans.jcontent=NBeans.jcontent.replace("style3();", "");
      NBeans.jcontent=NBeans.jcontent.replace("style2();", "");
      NBeans.jcontent=NBeans.jcontent.replace("style1();", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    }
  } catch (IOException e) {
    e.printStackTrace();
  }
  // Caching happens only when content was found. The old entry is deleted first, then the whole
  // bean, links included, is written as JSON.
  if(!XUtil.isEmpty(NBeans.jcontent)){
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
  if(onbacklinstenr!=null)
    onbacklinstenr.onBackJ_HttpBaseData(result);
}
}
