/*
 * Drives a RecyclerView of VoiceBean posts. Each row shows the title, type, an optional user-type
 * label, the author's name and round avatar, and a shortened body. The base class supplies the
 * inflater and the mList data, and it calls onCreateContentItemViewHolder and
 * onBindContentItemView for content rows. The adapter itself is the click listener of each row's
 * r1 layout. A tap turns the row's bean into a NatigationpageBean and opens JZWenContentActivity
 * with it.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.bean.NatigationpageBean;
import com.solmelix.bean.VoiceBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.uitl.Sharedpreference;

public class UserZuowenTypeAdapter extends BaseRclvAdapter<VoiceBean> implements android.view.View.OnClickListener{

    Context mContext;

    public UserZuowenTypeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_push_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        VoiceBean Bean = mList.get(position);
        holder1.textview1.setText(Bean.title);
        holder1.textview2.setText(Bean.type);
         if(!TextUtils.isEmpty(Bean.typeUser)){
             holder1.T2.setVisibility(View.VISIBLE);
             holder1.T2.setText(Bean.typeUser);
         }else{
             holder1.T2.setVisibility(View.GONE);
         }
        // The name and avatar are reset, and any pending Glide request on the avatar is cleared,
        // before loading. This way a recycled holder neither keeps nor later receives the previous
        // post's author image.
        holder1.T1.setText("");
        Glide.with(mContext).clear(holder1.simpleDraweeView);
        holder1.simpleDraweeView.setImageDrawable(null);
        try {
            if(Bean.user!=null){
                 holder1.T1.setText(Bean.user.nickname);
            // Sex "1" falls back to the boy default icon on a load error, and any other value
            // falls back to the girl icon; both are cropped to a circle. A null sex throws here
            // and is logged, which leaves the name set but the avatar empty.
            if (Bean.user.sex.equals("1")) {
                Glide.with(mContext).load(Bean.user.image).error(R.mipmap.icon_def_boy)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).
                        into(holder1.simpleDraweeView);
            } else {
                Glide.with(mContext).load(Bean.user.image).error(R.mipmap.icon_def_grils)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).
                        into(holder1.simpleDraweeView);
            }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Shows content without its last five characters. For example, 12 characters show the
            // first 7. Null content or content shorter than 5 throws, is logged and leaves the
            // text empty.
            holder1.textview3.setText(Bean.content.subSequence(0, Bean.content.length() - 5));
        } catch (Exception e) {
            e.printStackTrace();
            holder1.textview3.setText("");
        }
        // The bean goes into the tag of R1 so the single shared onClick can tell which row was
        // tapped.
        holder1.R1.setTag(Bean);
        holder1.R1.setOnClickListener(this);
       // When the stored adview_tag flag is true, the ad layout is hidden at every position. When
       // the flag is false, its visibility is left as the layout or an earlier binding set it.
       if(Sharedpreference.getinitstance(mContext).getBooleanf("adview_tag")){
             if(position==5||position==25||position==50){
                 holder1.L2.setVisibility(View.GONE);
             }else{
                 holder1.L2.setVisibility(View.GONE);
             }
       }
    }


    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from r1 are handled. The post id becomes text and its title becomes name in
        // the bean passed under intnetvalue. A failure to start the screen is logged.
        if (v.getId() == R.id.r1) {
            VoiceBean Vbean = (VoiceBean) v.getTag();
            NatigationpageBean bean = new NatigationpageBean();
            bean.text = Vbean.id;
            bean.name = Vbean.title;
            try {
                Intent inent = new Intent();
                inent.putExtra("intnetvalue", bean);
                inent.setClass(mContext, JZWenContentActivity.class);
                mContext.startActivity(inent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, and hides the moreLayout section
     * for every row of this adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        android.widget.LinearLayout L2;
        TextView textview1, textview2, textview3, textview4,T1,T2;
        ImageView simpleDraweeView;
        RelativeLayout R1;
        public MyViewHolder(View convertView) {
            super(convertView);
            textview1 = (TextView) convertView.findViewById(R.id.textView1);
            textview2 = (TextView) convertView.findViewById(R.id.textView2);
            textview3 = (TextView) convertView.findViewById(R.id.textView3);
            textview4 = (TextView) convertView.findViewById(R.id.textView4);
            T1 = (TextView) convertView.findViewById(R.id.textname);
            T2 = (TextView) convertView.findViewById(R.id.usetypeView);
            R1 = (RelativeLayout) convertView.findViewById(R.id.r1);
            simpleDraweeView=(ImageView)convertView.findViewById(R.id.user_icon);
            L2=(android.widget.LinearLayout)convertView.findViewById(R.id.adviewlyout);
            convertView.findViewById(R.id.moreLayout).setVisibility(View.GONE);
        }
    }
}
