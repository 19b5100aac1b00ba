/*
 * Shows Article rows with a title and an image loaded from jimageurl through FinalBitmap. Tapping
 * a row opens IntordactionActivity with the Article under "INTENTKEY_flag". The list and the
 * activity come from setData and setActivity. Both are needed before the RecyclerView creates or
 * counts rows, because inflation, image loading and screen starts use the activity, and the count
 * reads the list.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.Article;
import com.solmelix.ui.history.IntordactionActivity;
import com.umeng.umcrash.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SoAdapter extends RecyclerView.Adapter<SoAdapter.SoHolder> implements View.OnClickListener {
    private List<Article> data;
    private Activity activity;
    @Override
    public SoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SoHolder holder=  new SoHolder(LayoutInflater.from(activity).inflate(R.layout.so_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SoHolder holder, int position) {
        holder.title.setText(data.get(position).jtitle);

        try {
         // A FinalBitmap is obtained from create(activity) on every bind, and the image view is
         // looked up again from itemView. If loading fails, the error is printed and the row still
         // gets its title, tag and click listener.
         FinalBitmap fb = FinalBitmap.create(activity);
            fb.display(holder.itemView.findViewById(R.id.image_load),data.get(position).jimageurl);

        }catch (Exception e){
            e.printStackTrace();
        }
        // The Article stored in the tag is cast back in onClick to fill the intent.
        holder.item.setTag(data.get(position));
        holder.item.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // R.id.item is the RelativeLayout kept in the holder. It is the only view that gets
            // this listener.
            case R.id.item:
                Intent intent=new Intent();
                intent.putExtra("INTENTKEY_flag",(Article)v.getTag());
                intent.setClass(activity, IntordactionActivity.class);
                activity.startActivity(intent);
                break;
        }
    }


    class SoHolder extends RecyclerView.ViewHolder {
        TextView title;
       RelativeLayout item;

        public SoHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            ImageView image_load=(ImageView)view.findViewById(R.id.image_load);
            item=(RelativeLayout)view.findViewById(R.id.item);
            CardView card=(CardView)view.findViewById(R.id.card_view);
        }
    }
    /**
     * Keeps the caller's list reference, which every later bind and count reads directly.
     */
    public void setData(List<Article> jdata){
        this.data=jdata;
    }
    public void setActivity(Activity ac){
        this.activity=ac;
    }

    public  List<Article> getData(){
        return this.data;
    }
}
