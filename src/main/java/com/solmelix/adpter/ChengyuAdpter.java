/*
 * Shows ZuoWenBean entries (title, content, image) in a list with a native ad layout inserted at
 * every 15th position; getCount and getView share the same arithmetic to turn list positions into
 * data indexes. Image paths that do not start with "http" are prefixed with a fixed host before
 * loading. Tapping an entry opens YeshiWebActivity with the entry's purl and title as the
 * intnetvalue and intnetvalue_key extras.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.YeshiWebActivity;

import net.tsz.afinal.FinalBitmap;

public class ChengyuAdpter extends JAdapter{
    CacheView holder;
    private FinalBitmap bitmapUtils;
    public void setbitmapmothed(FinalBitmap bitmapUtils){
        this.bitmapUtils=bitmapUtils;
    }
    /**
     * Example with 30 entries: 30 + 28 / 14 = 32 rows, with ads at rows 15 and 30, and row 31
     * showing entry 29. With 0 or 1 entries, Java's truncating division makes (n - 2) / 14 equal
     * 0, so no ad row is added.
     */
    @Override
    public int getCount() {
        // the ad rows come on top of the entries: one after the first 15, then one after every 14
        return super.getCount() + (super.getCount() - 2) / 14;
    }

    @Override
    public View getView(int position, View baseview, ViewGroup parent) {
        // 每隔 15 条插入一个原生广告位
        if(position!=0&&position%15==0){
            // Positions 15, 30, 45 and so on return the ad layout, and the entries after it move
            // down one row each.
            ViewGroup item= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_native,null);
            return item;
        }

        ViewGroup item=null;
        if(null==null){
            item= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.chengyu_item,null);
            holder = new CacheView();
            holder.textview1= item.findViewById(R.id.text1);
            holder.textview2= item.findViewById(R.id.text2);
            holder.textview3= item.findViewById(R.id.text3);
            holder.imageview1= item.findViewById(R.id.imageView1);
            holder.L1=item.findViewById(R.id.l1);
            item.setTag(holder);
        }
        holder = (CacheView) item.getTag();
        // This subtracts the number of ad rows before this position, for example row 16 gives 16 -
        // 1 = 15 and row 31 gives 31 - 2 = 29.
        ZuoWenBean value = (ZuoWenBean)data.get(position - position / 15);
        holder.textview1.setText(value.title);
        holder.textview2.setText(value.content);
        // The third text line is always cleared for entries.
        holder.textview3.setText("");
        holder.textview1.setVisibility(View.VISIBLE);
        holder.L1.setTag(value);

        // A null imagepath throws inside the try; the exception is printed and the row keeps the
        // layout's own image.
        try{
            if(value.imagepath.startsWith("http")){
                FinalBitmap.create(activity).display(holder.imageview1,value.imagepath);
            }else{
                FinalBitmap.create(activity).display(holder.imageview1,"http://i.qulishi.com"+ value.imagepath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The listener reads the bean from the tag at click time, so it opens the entry bound to
        // this row.
        holder.L1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inent = new Intent();
                inent.putExtra("intnetvalue",((ZuoWenBean)v.getTag()).purl);
                inent.putExtra("intnetvalue_key",((ZuoWenBean)v.getTag()).title);

                inent.setClass(activity, YeshiWebActivity.class);
                activity.startActivity(inent);
            }
        });

        return item;
    }

}
