/*
 * Shows comment replies on a timeline layout, one reply per row. Each row has a round avatar,
 * nickname, gender, content decoded from Base64 when possible, IP, location and time. An ad block
 * appears at position 1 when "adview_tag" is set. setData and setActivity supply the list and the
 * activity. The constructor's context drives Glide, preferences and screen starts, and it is cast
 * to Activity for the ad inflation. Taps on the reply button or the more-reply view open
 * EditComentActivity or ReplyCommentActivity with the row's TopicReply.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.model.TopicReply;
import com.solmelix.ui.act.EditComentActivity;
import com.solmelix.ui.act.ReplyCommentActivity;
import com.solmelix.util.AdLoader;
import com.solmelix.util.MiscUtil;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.ReplyCommentHolder> implements  View.OnClickListener
{

	Activity activity;
	private List<TopicReply> data;
	Context context;


	public  ReplyCommentAdapter(Context context)
	{
		this.context = context;
		PrefsHelper.getInstance(context).getString("openid");
	}


	public void setData(List<TopicReply > jdata)
	{
		this.data = jdata;
	}

	public void setActivity(Activity ac)
	{
		this.activity = ac;
	}

	public  List<TopicReply>  getData()
	{
		return this.data;
	}


	// time is in seconds
	private String formatTime(long time)
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(1000L * time);
		return date;
	}

	@Override
	public void onClick(View v)
	{
		// Both handled views carry the row's TopicReply as their tag, set in onBindViewHolder. The
		// tag is read before the switch.
		TopicReply room= (TopicReply) v.getTag();
		Intent intent=new Intent();
		switch (v.getId())
		{
			case R.id.del:
				intent.putExtra("NAME_key",room);
				intent.setClass(context, EditComentActivity.class);
				context.startActivity(intent);
				break;
			case R.id.moreReply:
				intent.putExtra("INTENTKEY_flag",room);
				intent.setClass(context, ReplyCommentActivity.class);
				context.startActivity(intent);
				break;
		}
	}


	class ReplyCommentHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Field initializers run after super(view), so itemView is set by the time these lookups
		 * run.
		 */
		ImageView avatar = (ImageView) itemView.findViewById(R.id.imageOne);
		TextView sex = (TextView) itemView.findViewById(R.id.message);
		TextView nickname = (TextView) itemView.findViewById(R.id.nickname);
		TextView time = (TextView) itemView.findViewById(R.id.time);
		TextView replyButton = (TextView) itemView.findViewById(R.id.del);
		TextView content = (TextView) itemView.findViewById(R.id.replycontent);//回复内容
		TextView ip = (TextView) itemView.findViewById(R.id.ip);
		TextView ipLocation = (TextView) itemView.findViewById(R.id.iplocation);
		TextView  replyAction = (TextView) itemView.findViewById(R.id.moreReply);
		LinearLayout   adContainer =(LinearLayout)itemView.findViewById(R.id.ad_content);




		public ReplyCommentHolder(View view)
		{
			super(view);
		}


	}

	@Override
	public ReplyCommentHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflation uses the activity field, so setActivity has to be called before the first row
		// is created.
		ReplyCommentHolder holder=  new ReplyCommentHolder(LayoutInflater.from(activity).inflate(R.layout.time_line_view, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(ReplyCommentHolder holder, int position)
	{
		// When the list is null or empty, nothing is bound and the row keeps whatever it last
		// showed.
		if(data!=null&&data.size()!=0&&position<=data.size()){
		TopicReply  room=data.get(position);
		// room.user is dereferenced right away, here and for the nickname and gender, so each
		// reply must carry a user.
		Glide.with(context).load(room.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
		holder.nickname.setText(room.user.nickname);
		// Gender 男 shows 男; any other value, including an empty one, shows 女.
		if (room.user.sex.equals("男"))
		{
			holder.sex.setText("男");
		}
		else 
		{
			holder.sex.setText("女");
		}


		String chat = "";
		try {
			// Flag 0 is Base64.DEFAULT. Content that is not valid Base64 throws
			// IllegalArgumentException, which is caught, and chat stays empty. The bytes become a
			// String in the platform's default charset.
			byte b[] =  Base64.decode( room.content,0);
			chat = new String(b);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// The raw content is shown when decoding failed or produced nothing. Plain text that
		// happens to be valid Base64 is shown decoded.
		if(TextUtils.isEmpty(chat)){
			holder.content.setText(room.content);
		}else{
			holder.content.setText(chat);
		}

		holder.ip.setText(room.ip);
		holder.ipLocation.setText(room.ipstr);

		holder.time.setText(
			formatTime(Long.parseLong(room._time)));

		// The reply button is hidden, but it is still tagged and wired to this listener.
		holder.replyButton.setVisibility(View.GONE);
		holder.replyButton.setTag(room);
		holder.replyButton.setOnClickListener(this);
		if(room.replynum!=0){
			holder.replyAction.setVisibility(View.GONE);
		}else{
			holder.replyAction.setVisibility(View.GONE);
		}
		holder.replyAction.setTag(room);
		holder.replyAction.setOnClickListener(this);

		// With the flag on, only position 1 (the second row) gets the ad. Old children are removed
		// first so a recycled holder holds just one ad view. The ad layout is inflated without a
		// parent and then added, and AdLoader fills its inner ad_content. MiscUtil supplies a
		// random title and a random image for the nickname and logo. Every other row clears and
		// hides its container. With the flag off, the container is left as it was.
		if(PrefsHelper.getInstance(context).getBoolean("adview_tag")){
			if(position==1){
				holder.adContainer.setVisibility(View.VISIBLE);
				View gditLayout =((Activity)context).getLayoutInflater().inflate(R.layout.ad_layout, null);
				LinearLayout gdtView=(LinearLayout)gditLayout.findViewById(R.id.ad_content);
				if(holder.adContainer.getChildCount()>0){
					holder.adContainer.removeAllViews();
				}
				holder.adContainer.addView(gditLayout);
				AdLoader saider =new AdLoader();
				saider.loadAd(gdtView,(Activity)context,"YOUR_AD_SLOT_ID");
				TextView gdtName=(TextView)gditLayout.findViewById(R.id.nickname);
				gdtName.setText(MiscUtil.randomTitle());

				ImageView logoView=(ImageView)gditLayout.findViewById(R.id.imageOne);
				Glide.with(context).load(MiscUtil.randomImageUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(logoView);

			}
			else
			{
				holder.adContainer.removeAllViews();
				holder.adContainer.setVisibility(View.GONE);
			}
		}

	}}

	@Override
	public int getItemCount()
	{

		// The list is read directly, so setData must run before the RecyclerView counts rows.
		return data.size();
	}



}
