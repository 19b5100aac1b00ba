/*
 * Binds ChatMessage posts into home_push_item rows of a RecyclerView, using the inflater and
 * dataList inherited from BaseRclvAdapter. Each bind fills the title, type, a trimmed content
 * preview and the time. It shows the author's nickname and circular avatar when a user is attached
 * and tags the root with the message. A tap on the root reads that tag, wraps the message's id and
 * title in an AppItem and opens JZWenContentActivity with it.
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
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.ui.JZWenContentActivity;

public class ZuowenTypeAdapter extends BaseRclvAdapter<ChatMessage> implements View.OnClickListener {
	Context context;
	public ZuowenTypeAdapter(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.home_push_item, parent, false);
		return new ZuowenViewHolder(view);
	}

	@Override
	public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
		ZuowenViewHolder viewHolder = ((ZuowenViewHolder)holder);
		ChatMessage Bean=dataList.get(position);
		viewHolder.title.setText(Bean.title);
		viewHolder.type.setText(Bean.type);
		if(!TextUtils.isEmpty(Bean.typeUser)) {
			viewHolder.typeUser.setVisibility(View.VISIBLE);
			viewHolder.typeUser.setText(Bean.typeUser);
		}else {
			viewHolder.typeUser.setVisibility(View.GONE);
		}
		// Clearing the nickname and the Glide request when there is no user stops a recycled
		// holder from keeping the previous row's author.
		if(Bean.user!=null){
			try{
				viewHolder.nickname.setText(Bean.user.nickname);
				Glide.with(context).load(Bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.avatar);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else {
			viewHolder.nickname.setText("");
			Glide.with(context).clear(viewHolder.avatar);
		}

		// Shows content without its last five characters, so "abcdefgh" becomes "abc". If content
		// is null or shorter than five characters, an exception is thrown and caught, and the text
		// is cleared.
		try{
			viewHolder.content.setText(Bean.content.subSequence(0, Bean.content.length()-5));
		}catch (Exception e){
			viewHolder.content.setText("");
			e.printStackTrace();
		}

		viewHolder.time.setText(Bean.time);
		viewHolder.root.setTag(Bean);
		viewHolder.root.setOnClickListener(this);
		// Runs only when the adview_tag preference is true, and every case, including 5, 25 and
		// 50, hides adLayout, so the position has no effect; with the preference false, the
		// visibility stays as the layout or an earlier bind set it.
		if(PrefsHelper.getInstance(context).getBoolean("adview_tag")){
			switch (position){
				case 5:
					viewHolder.adLayout.setVisibility(View.GONE);
					break;
				case 25:
					viewHolder.adLayout.setVisibility(View.GONE);
					break;
				case 50:
					viewHolder.adLayout.setVisibility(View.GONE);
					break;
				default:
					viewHolder.adLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * A single view type for all rows, so onCreateHolder ignores viewType.
	 */
	@Override
	public int getViewType(int position) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case  R.id.rl_item:
				ChatMessage Vbean=( ChatMessage)v.getTag();
				AppItem bean=new  AppItem();
				// The id goes into text and the title into name, and the wrapped item is the only
				// extra the content screen receives.
				bean.text=Vbean.id;
				bean.name=Vbean.title;
				// Failures while building or starting the intent are logged, and the tap then does
				// nothing further.
				try{
					Intent inent = new Intent();
					inent.putExtra("intnetvalue", bean);
					inent.setClass(context, JZWenContentActivity.class);
					context.startActivity(inent);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	class ZuowenViewHolder extends RecyclerView.ViewHolder {
		TextView  title,type,content,time;
		TextView  nickname,typeUser;
		RelativeLayout root;
		LinearLayout   adLayout;
		ImageView avatar;
		public ZuowenViewHolder(View convertView) {
			super(convertView);
			title=convertView.findViewById(R.id.text1);
			type=convertView.findViewById(R.id.text2);
			time=convertView.findViewById(R.id.text4);
			content=convertView.findViewById(R.id.text3);
			nickname=convertView.findViewById(R.id.textname);
			typeUser=convertView.findViewById(R.id.usetypeView);
			root=convertView.findViewById(R.id.rl_item);
			avatar=convertView.findViewById(R.id.user_icon);
			adLayout=convertView.findViewById(R.id.adviewlyout);
		}
	}
}
