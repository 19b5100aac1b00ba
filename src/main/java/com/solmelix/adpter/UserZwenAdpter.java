/*
 * Lists the user's own works (ChatMessage) with title, a status from istest, type and time.
 * Tapping a row opens JZWenContentActivity with an AppItem built from the id and title. When mark
 * is non-zero, works not in status 1 show a delete icon. The icon opens a full-width confirmation
 * dialog, and confirming sends a delete request; on success, the item is removed from the adapter
 * data and the list refreshes. Works whose status is neither 0 nor 1 also get a long-press menu.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmelix.ui.JZWenContentActivity;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.util.List;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import lib.app.widget.dialog.DeleteDialog;

public class UserZwenAdpter extends BaseQuickAdapter<ChatMessage,BaseViewHolder> implements View.OnClickListener, View.OnCreateContextMenuListener {

    /**
     * 0 hides every delete icon. Any other value shows it for all works except those with istest
     * 1.
     */
    public int mark = 0;
    Activity activity;

    public UserZwenAdpter(Activity activity , @Nullable List<ChatMessage> data) {
        super(R.layout.layout_user_collect_item, data);
        this.activity = activity;
    }
    public void setMark(int num){
        mark = num;
        // Rebinding all rows makes convert apply the new mark to the visible rows.
        notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The delete icon's tag is the bound ChatMessage. A tap asks for confirmation instead
            // of deleting directly.
            case R.id.collect_delet :
                ChatMessage xbean = (ChatMessage)v.getTag();
                showDeleteDialog(xbean);
                break;
            case R.id.item_zwen_layout :
                ChatMessage Vbean = (ChatMessage) v.getTag();
                AppItem bean = new AppItem();
                bean.text = Vbean.id;
                bean.name = Vbean.title;
                try{
                    Intent inent = new Intent();
                    inent.putExtra("intnetvalue",bean);
                    inent.setClass(activity,JZWenContentActivity.class);
                    activity.startActivity(inent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage Bean) {
        TextView textview1 = helper.getView(R.id.item_zwen_title);
        TextView textview2 = helper.getView(R.id.item_zwen_istest);
        TextView textview3 = helper.getView(R.id.item_zwen_pc_typr);
        TextView textview4 = helper.getView(R.id.item_zwen_time);
        ImageView Image1 = helper.getView(R.id.collect_delet);
        RelativeLayout R1 = helper.getView(R.id.item_zwen_layout);
        textview1.setText(Bean.title);
        // The menu listener is cleared first because holders are recycled. Otherwise a row that
        // once showed a work with status 2 would keep its long-press menu.
        R1.setOnCreateContextMenuListener(null);
        // istest must parse as an int, or NumberFormatException is thrown. "0" and "1" pick the
        // first two labels and colours; any other number, such as 2, picks the third and enables
        // the context menu.
        if(Integer.parseInt(Bean.istest)== 0){
            textview2.setText(R.string.like_zuowen_01);
            textview2.setTextColor(activity.getResources().getColor(R.color.up_zuowen_01));
        }else if(Integer.parseInt(Bean.istest)==1){
            textview2.setText(R.string.like_zuowen_02);
            textview2.setTextColor(activity.getResources().getColor(R.color.not_up_zuowen_01));
        }else{
            textview2.setText(R.string.like_zuowen_03);
            textview2.setTextColor(activity.getResources().getColor(R.color.not_up_zuowen_02));
            R1.setOnCreateContextMenuListener(this);
        }
        try{
            //设置文章的类型
            textview3.setText(Bean.type);
        }catch (Exception e){
            e.printStackTrace();
        }
        textview4.setText(Bean.time);
        R1.setTag(Bean);
        R1.setOnClickListener(this);
        // For example, mark 1 with istest "1" hides the icon, while mark 1 with istest "0" shows
        // it.
        if(mark == 0){
            Image1.setVisibility(View.GONE);
        }else{
            if(Integer.parseInt(Bean.istest)==1){
                Image1.setVisibility(View.GONE);
            }else{
                Image1.setVisibility(View.VISIBLE);
            }
        }
        Image1.setTag(Bean);
        Image1.setOnClickListener(this);
    }

    /**
     * 显示删除的dialog
     * @param Vbean 要删除的作品
     */
    private void showDeleteDialog(final ChatMessage Vbean){
        // The dialog is shown before its window attributes are read, then widened to the display
        // width.
        final DeleteDialog dialog = new DeleteDialog(activity, R.style.share_dialog);
        dialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.setonclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the asynchronous request is sent, not when it
                // finishes.
                deleteItem(Vbean);
                dialog.cancel();
            }
        });
    }

    /**
     * 删除我的创作的作品
     * @param itembean 要删除的作品
     */
    private void deleteItem(final ChatMessage itembean){
        // The work id is appended to the query string as is.
        String url = "http://app.example/Zuowen/Service/deletlezwen.php?id="+itembean.id;
        HttpMannanger.getSafeHttp(activity, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                // Removes the same instance that was bound, then rebinds every row. The failure
                // callbacks leave the list unchanged.
                getData().remove(itembean);
                notifyDataSetChanged();
            }

            @Override
            public void onBackListenerFailer(Object o) {

            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        // The row view is attached as the action view so the menu's selection handler can reach
        // the row and its ChatMessage tag.
        menu.add(0, R.id.delete, 0, "删除").setActionView(v);
        menu.add(0, R.id.exit_button, 0, "退出").setActionView(v);
    }

}
