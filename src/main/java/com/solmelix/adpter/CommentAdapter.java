/*
 * Binds replies to a topic into comment rows through the base adapter's onCreateHolder and
 * onBindHolder, using its dataList and inflater. Each row shows a circle-cropped avatar, nickname,
 * sex, decoded content, location, and a time converted from epoch seconds. An edit button appears
 * only on comments by other users, and a reply counter appears only when a comment has replies.
 * Both buttons route through one onClick, which opens either the edit or the reply screen with the
 * comment. When the adview_tag preference is on, the row at position 2 also hosts an ad block.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.model.TopicReply;
import com.solmelix.ui.act.EditComentActivity;
import com.solmelix.ui.act.ReplyCommentActivity;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.AdLoader;
import com.solmelix.util.MiscUtil;

import java.text.SimpleDateFormat;

public class CommentAdapter extends com.solmelix.baseadapter.BaseRclvAdapter<TopicReply> implements View.OnClickListener {

    Context context;
    /**
     * Read once in the constructor from preferences and compared with each comment's author during
     * binding.
     */
    String openId;

    class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * These lookups run as field initializers, which Java executes after super(view) has set
         * itemView, so itemView is already the inflated row.
         */
        ImageView avatarView = (ImageView) itemView.findViewById(R.id.user_icon);
        TextView sexView = (TextView) itemView.findViewById(R.id.sex);
        TextView nicknameView = (TextView) itemView.findViewById(R.id.user_name);
        TextView timeView = (TextView) itemView.findViewById(R.id.time);
        TextView editButton = (TextView) itemView.findViewById(R.id.add_reply);
        TextView contentView = (TextView) itemView.findViewById(R.id.comment_content);
        TextView ipView = (TextView) itemView.findViewById(R.id.ip);
        TextView ipStrView = (TextView) itemView.findViewById(R.id.iplocation);
        TextView replyButton = (TextView) itemView.findViewById(R.id.reply_num);
        LinearLayout adContainer = (LinearLayout) itemView.findViewById(R.id.gdt_layout);

        public CommentViewHolder(View view) {
            super(view);
        }
    }

    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
        openId = PrefsHelper.getInstance(context).getString("openid");
    }

    @Override
    public int getViewType(int position) {
        // Every row uses the one comment layout; the ad is placed inside that layout's container
        // rather than in a separate row type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.comment_line_item, parent, false);
        RecyclerView.ViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder1, int position) {
        CommentViewHolder holder = (CommentViewHolder) holder1;

        TopicReply room = dataList.get(position);
        Glide.with(context).load(room.user.image).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(holder.avatarView);

        holder.nicknameView.setText(room.user.nickname);
        // Any sex value other than 男, the empty string included, shows female. A null value
        // throws.
        if (room.user.sex.equals("男")) {
            holder.sexView.setText("男");
        } else {
            holder.sexView.setText("女");
        }
        // Content is expected as Base64. If decoding gives an empty string, or the content is not
        // Base64, the raw content is shown instead.
        String chat = "";
        try {
            byte[] bytes = Base64.decode(room.content, Base64.DEFAULT);
            chat = new String(bytes);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(chat)) holder.contentView.setText(room.content);
        else holder.contentView.setText(chat);

        holder.ipView.setText(room.ip);
        holder.ipStrView.setText(room.ipstr);
        // _time holds epoch seconds as a string, and a non-numeric value throws
        // NumberFormatException during binding.
        holder.timeView.setText(formatTime(Long.parseLong(room._time)));

        // Hides the edit button when the comment's author is the current reader.
        if (openId.equals(room.user.openId)) {
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
        }
        holder.editButton.setTag(room);
        holder.editButton.setOnClickListener(this);

        if (room.replynum != 0) {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setText(room.replynum + "回复");
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }
        // The tag is set even when the button is hidden, so onClick always finds the comment that
        // belongs to the row.
        holder.replyButton.setTag(room);
        holder.replyButton.setOnClickListener(this);

        //插入广点通
        if (PrefsHelper.getInstance(context).getBoolean("adview_tag")) {
            // Only position 2 gets the ad. Every other row empties and hides the container,
            // because a recycled holder may still carry the ad from position 2. When the
            // preference is off, neither branch runs and the container keeps what the layout or an
            // earlier bind left in it.
            if (position == 2) {
                holder.adContainer.setVisibility(View.VISIBLE);
                View gditLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.comment_ad_layout, null);
                LinearLayout gdtView = (LinearLayout) gditLayout.findViewById(R.id.gdt_layout);
                // Old children are cleared before adding, so a holder bound at position 2 again
                // shows one ad block instead of a stack.
                if (holder.adContainer.getChildCount() > 0) holder.adContainer.removeAllViews();
                holder.adContainer.addView(gditLayout);
                AdLoader customAdview = new AdLoader();
                customAdview.loadAd(gdtView, (Activity) context, "YOUR_COMMENT_AD_SLOT_ID");

                TextView gdtName = (TextView) gditLayout.findViewById(R.id.user_name);
                gdtName.setText(MiscUtil.randomTitle());

                ImageView logoView = (ImageView) gditLayout.findViewById(R.id.user_icon);
                Glide.with(context).load(MiscUtil.randomImageUrl()).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(logoView);
            } else {
                holder.adContainer.removeAllViews();
                holder.adContainer.setVisibility(View.GONE);
            }
        }
    }

    private String formatTime(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Converts seconds to the milliseconds Date expects. For example, 60 becomes 60000 ms, one
        // minute past the epoch, formatted in the device's default time zone.
        String date = sDateFormat.format(new java.util.Date(time * 1000));
        return date;
    }

    @Override
    public void onClick(View v) {
        // Both buttons carry their comment as a tag. A click from any other id matches no case,
        // and the intent is dropped.
        TopicReply room = (TopicReply) v.getTag();
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.add_reply:
                intent.putExtra("NAME_key", room);
                intent.setClass(context, EditComentActivity.class);
                context.startActivity(intent);
                break;
            case R.id.reply_num:
                intent.putExtra("INTENTKEY_flag", room);
                intent.setClass(context, ReplyCommentActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
