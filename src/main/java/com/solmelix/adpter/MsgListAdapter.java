/*
 * Renders chat messages as list rows and reports taps on a row's action view to a registered
 * DataListener. getView reads each ChatMessage from the inherited data list and fills the row.
 * When the message carries a nested message as JSON in jdata, getView parses it and appends a
 * second copy of the same row layout inside the first. Both the outer and the nested action views
 * carry their own message as a tag and use this adapter as click handler, so onClick hands the
 * listener whichever message belongs to the tapped view.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ViewHolder2;
import com.solmelix.ui.iterp.DataListener;

import net.tsz.afinal.FinalBitmap;

public class MsgListAdapter extends ActivityDataAdapter implements View.OnClickListener {
    private ViewHolder2 holder;
    private DataListener listener;
	@Override
	public View getView(int position, View baseview, ViewGroup parent) {
		ViewGroup item = null;
		// item is always null at this point, so every call inflates a fresh row and the passed-in
		// view is never reused.
		if (item == null) {
			item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.chat_item_ui, null);

			holder = new ViewHolder2();
			holder.nameText = (TextView) item.findViewById(R.id.text1);
			holder.statusText = (TextView) item.findViewById(R.id.text2);
			holder.actionText = (TextView) item.findViewById(R.id.text3);

			holder.arrowImage = (ImageView) item.findViewById(R.id.imageView1);
			holder.contentLayout = (LinearLayout)item.findViewById(R.id.pview_);
			holder.countText = item.findViewById(R.id.bview);
			item.setTag(holder);
		}
		holder = (ViewHolder2) item.getTag();
		ChatMessage msgbean=( ChatMessage)data.get(position);
		holder.nameText.setText(msgbean.ipstr+"  "+msgbean.ip);
		holder.statusText.setText(msgbean.content);
		holder.actionText.setText(msgbean.time);
		holder.countText.setTag(msgbean);
		holder.countText.setOnClickListener(this);
		if (!isBlank(msgbean.image)) {
			FinalBitmap.create(activity).display(holder.arrowImage, msgbean.image);
		} else {
			holder.arrowImage.setImageResource(R.drawable.defult_icon);
		}
		// The literal text "null" is treated like a blank value, so no nested row is built for it.
		if(!isBlank(msgbean.jdata)&&!msgbean.jdata.equals("null")){
			View childview = activity.getLayoutInflater().inflate(R.layout.chat_item_ui, null);
			ChatMessage bean = JSON.parseObject(msgbean.jdata,ChatMessage.class);
			holder.contentLayout.addView(childview);
			TextView  TOne=(TextView)childview.findViewById(R.id.text1);
			TextView  TTwo=(TextView)childview.findViewById(R.id.text2);
			TextView  TThree=(TextView)childview.findViewById(R.id.text3);
			TextView  T1=(TextView)childview.findViewById(R.id.bview);
			TOne.setText(bean.ipstr + "  " + bean.ip);
			TTwo.setText(bean.content);
			TThree.setText(bean.time);
			T1.setTag(bean);
			T1.setOnClickListener(this);
			// The nested action view stays visible only when cid is blank or parses to 0, so "0"
			// shows it and "7" hides it; a non-numeric cid makes parseInt throw.
			if(isBlank(bean.cid)||Integer.parseInt(bean.cid)==0){
				T1.setVisibility(View.VISIBLE);

			}else {
				T1.setVisibility(View.GONE);
			}
			ImageView imageview1=(ImageView) childview.findViewById(R.id.imageView1);
			if (!isBlank(bean.image)) {
				FinalBitmap.create(activity).display(imageview1, bean.image);
			} else {
				imageview1.setImageResource(R.drawable.defult_icon);
			}
		}
		return item;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The outer and nested action views share this id because both come from chat_item_ui,
            // so taps on either land here.
            case R.id.bview:
               ChatMessage msgbean=( ChatMessage) v.getTag();
                if(listener!=null){
                    listener.onResult(msgbean);
                }
                break;
        }
    }
    public void setListener(DataListener l) {
        this.listener = l;
    }
}
