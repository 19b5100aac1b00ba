/*
 * Ad banner that fetches a list of apps from a web service and shows them as clickable image
 * pages. Both constructors inflate the layout, hand the banner the context cast to Activity, and
 * start the request at once, so the context must be an Activity. The success callback turns the
 * JSON into maps keyed by the response's field names and posts them to adHandler, which shows and
 * configures the banner. Tapping a page tries to start the listed activity. If that throws, the
 * entry's map goes to DownService, unless that service is already running.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.prefs.HolderCreator;
import com.solmelix.view.impl.PositionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NpcAdView extends LinearLayout {

    private Context context;
    private ConvenientBanner banner;
    public NpcAdView(Context context) {
        super(context);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this,true);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // The cast throws ClassCastException when the view is built with a context that is not an
        // Activity.
        banner.setActivity((Activity) this.context);
        getdata();
    }

    public NpcAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.npc_adview_ui, this,true);
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        banner.setActivity((Activity) this.context);
        getdata();
    }


    private void getdata(){
        FinalHttp fh = new FinalHttp();
        fh.get("http://service.example/getUrl/getmm_adview.php?name=%22mmapk%22", new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    // A false J_return hides the banner and shows nothing; a missing field makes
                    // getBoolean throw, and the catch below ends the parse.
                    if(!obj.getBoolean("J_return")){
                        banner.setVisibility(GONE);
                        return;
                    }
                    JSONArray jsarray = obj.getJSONArray("J_data");
                    List<Map<String, String>> data = new ArrayList<Map<String, String>>();

                    for (int i = 0; i < jsarray.length(); i++) {
                        JSONObject nobj = (JSONObject) jsarray.get(i);
                        // The value is not kept, but getString throws when "name" is missing,
                        // which ends the loop through the catch.
                        nobj.getString("name");
                        String app_name = nobj.getString("apkname");
                        String app_packname = nobj.getString("path");
                        String app_logo = nobj.getString("startActivity");
                        String app_url = nobj.getString("apkPackage");
                        String img_url= nobj.getString("img");
                        // Each value is stored under its JSON field name, so launchApp later reads
                        // apkPackage as the package and startActivity as the activity class.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("apkname", app_name);
                        map.put("path", app_packname);
                        map.put("startActivity", app_logo);
                        map.put("apkPackage",app_url);
                        map.put("img", img_url);
                        data.add(map);
                        // The message is sent once per entry inside the loop, each time carrying
                        // the same growing list. setupBanner therefore runs once per entry, and
                        // entries parsed before a failure stay shown.
                        Message msg = new Message();
                        msg.obj = data;
                        adHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Failures are ignored, so the banner keeps the visibility it has from the layout.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Configures the banner for the given list. Each page gets a new ImageHolderView, the
     * indicator uses the two point drawables aligned right, and a tap on a page launches or
     * downloads that entry.
     */
    private void setupBanner(List<HashMap<String, String>> data) {
        banner.setPages(new HolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, data);
        banner.setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select});//设置指示器
        banner.setPageIndicatorAlign(ConvenientBanner.Alignment.ALIGN_PARENT_RIGHT);
        banner.notifyDataSetChanged();
        banner.setOnItemClickListener(new PositionListener(){

            @Override
            public void onPositionChanged(int position) {
                // The list is read back from the banner, so position indexes the data currently
                // displayed.
                List<HashMap<String, String>> objls=banner.getdata();
                try{
                    launchApp(context, objls.get(position).get("apkPackage"), objls.get(position).get("startActivity"));
                }catch (Exception e){
                    e.printStackTrace();
                    // The check matches the service by its class name string, so it must stay in
                    // step with DownService's name; the tapped entry's map travels as the "value"
                    // extra.
                    if(!DensityUtil.isServiceRunning(context,"com.solmelix.uitl.DownService")) {
                        Intent intent = new Intent();
                        intent.putExtra("value", objls.get(position));
                        intent.setClass(context, DownService.class);
                        context.startService(intent);
                    }else{
                        Log.i("aa","=======================已经在下载中....");
                    }
                }
            }
       });
    }

    /**
     * Runs on the thread that built the view; it shows the banner again and rebuilds it from the
     * posted list.
     */
    private Handler adHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            banner.setVisibility(VISIBLE);
            List<HashMap<String, String>> mdata=(List<HashMap<String, String>>)msg.obj;
            setupBanner(mdata);
            super.handleMessage(msg);
        }
    };

    /**
     * Starts an explicit component from the entry's package and activity names; when that app is
     * not installed, startActivity throws and the caller falls back to downloading it.
     */
    private void launchApp(Context context, String pakagename, String activityname) {
        Intent intent = new Intent();
        intent.setClassName(pakagename, activityname);
        context.startActivity(intent);
    }

}
