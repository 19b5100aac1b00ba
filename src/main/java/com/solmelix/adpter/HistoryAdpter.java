/*
 * Lists recently read entries, each stored as ContentValues with the keys Name, image, real_html,
 * option and c_Name. Tapping a row builds either a CourseDetail for ChapterActivity or an Article
 * for ContentActivity, depending on whether option is blank. Both paths also send the row's values
 * as intentkey_mark. A long press on a row offers a delete entry, and getItems exposes the stored
 * list. setItems and setActivity must be called before the list lays out.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.Article;
import com.solmelix.model.CourseDetail;
import com.solmelix.ui.history.ChapterActivity;
import com.solmelix.ui.history.ContentActivity;
import com.solmelix.uitl.DensityUtil;
import com.umeng.umcrash.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HistoryAdpter extends RecyclerView.Adapter<HistoryAdpter.HistoryViewHolder> implements View.OnClickListener {
    private List<ContentValues> items;
    private Activity activity;

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_book, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        final ContentValues values = items.get(position);
        holder.titleView.setText(values.getAsString("Name"));
        try {
            FinalBitmap.create(activity).display(holder.imageView, values.getAsString("image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row carries its whole ContentValues as its tag, so onClick can rebuild either target
        // from it.
        holder.itemLayout.setTag(items.get(position));
        holder.itemLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_item) {
            ContentValues values = (ContentValues) v.getTag();
            Intent intent = new Intent();
            CourseDetail beandata = new CourseDetail();
            Article cData = new Article();
            beandata.jtitle = values.getAsString("Name");
            beandata.jstarthtml = values.getAsString("real_html");

            // A blank option sends a CourseDetail built from Name and real_html to
            // ChapterActivity. Otherwise option becomes the article html, with c_Name as its
            // title, and ContentActivity opens directly. Both objects are created on every tap,
            // but only one is sent.
            if (DensityUtil.isBlank(values.getAsString("option"))) {
                intent.putExtra("intentkey_mark", values);
                intent.putExtra("INTENTKEY_flag", beandata);
                intent.setClass(activity, ChapterActivity.class);
            } else {
                cData.jtitle = values.getAsString("c_Name");
                cData.jhtml = values.getAsString("option");
                intent.putExtra("intentkey_mark", values);
                intent.putExtra("intentkey_value", cData);
                intent.setClass(activity, ContentActivity.class);
            }
            // The host activity is not finished, so going back returns to this list.
            activity.startActivity(intent);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView titleView;
        RelativeLayout itemLayout;
        ImageView imageView;

        public HistoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            // Registers the holder so that a long press on the row builds its menu.
            itemLayout.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("从最近阅读中");
            // Passes the pressed row as the item's action view, and that row's tag holds its
            // ContentValues.
            menu.add(0, R.id.deletemenuitem, 0, R.string.delete).setActionView(v);
        }
    }

    public void setItems(List<ContentValues> jdata) {
        this.items = jdata;
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

    /**
     * Returns the stored list itself, so any change made through it is what the adapter counts and
     * binds.
     */
    public List<ContentValues> getItems() {
        return items;
    }
}
