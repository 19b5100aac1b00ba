/*
 * Builds one row per VoiceBean for a message list, showing the sender line (ipstr plus ip),
 * content, time and an avatar loaded with FinalBitmap or a default icon. When a bean's jdata holds
 * JSON, it is parsed into a second VoiceBean and a second inflated row is appended inside the
 * first row's L1 container. The reply button (bview) in either row carries its own bean as a tag,
 * and this adapter's onClick passes that bean to the BackhuifuViewListener registered through
 * setBackhuifuViewListener.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.bean.VoiceBean;
import com.solmelix.imageku.R;
import com.solmelix.ui.iterp.BackhuifuViewListener;

import net.tsz.afinal.FinalBitmap;

public class ChatAdpter extends JAdapter implements View.OnClickListener{
    private CacheView cacheview;

    @Override
    public View getView(int position, View baseview, ViewGroup parent) {

        // 每次都重新创建条目，因为回复内容会被追加到 L1 中
        ViewGroup item=null;
        if(item==null){
            item= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.chat_item_ui,null);
            cacheview = new CacheView();
            cacheview.TOne = item.findViewById(R.id.textView1);
            cacheview.TTwo = item.findViewById(R.id.textView2);
            cacheview.TThree = item.findViewById(R.id.textView3);
            cacheview.Image1 = item.findViewById(R.id.imageView1);
            cacheview.L1 = item.findViewById(R.id.pview_);
            cacheview.T1=item.findViewById(R.id.bview);
            item.setTag(cacheview);
        }else{
            cacheview = (CacheView) item.getTag();
        }

        // The cast assumes every element of data is a VoiceBean; any other type throws
        // ClassCastException here.
        VoiceBean msgbean = (VoiceBean) data.get(position);
        cacheview.TOne.setText(msgbean.ipstr+"  "+msgbean.ip);
        cacheview.TTwo.setText(msgbean.content);
        cacheview.TThree.setText(msgbean.time);
        cacheview.T1.setTag(msgbean);
        cacheview.T1.setOnClickListener(this);
        if(!isEmpty(msgbean.image)){
            FinalBitmap.create(activity).display(cacheview.Image1,msgbean.image);
        }else{
            cacheview.Image1.setImageResource(R.drawable.defult_icon);
        }
        // The literal text "null" is treated the same as an empty jdata, so no nested row is
        // added.
        if(!isEmpty(msgbean.jdata)&&!msgbean.jdata.equals("null")){
            View childview= activity.getLayoutInflater().inflate(R.layout.chat_item_ui,null);
            // The nested row reuses chat_item_ui, so it has the same ids as the outer row and is
            // looked up on childview, not item.
            VoiceBean data = JSON.parseObject(msgbean.jdata, VoiceBean.class);
            cacheview.L1.addView(childview);
            TextView TOne = childview.findViewById(R.id.textView1);
            TextView TTwo  = childview.findViewById(R.id.textView2);
            TextView TThree  = childview.findViewById(R.id.textView3);
            TextView T1 =childview.findViewById(R.id.bview);
            TOne.setText(data.ipstr+"  "+data.ip);
            TTwo.setText(data.content);
            TThree.setText(data.time);
            T1.setTag(data);
            T1.setOnClickListener(this);
            // A nested bean whose cid parses to a nonzero number hides its reply button, while an
            // empty cid or "0" keeps it visible; a cid that is not a number throws
            // NumberFormatException out of getView.
            if(!isEmpty(data.cid)&& Integer.parseInt(data.cid)!=0)
                T1.setVisibility(View.GONE);
            else
                T1.setVisibility(View.VISIBLE);
            ImageView imageview1= childview.findViewById(R.id.imageView1);
            if(!isEmpty(data.image)){
                FinalBitmap.create(activity).display(imageview1,data.image);
            }else{
                imageview1.setImageResource(R.drawable.defult_icon);
            }
        }
        return item;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bview:
                // The tag is the outer bean or the parsed nested bean, depending on which row's
                // button was tapped.
                VoiceBean msgbean= (VoiceBean) v.getTag();
                // With no listener registered, the tap does nothing.
                if(bl!=null)
                    bl.backhuifulistener(msgbean);
                break;
        }
    }

    private BackhuifuViewListener bl;
    public void setBackhuifuViewListener(BackhuifuViewListener l){
        bl=l;
    }
}
