/*
 * Fetches promoted apps from a web service, keyed by this app's package name, and lists them in a
 * ListView through AppIconAdapter. The constructor inflates the layout, gives the adapter the
 * context cast to Activity, and starts the request at once. The success callback turns each JSON
 * entry into a map of five app fields and posts the growing list to listHandler, which passes it
 * to the adapter and attaches the adapter to the list.
 */
package com.solmelix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.baseadapter.AppIconAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NpcAppView extends RelativeLayout {
    private Context context;
    private ListView listView;
    private AppIconAdapter adapter;
    public NpcAppView(Context context) {
        // Delegates with null attributes, so both constructors set the view up the same way.
        this(context, null);
    }

    public NpcAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.app_push_ui, this,true);
        listView=(ListView)findViewById(R.id.mlist);
        adapter = new AppIconAdapter();
        adapter.setActivity((Activity) this.context);
        getdata();
    }


    private void getdata(){
        FinalHttp fh = new FinalHttp();
        // The query carries this app's package name, so the service can choose the list for the
        // calling app.
        fh.get("http://service.example/OldCode/select_apps_url.php?app_packname="+context.getPackageName(), new AjaxCallBack<Object>(){
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject obj = new JSONObject(t.toString());
                    // There is no status check here; a missing J_data or field throws
                    // JSONException, and the catch leaves the list as it was.
                    JSONArray jsarray = obj.getJSONArray("J_data");
                    List<Map<String, String>> data = new ArrayList<Map<String, String>>();

                    for (int i = 0; i < jsarray.length(); i++) {
                        JSONObject nobj = (JSONObject) jsarray.get(i);
                        String app_name = nobj.getString("app_name");
                        String app_packname = nobj.getString("app_packname");
                        String app_logo = nobj.getString("app_logo");
                        String app_url = nobj.getString("app_url");
                        String app_comment = nobj.getString("app_comment");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("app_name", app_name);
                        map.put("app_packname", app_packname);
                        map.put("app_logo", app_logo);
                        map.put("app_url",app_url);
                        map.put("app_comment", app_comment);
                        data.add(map);
                        Log.i("aa", app_name+"======="+app_packname+"===="+app_logo+"==="+app_url);
                        // A message goes out once per entry with the same list object, so the list
                        // is rebound as each entry is added.
                        Message msg = new Message();
                        msg.obj = data;
                        listHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Failures are ignored, and the list stays empty.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }

    private Handler listHandler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            List<Map<String, String>> mdata=(List<Map<String, String>>)msg.obj;
            // The adapter is set again on every message, which redraws the list with the current
            // data.
            adapter.setData(mdata);
            listView.setAdapter(adapter);
            super.handleMessage(msg);
        }
    };
}
