/*
 * Lists ChatMessage titles. Tapping a row opens MinyanInfoActiviy with an AppItem built from the
 * message's name and title. When the saved preference "adview_tag" is true, each bind shows the
 * row's ad container at positions 5 and 10 and hides it everywhere else. The constructor's Context
 * is used both to read that preference and to start the screen.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.ui.MinyanInfoActiviy;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.R;

public class MinYanAdapter extends BaseRclvAdapter<ChatMessage> implements View.OnClickListener
{
	Context context;
	public MinYanAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		View view=inflater.inflate(R.layout.minyan_item, parent, false);
		return new MinYanHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		MinYanHolder holder1 = (MinYanHolder) holder;
		ChatMessage bean=dataList.get(position);
		holder1.title.setText(bean.title);
		holder1.item.setTag(bean);
		holder1.item.setOnClickListener(this);
		// When the flag is false, the container's visibility is not touched, so it keeps whatever
		// the layout or an earlier bind gave it. With the flag on, the sixth and eleventh rows
		// (positions 5 and 10) show the container.
		if(PrefsHelper.getInstance(context).getBoolean("adview_tag")){
			if(position==5||position==10){
				holder1.adLayout.setVisibility(View.VISIBLE);
			
			}else{
				holder1.adLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemType(int position)
	{
		return 0;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()){
			case R.id.item:
				ChatMessage Vbean= (ChatMessage) v.getTag();
				AppItem bean=new AppItem();
				// Here text receives the message's name, while HomeTjianAdpter fills it from the
				// id.
				bean.text=Vbean.name;
				bean.name=Vbean.title;
				// If the context refuses to start the screen, the exception is printed and the tap
				// has no effect.
				try {
					Intent inent=new Intent();
					inent.putExtra("intnetvalue",bean);
					inent.setClass(context,MinyanInfoActiviy.class);
					context.startActivity(inent);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}


	class MinYanHolder extends RecyclerView.ViewHolder{
		TextView title;
		RelativeLayout item;
		LinearLayout  adLayout;

		public MinYanHolder(View convertView)
		{
			super(convertView);
			title=(TextView)convertView.findViewById(R.id.tv_title);
			item=(RelativeLayout)convertView.findViewById(R.id.item);
			adLayout=(LinearLayout)convertView.findViewById(R.id.ad_container);
		}
	}
}
