/*
 * Shows articles as rows with a title and an image. Tapping a row opens IntordactionActivity, with
 * the article passed under INTENTKEY_flag. setChats and setActivity must be called before the list
 * lays out, because inflating, counting and binding read those fields directly.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.model.Article;
import com.solmelix.ui.history.IntordactionActivity;
import com.umeng.umcrash.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> implements View.OnClickListener {
    private List<Article> chats;
    private Activity activity;

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_book, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.titleView.setText(chats.get(position).jtitle);
        // Any exception while starting the image load is printed and swallowed. The row's tag and
        // click listener below are still set, so the row stays tappable without its picture.
        try {
            Log.i("aa", chats.get(position).jimageurl + "===============image");
            FinalBitmap.create(activity).display(holder.imageView, chats.get(position).jimageurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row layout carries its article as its tag, so the one shared listener knows which
        // entry was tapped.
        holder.itemLayout.setTag(chats.get(position));
        holder.itemLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }


    @Override
    public void onClick(View v) {
        // Unlike ChapterAdapter, the host activity is left running, so going back returns to this
        // list.
        if (v.getId() == R.id.rl_item) {
            Intent intent = new Intent();
            intent.putExtra("INTENTKEY_flag", (Article) v.getTag());
            intent.setClass(activity, IntordactionActivity.class);
            activity.startActivity(intent);
        }
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout itemLayout;
        ImageView imageView;

        public ChatViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

    /**
     * Keeps the given list itself and does not copy it. Later changes to that list are what
     * getItemCount and binding see.
     */
    public void setChats(List<Article> jdata) {
        this.chats = jdata;
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

}
