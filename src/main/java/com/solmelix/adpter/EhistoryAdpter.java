/*
 * Shows ZuoWenBean entries as an image (loaded with Glide into imageview2) and a title. A single
 * listener (this) serves every row: the row's bean is stored as the l1 tag and read back on tap.
 * The tap opens EdanyuanActivity with purl and title as the intnetvalue and intnetvalue_key
 * extras.
 */
package com.solmelix.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.ZuoWenBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.EdanyuanActivity;

public class EhistoryAdpter extends JAdapter implements View.OnClickListener {
    CacheView holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=activity.getLayoutInflater().inflate(R.layout.e_item_ui,null);
            holder = new CacheView();
            holder.imageview2=convertView.findViewById(R.id.imageView2);
            holder.R1=convertView.findViewById(R.id.l1);
            holder.textview1=convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }
        // For a recycled view the holder comes from the tag set when it was first inflated.
        holder = (CacheView)convertView.getTag();

        ZuoWenBean value = (ZuoWenBean) data.get(position);

        Glide.with(activity).load(value.imagepath).into(holder.imageview2);
        holder.textview1.setText(value.title);
        // The tag is overwritten on each bind, so a recycled row opens the entry it currently
        // shows.
        holder.R1.setTag(value);
        holder.R1.setOnClickListener(this);
        return convertView;
    }

    @Override

    public void onClick(View v) {
        // Only l1 taps are handled, and other ids are ignored.
        switch (v.getId()){
            case R.id.l1:
                Intent inent = new Intent();
                inent.putExtra("intnetvalue",((ZuoWenBean)v.getTag()).purl);
                inent.putExtra("intnetvalue_key",((ZuoWenBean)v.getTag()).title);
                inent.setClass(activity, EdanyuanActivity.class);
                activity.startActivity(inent);
                break;
        }
    }
}
