/*
 * Lists FollowItem entries in one of two modes chosen by setType. Type 0 shows the follow time and
 * gives rows a long-press menu. Type 1 shows a follow button labelled by isFollow, and tapping it
 * for a user not yet followed posts a follow request through FinalHttp. A response with code 1
 * marks the item followed and rebinds the list. Tapping a row opens UserZuowenInfoActivity in type
 * 0 or for a followed user; otherwise a toast says following is required.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.ui.UserZuowenInfoActivity;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.solmelix.model.FollowItem;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.OrderWrapper;
import com.alibaba.fastjson.JSON;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserFollowAdapter extends BaseRclvAdapter<FollowItem> implements View.OnClickListener, View.OnCreateContextMenuListener {
    /**
     * 上下文
     */
    Context context;
    /**
     * 当前页面类型的标志
     */
    private int type;
    public UserFollowAdapter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * All rows share one layout regardless of type.
     */
    @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_user_follow_item, parent, false);
        return new UserFollowViewHolder(view);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserFollowViewHolder holder = (UserFollowViewHolder) viewHolder;
        final FollowItem room = list.get(position);
        Glide.with(context).load(room.user.image).apply(RequestOptions.bitmapTransform( new CircleCrop())).into(holder.avatar);
        holder.nicknameText.setText(room.user.nickname);
        // Any value other than exactly "男" shows "女".
        if (room.user.sex.equals("男")){
            holder.sexText.setText("男");
        }else{
            holder.sexText.setText("女");
        }
        // The time is parsed and shown only in type 0; in type 1, _time is never parsed.
        if (type == 0){
            holder.timeText.setText(formatTime(Long.parseLong(room._time)));
            holder.timeText.setVisibility(View.VISIBLE);
        }else{
            holder.timeText.setVisibility(View.GONE);
        }
        holder.followButton.setTag(room);
        // In type 1, the selected state mirrors isFollow: a followed user reads "互关" and an
        // unfollowed one "关注". The click listener is attached only in this mode.
        if (type == 1){
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setSelected(room.isFollow);
            if (room.isFollow){
                holder.followButton.setText("互关");
            }else{
                holder.followButton.setText("关注");
            }
        holder.followButton.setOnClickListener(this);
        }else{
            holder.followButton.setVisibility(View.GONE);
        }
        // Every row is tagged and clickable in both modes; onClick decides whether to open the
        // profile.
        holder.itemLayout.setTag(room);
        holder.itemLayout.setOnClickListener(this);
        // Only type 0 rows get the long-press menu built in onCreateContextMenu.
        if (type == 0){
            holder.itemLayout.setOnCreateContextMenuListener(this);
        }
    }
    /**
     * 格式化时间戳
     * @param time 时间戳（秒）
     * @return 格式化后的时间
     */
    private String formatTime(long time) {
        // Converts stored seconds to milliseconds and formats them with the default locale and
        // time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date(1000L * time));
        return date;
    }
    @Override
    public int getItemType(int position) {
        return 0;
    }
    @Override
    public void onClick(View v) {
        // Both the follow button and the row carry the bound FollowItem as their tag.
        FollowItem room = (FollowItem)v.getTag();
        switch (v.getId()){
            // The follow button was looked up by edit_button. An already-followed user is ignored,
            // so repeat taps after success send nothing.
            case R.id.edit_button:
                if (!room.isFollow){
                    followUser(room);
                }
                break;
            case R.id.item_layout :
                // For example, type 1 with isFollow false shows the toast instead of opening the
                // profile. Type 0 always opens it, passing the user's openId under
                // "INTENTKEY_flag".
                if (room.isFollow || type ==0){
                    Intent intent = new Intent();
                    intent.putExtra("INTENTKEY_flag",room.user.openId);
                    intent.setClass(context,UserZuowenInfoActivity.class);
                    context.startActivity(intent);
                }else{
                    ToastUtil.show(context,"只有关注该用户才能查看用户作品",0);
                }
                break;
        }
    }
    class UserFollowViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        ImageView avatar;
        TextView nicknameText;
        TextView timeText;
        TextView sexText;
        TextView followButton;
        public UserFollowViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView)itemView.findViewById(R.id.avatar);
            sexText = (TextView)itemView.findViewById(R.id.sex_text);
            nicknameText =  (TextView) itemView.findViewById(R.id.nickname_text);
            timeText =  (TextView) itemView.findViewById(R.id.time_text);
            // Found by the edit_button id, which is the id onClick matches for follow taps.
            followButton = (TextView) itemView.findViewById(R.id.edit_button);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Binding reads type, so calling this after rows are bound needs a notifyDataSetChanged to
     * take effect.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 关注用户
     * @param bean 要关注的用户条目
     */
    private void followUser(final FollowItem bean) {
        // An empty stored openid sends the user to LoginActivity and stops before any request.
        String openid = PrefsHelper.getInstance(context).getString("openid");
        if (TextUtils.isEmpty(openid)) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        // Following oneself is refused locally, with a toast and no request.
        if (bean.user.openId.equals(openid)) {
            ToastUtil.show(context,"自己不能关注自己",2000);
            return;
        }
        // The cast requires this adapter to have been built with an Activity context; any other
        // Context throws ClassCastException here.
        LoadingDialogHelper.showLoading((Activity) context);
        AjaxParams params = new AjaxParams();
        // The current user's openid goes in f_Id and the target user's openId in t_Id.
        params.put("f_Id", openid);
        params.put("t_Id", bean.user.openId);
        final FinalHttp finalHttp = new FinalHttp();
        // Both callbacks dismiss the loading dialog first, so it closes whether the request fails
        // or completes.
        finalHttp.post("http://app.example/Zuowen/user/user_addfollow.php", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(context, strMsg, 2000);
            }
            @Override
            public void onSuccess(Object o) {
                LoadingDialogHelper.dismissLoading();
                String respone = o.toString();
                Log.i("aa", respone + "================");
                // An empty body toasts "关注失败". If J_return is false, J_data.msg is shown. If it is
                // true, code 1 sets isFollow and rebinds, so the button turns selected and reads
                // "互关"; any other code toasts the server message.
                if (!TextUtils.isEmpty(o.toString())) {
                    OrderWrapper orderWrapper = JSON.parseObject(o.toString(), OrderWrapper.class);
                    boolean isReturn = orderWrapper.J_return;
                    if (isReturn) {
                        OrderResponse orderResposne = orderWrapper.J_data;
                        int code = orderResposne.code;
                        if (code == 1) {
                            bean.isFollow = true;
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(context, orderResposne.msg, 2000);
                        }
                    } else {
                        ToastUtil.show(context, orderWrapper.J_data.msg, 2000);
                    }
                }else{
                    ToastUtil.show(context,"关注失败",2000);
                }
                super.onSuccess(o);
            }
        });
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        // The row view is attached as each item's action view, so whoever handles the selection
        // can reach the row and its FollowItem tag.
        menu.add(0, R.id.cancel_follow, 0, "取消关注").setActionView(v);
        menu.add(0, R.id.exit_button, 0, "退出").setActionView(v);
    }

}
