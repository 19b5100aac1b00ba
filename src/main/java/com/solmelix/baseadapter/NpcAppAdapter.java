/*
 * Shows app logos in a list and, when a logo is tapped, either opens that app by package name or
 * opens a download page if it is not installed. getView takes the Map<String,String> at the row's
 * position from the inherited data list, loads the logo with FinalBitmap, and stores the map as
 * the ImageView's tag. onClick reads that tag back and hands it to
 * doStartApplicationWithPackageName, which decides between launching the app and downloading it.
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
import com.solmelix.bean.CacheView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class NpcAppAdapter extends JAdapter implements View.OnClickListener {
    /**
     * Overwritten on every getView call, so it only ever holds the holder of the row built most
     * recently.
     */
    private CacheView cacheview;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewGroup item;
        // 每次都重新创建条目视图
        if (true) {
            item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_item_ui, null);
            cacheview = new CacheView();
            cacheview.Image1 = (ImageView) item.findViewById(R.id.imageView);
            item.setTag(cacheview);
        } else {
            item = (ViewGroup) convertView;
            cacheview = (CacheView) item.getTag();
        }
        // Each item must be a Map with the keys app_logo, app_packname, app_url, app_name and
        // app_comment; the cast is unchecked.
        Map<String, String> mapdata = (Map<String, String>) data.get(position);
        FinalBitmap.create(activity).display(cacheview.Image1, mapdata.get("app_logo"));
        // One listener instance serves every row, so the row's map rides on the ImageView tag to
        // tell onClick which app was tapped.
        cacheview.Image1.setTag(mapdata);
        cacheview.Image1.setOnClickListener(this);

        return item;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks from the view with id imageView are handled; any other id is ignored.
        if (id == R.id.imageView) {
            Map<String, String> tagdata = (Map<String, String>) v.getTag();
            doStartApplicationWithPackageName(tagdata);
        }
    }

    /**
     * 打开指定包名的apk
     *
     */
    private void doStartApplicationWithPackageName(Map<String, String> tagdata) {
        PackageInfo packageinfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed;
            // catching it leaves packageinfo null, which selects the download branch below.
            packageinfo = activity.getPackageManager().getPackageInfo(tagdata.get("app_packname"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Not installed: opens DownWebAcitivity with the app's url, name and comment as extras,
        // then returns without trying to launch anything.
        if (packageinfo == null) {
            Intent intent = new Intent();
            intent.setClass(activity, DownWebAcitivity.class);
            intent.putExtra("intenturlkey", tagdata.get("app_url"));
            intent.putExtra("appname", tagdata.get("app_name"));
            intent.putExtra("apptext", tagdata.get("app_comment"));
            activity.startActivity(intent);
            return;
        }
        // create the intent with the default start activity for the specified package
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the launcher query to the installed package returns only that app's entry
        // activities.
        intent.setPackage(packageinfo.packageName);

        // verify there is an Activity to launch
        final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> it = apps.iterator();
        // Only the first resolved launcher activity is used; if none resolves, the method does
        // nothing.
        ResolveInfo iterator = it.hasNext() ? it.next() : null;
        if (iterator != null) {
            String packageName = iterator.activityInfo.packageName;
            String className = iterator.activityInfo.name;
            // create intent to start new activity
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            // An explicit component built from the resolved activity's package and class names
            // targets exactly that activity.
            ComponentName cn = new ComponentName(packageName, className);
            intent2.setComponent(cn);
            // start the activity
            activity.startActivity(intent2);
        }
    }

}
