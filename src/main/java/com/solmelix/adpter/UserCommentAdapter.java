/*
 * Shows the current user's replies, each with the replied topic's title, posting time, a body
 * chosen by contentType (text or picture), and the reply count. Tapping the title area builds an
 * AppItem from the topic id and title and opens JZWenContentActivity under "intnetvalue", the same
 * key and shape UserZwenAdpter uses for that activity.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.uitl.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.solmelix.model.AppItem;
import com.solmelix.model.TopicReply;

public class UserCommentAdapter extends BaseRclvAdapter<TopicReply> implements View.OnClickListener{

    /**
     * 上下文
     */
    Context context;

    public UserCommentAdapter(Context context) {
        super(context);
        this.context = context;
        PrefsHelper.getInstance(context).getString("openid");
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_user_commont_item, parent, false);
        return new UserCommentViewHolder(view);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserCommentViewHolder holder = (UserCommentViewHolder) viewHolder;
        final TopicReply room = list.get(position);
        // The title is inserted into the markup unescaped, so any HTML in toppic_title is
        // interpreted; it is shown underlined in #424242.
        holder.titleText.setText(Html.fromHtml("<font color=#ff6f00></font><font color=#424242><u>"+room.toppic_title+"</u></font>"));
        // A non-numeric _time is printed and skipped, leaving the time text as it was on this
        // holder.
        try{
            holder.timeText.setText(formatTime(Long.parseLong(room._time)));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // contentType must parse as an int. 1 shows content as an image loaded by Glide, 0 shows
        // it as text, and any other value hides both views.
        int contentType = Integer.parseInt(room.contentType);
        switch (contentType){
            case 1 :
                holder.picture.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                // In picture mode, content holds the image source passed straight to Glide.
                Glide.with(context).load(room.content).into(holder.picture);
                break;
            case 0 :
                // Text mode tries Base64 first. A decode exception, or decoded text that is empty,
                // falls back to the raw content.
                try{
                    byte[] bytes = Base64.decode(room.content,Base64.DEFAULT);
                    String chat = new String(bytes);
                    if (TextUtils.isEmpty(chat)){
                        holder.contentText.setText(room.content);
                    }else{
                        holder.contentText.setText(chat);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    holder.contentText.setText(room.content);
                }
                // Visibility is set after the text, so both the decoded and fallback paths end
                // with the text shown and the picture hidden.
                holder.contentText.setVisibility(View.VISIBLE);
                holder.picture.setVisibility(View.GONE);
                break;
            default:
                holder.contentText.setVisibility(View.GONE);
                holder.picture.setVisibility(View.GONE);
        }
        // A reply count of 0 hides the button; for example, 5 shows "5回复".
        if (room.replynum!=0){
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setText(room.replynum + "回复");
        }else{
            holder.replyButton.setVisibility(View.GONE);
        }
        // The reply button is tagged and given the listener, but onClick's switch has only the
        // ll_title case, so its taps start nothing.
        holder.replyButton.setTag(room);
        holder.replyButton.setOnClickListener(this);
        holder.topicLayout.setTag(room);
        holder.topicLayout.setOnClickListener(this);
    }
    /**
     * 格式化时间戳
     * @param time 时间戳（秒）
     * @return 格式化后的时间
     */
    private String formatTime(long time) {
        // The stored seconds are multiplied by 1000 and formatted with the default locale and time
        // zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date(1000L * time));
        return date;
    }
    @Override
    public void onClick(View v) {
        TopicReply room = (TopicReply) v.getTag();
        Intent intent = new Intent();
        AppItem Vbean;
        switch (v.getId()){
            case R.id.ll_title :
                Vbean = new AppItem();
                // The topic id becomes text and toppic_title becomes name, and the result is sent
                // under "intnetvalue".
                Vbean.text = room.topic_id;
                Vbean.name = room.toppic_title;
                Intent in2 = new Intent(context, JZWenContentActivity.class);
                in2.putExtra("intnetvalue",Vbean);
                context.startActivity(in2);
                break;
        }
    }
    //Tv - ->titleText 标题ToppircTitle
    //Tv-->timeText
    //TextView-->replyButton
    //TextView-->contentText --> contentType = 0
    //ImageView --> picture contentType = 1
    class UserCommentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView replyButton;
        ImageView picture;
        TextView titleText;
        TextView timeText;
        View topicLayout;
        UserCommentViewHolder(View view) {
            super(view);
            contentText = (TextView)itemView.findViewById(R.id.content_text);
            replyButton = (TextView)itemView.findViewById(R.id.reply_button);
            picture = (ImageView)itemView.findViewById(R.id.picture_iv);
            titleText = (TextView)itemView.findViewById(R.id.title_text);
            timeText = (TextView)itemView.findViewById(R.id.time_text);
            topicLayout = itemView.findViewById(R.id.ll_title);
        }
    }

}
