/*
 * Maps each position below getCount(), which is one more than data.size(), to a ContentValues row
 * (title, imagepath, url, activity, id), and the last position to an "add" cell that starts
 * GuidActivity. A long press builds the popup in dispopuview and copies the row's ContentValues
 * onto its options. onClick then handles those options: l1 sends a shortcut broadcast through
 * addShortcut, and l2 removes the row and writes mark 0 to guids through SqlHelper. onClick always
 * dismisses popupWindow, so it relies on dispopuview having run first. When the target activity
 * cannot be started, disDataPupuwindow shows a TipDialog stretched to the display width.
 */
package com.solmelix.adpter;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.db.SqlHelper;
import com.solmelix.imageku.R;
import com.solmelix.irp.OnAdViewCustomClickLinster;
import com.solmelix.ui.GuidActivity;
import com.solmelix.ui.ThemUI;
import com.solmelix.widget.TipDialog;

/**
 * Grid of subscribed entries from the guids table plus a trailing "add" cell. A tap opens
 * com.solmelix.ui.<activity>. A long press shows a popup to add a home-screen shortcut or to
 * unsubscribe.
 */
public class DyueAdpter extends JAdapter implements View.OnClickListener{
    /**
     * Holds only the most recently shown popup, which onClick dismisses.
     */
    private PopupWindow popupWindow;
    CacheView holder;
    OnAdViewCustomClickLinster mLinster;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView=activity.getLayoutInflater().inflate(R.layout.dyue_item,null);
            holder = new CacheView();
            holder.imageview1= convertView.findViewById(R.id.imageView1);
            holder.imageview2=convertView.findViewById(R.id.imageView2);
            holder.R1=convertView.findViewById(R.id.l1);
            holder.textview1=convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }

        holder = (CacheView)convertView.getTag();
        holder.imageview2.setTag(position);

        // 最后一项为“添加”入口
        if(getCount()-position==1){
            holder.textview1.setVisibility(View.VISIBLE);
            holder.textview1.setText("添加");
            holder.imageview1.setVisibility(View.GONE);
            holder.imageview2.setVisibility(View.GONE);
            // Of the two visibility calls on imageview1 the later one wins, so the add icon is
            // shown.
            holder.imageview1.setVisibility(View.VISIBLE);
            holder.imageview1.setImageResource(R.mipmap.add_withdraw_icon);
            // A recycled view may come from a data row, so its long-press popup listener must be
            // cleared here.
            holder.R1.setOnLongClickListener(null);
            holder.R1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inent = new Intent();
                    inent.setClass(activity, GuidActivity.class);
                    activity.startActivity(inent);
                }
            });
           return convertView;
        }

        ContentValues value = (ContentValues) data.get(position);
        holder.textview1.setText(value.getAsString("title"));
        holder.textview1.setVisibility(View.VISIBLE);
        // Visibility is set again because this view may be a recycled add cell.
        holder.imageview2.setVisibility(View.GONE);
        holder.imageview1.setVisibility(View.VISIBLE);
        Glide.with(activity).load(value.getAsString("imagepath")).into(holder.imageview1);
        // Both listeners below read the row from this tag at event time, and dispopuview copies it
        // onto the popup options.
        holder.R1.setTag(value);
        holder.R1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                dispopuview(v);
                return true;
            }
        });
        holder.R1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                Intent inent = new Intent();
                inent.putExtra("intnetvalue",((ContentValues)v.getTag()).getAsString("url"));
                inent.putExtra("intnetvalue_key",((ContentValues)v.getTag()).getAsString("title"));
                // The target class is com.solmelix.ui. plus the row's activity column. If it cannot be
                // started, the tip dialog is shown instead.
                inent.setClassName(activity.getPackageName(),"com.solmelix.ui."+((ContentValues)v.getTag()).getAsString("activity"));
                activity.startActivity(inent);
                }catch(Exception e){
                    disDataPupuwindow();
                    e.printStackTrace();
                }
            }
        });


        return convertView;
    }

    @Override
    public int getCount() {
        return data.size()+1;
    }

//自定义弹出窗口
    private void dispopuview(View v){
        View view = activity.getLayoutInflater().inflate(R.layout.p_dyue_1, null);

        ThemUI t = new ThemUI();
        t.setpviewbgcolor(view.findViewById(R.id.lbg),activity);


        view.findViewById(R.id.l1).setOnClickListener(this);
        view.findViewById(R.id.l2).setOnClickListener(this);
        // image1 has no case in onClick, so tapping it only dismisses the popup.
        view.findViewById(R.id.image1).setOnClickListener(this);
        // Both options carry the same ContentValues, so onClick knows which row the popup belongs
        // to.
        view.findViewById(R.id.l1).setTag(v.getTag());
        view.findViewById(R.id.l2).setTag(v.getTag());
        TextView tview=((TextView)view.findViewById(R.id.timeview));
        tview.setText(""+((ContentValues)v.getTag()).getAsString("title"));
        tview.setTextColor(activity.getResources().getColor(R.color.white));

        // 创建一个popwindow对象
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow only closes on an outside touch or the back key
        // if it has a background drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popWindow的显示界面
        popupWindow.showAtLocation(activity.findViewById(R.id.list), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
         switch(v.getId()){
             case R.id.l1:
                 ContentValues value=(ContentValues) v.getTag();
                 addShortcut(value.getAsString("title"),value);
                 break;
             case R.id.l2:
                 ContentValues value2=(ContentValues) v.getTag();
                 // ContentValues compares by content, so this removes the first row with equal
                 // values, and the list is redrawn before the database write.
                 data.remove(value2);
                 notifyDataSetChanged();
                 // mark is set on the same object that was removed, so the update writes the row's
                 // current values with mark 0 to guids, keyed by its id.
                 value2.put("mark",0);
                 SqlHelper.getinitstanc(activity).baseUpdate(value2,"guids",value2.getAsString("id"));

                 break;
         }
         // This runs for every clicked popup view, including image1.
         popupWindow.dismiss();
    }

    private void addShortcut(String name, ContentValues values) {
        // 创建快捷方式的intent广播
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 添加快捷名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        // 快捷图标
        // 使用Intent.ShortcutIconResource类把图片资源转换成Parcelable类型，这样Intent就能传递了
        ComponentName comp = new ComponentName(activity.getPackageName(), "." +activity. getLocalClassName());

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));

        // The icon is the app's own launcher mipmap, not the row's image.
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_luncher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 快捷点击intent
        Intent intent3 = new Intent();
        // The package name is a fixed string here, while the tap handler in getView uses
        // getPackageName().
        intent3.setClassName("com.solmelix.imageku", "com.solmelix.ui."+values.getAsString("activity"));
        // A row without a url key gets an empty string rather than null.
        intent3.putExtra("intnetvalue", values.containsKey("url")?values.getAsString("url"):"");
        intent3.putExtra("intnetvalue_key", name);

        // This uses the same key as above, so it replaces the main-activity intent. The shortcut
        // opens com.solmelix.ui.<activity> in the com.solmelix.imageku package directly.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent3);
        // The shortcut is only created if the launcher handles the INSTALL_SHORTCUT broadcast.
        activity.sendBroadcast(shortcut);
    }

    //显示提示对话框
    private void disDataPupuwindow() {

        TipDialog dialog = new TipDialog(activity,R.style.MyDialog);

        dialog.show();

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The attributes are read and applied after show(), so the visible dialog is resized to
        // the full display width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = (int)display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);
    }

    public void setOnAdViewClickLinster(OnAdViewCustomClickLinster linster){
        mLinster=linster;
    }

}
