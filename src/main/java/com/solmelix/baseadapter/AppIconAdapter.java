/*
 * Shows one app icon per list item and, on a tap, opens that app if it is installed or a download
 * screen if it is not. Each element of data must be a Map<String,String>; getView loads its
 * "app_logo" image and stores the map as the icon's tag, and onClick reads the tag back for
 * launchApp. launchApp looks the package up by "app_packname" to choose between starting its
 * launcher activity and starting DownWebAcitivity with the map's URL, name and comment.
 */
package com.solmelix.baseadapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.baseactivity.DownWebAcitivity;
import com.solmelix.model.ViewHolder2;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class AppIconAdapter extends ActivityDataAdapter implements View.OnClickListener{

    private ViewHolder2 holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout=null;
        // convertView is never reused: a new item is inflated on every call
        if (true){
            linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_item_ui, null);

            holder=new ViewHolder2();

            holder.arrowImage=(ImageView)linearLayout.findViewById(R.id.imageView);


            linearLayout.setTag(holder);
        }else {
            holder = (ViewHolder2) linearLayout.getTag();
        }

        // This is an unchecked cast, so a list element that is not a Map fails here with
        // ClassCastException.
        Map<String, String> map =(Map<String, String>)data.get(position);

        FinalBitmap fb = FinalBitmap.create(activity);
        fb.display(holder.arrowImage, map.get("app_logo"));
        // The tag carries the whole row, so onClick needs no position to find its data.
        holder.arrowImage.setTag(map);
        holder.arrowImage.setOnClickListener(this);

        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The icon view is the one view given this listener, so clicks on other ids are ignored.
        if (id == R.id.imageView) {
            Map<String, String> map= (Map<String, String>) v.getTag();
            launchApp(map);
        }
    }

    /**
     * 启动app
     * @param map
     */
    private void  launchApp(Map<String, String> map){
        PackageInfo packageinfo = null;
        try {
            packageinfo = activity.getPackageManager().getPackageInfo(map.get("app_packname"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getPackageInfo throws NameNotFoundException when the package is absent; the catch leaves
        // packageinfo null, which selects the download screen.
        if(packageinfo==null){
            Intent intent=new Intent();
            intent.setClass(activity,DownWebAcitivity.class);
            intent.putExtra("intenturlkey",map.get("app_url"));
            intent.putExtra("appname",map.get("app_name"));
            intent.putExtra("apptext",map.get("app_comment"));
            activity.startActivity(intent);
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // This limits the launcher query to this one package, so the results hold only that
        // package's launcher activities.
        resolveIntent.setPackage(packageinfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = activity.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // If the package has several launcher activities, the first one returned is used; if it
        // has none, nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);

            activity.startActivity(intent);
        }
    }
}
