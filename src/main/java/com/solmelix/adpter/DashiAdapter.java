/*
 * Lists entries with content, chat, location and time texts, plus an image loaded from a fixed
 * host prefix followed by the entry's image name. Tapping the image opens a PhotoDialog for the
 * same URL, widened to the screen width. setItems and setActivity must be called before the list
 * lays out, because counting, inflating and binding read them directly.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.model.ContentItem;
import com.solmelix.view.PhotoDialog;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DashiAdapter extends RecyclerView.Adapter<DashiAdapter.DashiViewHolder> implements View.OnClickListener {
    private List<ContentItem> items;
    private Activity activity;

    @Override
    public DashiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_dashi_item, parent, false);
        return new DashiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashiViewHolder holder, int position) {
        final ContentItem databean = items.get(position);
        holder.contentView.setText(databean.content);
        holder.chatView.setText(databean.chat);
        // Joins the location string and the ip with two spaces between them.
        holder.ipView.setText(databean.ipstr + "  " + databean.ip);
        holder.timeView.setText(databean.time);

        // The URL is the prefix with the image name appended after its trailing slash. The same
        // string is stored as the tag, so the dialog opens exactly the image shown in the row.
        FinalBitmap.create(activity).display(holder.imageView, "http://images.example/" + databean.image);
        holder.imageView.setTag("http://images.example/" + databean.image);
        holder.imageView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView1) {
            // The tag holds the URL string set during binding, so toString returns it unchanged.
            showImageDialog(v.getTag().toString(), activity);
        }
    }

    class DashiViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView chatView;
        TextView ipView;
        ImageView imageView;
        TextView timeView;

        public DashiViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.text1);
            chatView = (TextView) view.findViewById(R.id.text2);
            ipView = (TextView) view.findViewById(R.id.text3);
            imageView = (ImageView) view.findViewById(R.id.imageView1);
            timeView = (TextView) view.findViewById(R.id.text4);
        }
    }

    public void setItems(List<ContentItem> jdata) {
        this.items = jdata;
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    private void showImageDialog(String url, Context context) {
        PhotoDialog dialog = new PhotoDialog(context);
        // The dialog is shown before its window width is changed, and setAttributes is then called
        // so the new width takes effect on the visible window.
        dialog.show();
        dialog.showImage(url);

        // 获取Dialog的window窗口对象
        WindowManager windowManager = activity.getWindowManager();
        // The screen size comes from the adapter's activity field rather than from the context
        // passed in.
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置dialog的宽度为当前手机屏幕的宽度
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
    }
}
