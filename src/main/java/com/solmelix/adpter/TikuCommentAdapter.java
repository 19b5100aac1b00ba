/*
 * Shows topic replies as comment rows and opens an edit or reply screen when a row button is
 * tapped. The constructor reads the stored "openid" once. onBindItemViewHolder fills each
 * TikuCommentViewHolder from the TopicReply at that position and tags both buttons with that
 * reply. The shared onClick reads the reply back from the tapped view's tag, then switches on the
 * view id to choose which activity gets it as an intent extra.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.solmelix.ui.act.EditTikuCommentActivity;
import com.solmelix.ui.act.ReplyTikuCommentActivity;
import com.solmelix.uitl.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.solmelix.model.TopicReply;

public class TikuCommentAdapter extends BaseRclvAdapter<TopicReply> implements View.OnClickListener{
    /**
     * 上下文
     */
    Context context;
    /**
     * Read once in the constructor and compared with each reply's author id, so it reflects the
     * stored value at the time the adapter was created.
     */
    String openId;

    public TikuCommentAdapter(Context context) {
        super(context);
        this.context = context;
        openId = PrefsHelper.getInstance(context).getString("openid");
    }

    @Override
    public int getItemType(int position) {
        // All rows share one comment layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_commont_item, parent, false);
        return new TikuCommentViewHolder(view);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TikuCommentViewHolder holder = (TikuCommentViewHolder) viewHolder;
        final TopicReply room = list.get(position);
        Glide.with(context).load(room.user.image).apply(RequestOptions.bitmapTransform( new CircleCrop())).into(holder.avatar);
        holder.nicknameText.setText(room.user.nickname);
        // Any value other than exactly "男" is shown as "女", including an empty string.
        if (room.user.sex.equals("男")){
            holder.sexText.setText("男");
        }else{
            holder.sexText.setText("女");
        }
        String chat = "";
        // Content is first treated as Base64. If decoding throws IllegalArgumentException, chat
        // stays empty and the raw content is shown below. Decoded bytes are turned into text with
        // the platform default charset.
        try {
            byte[] bytes = Base64.decode(room.content,Base64.DEFAULT);
            chat = new String(bytes);
        } catch (IllegalArgumentException e) {
            chat = "";
        }
        if (TextUtils.isEmpty(chat)){
            holder.contentText.setText(room.content);
        }else{
            holder.contentText.setText(chat);
        }
        holder.ipText.setText(room.ip);
        holder.ipStrText.setText(room.ipstr);
        // _time is a decimal string of seconds. For example, "60" becomes 60000 ms in formatTime,
        // which is one minute after the epoch in the device's time zone.
        holder.timeText.setText(formatTime(Long.parseLong(room._time)));
        // The edit button is hidden when the stored openid equals the reply author's openId, and
        // shown for every other author.
        if (openId.equals(room.user.openId)){
            holder.editButton.setVisibility(View.GONE);
        }else{
            holder.editButton.setVisibility(View.VISIBLE);
        }
        // The tag is reset on every bind because holders are recycled; onClick relies on it to
        // know which reply was tapped.
        holder.editButton.setTag(room);
        holder.editButton.setOnClickListener(this);
        // A zero count hides the button. A count of 3, for example, shows "3回复".
        if (room.replynum!=0){
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setText(room.replynum + "回复");
        }else{
            holder.replyButton.setVisibility(View.GONE);

        }
        holder.replyButton.setTag(room);
        holder.replyButton.setOnClickListener(this);
    }
    /**
     * 格式化时间戳
     * @param time 时间戳（秒）
     * @return 格式化后的时间
     */
    private String formatTime(long time) {
        // A new formatter is built on each call and uses the default locale and time zone; the
        // seconds value is scaled by 1000 to milliseconds for Date.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date(1000L * time));
        return date;
    }
    @Override
    public void onClick(View v) {
        // Both buttons carry their TopicReply as the tag, set during binding.
        TopicReply room = (TopicReply) v.getTag();
        Intent intent = new Intent();
        // Only the edit and reply button ids start an activity. The two branches use different
        // extra keys, "NAME_key" and "INTENTKEY_flag", which the receiving screens must read back.
        switch (v.getId()){
            case R.id.edit_button :
                // Passing the TopicReply as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("NAME_key",room);
                intent.setClass(context, EditTikuCommentActivity.class);
                context.startActivity(intent);
                break;
            case R.id.reply_button :
                intent.putExtra("INTENTKEY_flag",room);
                intent.setClass(context,ReplyTikuCommentActivity.class);
                context.startActivity(intent);
                break;
        }
    }
    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    class TikuCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * 回复按钮
         */
        TextView replyButton;
        /**
         * 性别
         */
        TextView sexText;
        /**
         * 内容
         */
        TextView contentText;
        /**
         * IP
         */
        TextView ipText;
        /**
         * Shows the reply's ipstr value next to the raw ip.
         */
        TextView ipStrText;
        /**
         * 时间
         */
        TextView timeText;
        /**
         * 昵称
         */
        TextView nicknameText;
        /**
         * 编辑按钮
         */
        TextView editButton;
        /**
         * 头像
         */
        ImageView avatar;

        TikuCommentViewHolder(View view) {
            super(view);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            sexText = (TextView) itemView.findViewById(R.id.sex_text);
            nicknameText = (TextView) itemView.findViewById(R.id.nickname_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            editButton = (TextView) itemView.findViewById(R.id.edit_button);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            ipText = (TextView) itemView.findViewById(R.id.ip_text);
            ipStrText = (TextView) itemView.findViewById(R.id.ip_str_text);
            replyButton = (TextView)itemView.findViewById(R.id.reply_button);
        }
    }

}
