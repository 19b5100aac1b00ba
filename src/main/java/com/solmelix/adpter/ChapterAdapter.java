/*
 * Lists articles as titled cards. Tapping a card opens ContentActivity with that article and the
 * shared mark values, then finishes the host activity. setChapters and setActivity must both be
 * called before the list lays out, because creating, counting and binding rows read those fields
 * directly. One adapter instance serves as the click listener for every card, and each card's tag
 * tells it which article was tapped.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmelix.model.Article;
import com.solmelix.ui.history.ContentActivity;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> implements View.OnClickListener {
    private List<Article> chapters;
    private Activity activity;
    /**
     * Set through setMarkValues and sent unchanged with every tap as the intentkey_mark extra.
     */
    private ContentValues markValues;

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        holder.titleView.setText(chapters.get(position).jtitle);
        // The card carries its own article as its tag so the shared listener can tell rows apart.
        // Rebinding a recycled card replaces the tag, so the tag always matches the title shown.
        holder.cardView.setTag(chapters.get(position));
        holder.cardView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }


    @Override
    public void onClick(View v) {
        // Only the card view starts navigation; a click from any other view id is ignored.
        if (v.getId() == R.id.card_view) {
            Intent intent = new Intent();
            intent.putExtra("intentkey_value", (Article) v.getTag());
            intent.putExtra("intentkey_mark", markValues);
            intent.setClass(activity, ContentActivity.class);
            activity.startActivity(intent);
            // Finishing the host removes the chapter list from the back stack, so going back from
            // the content screen does not return to it.
            activity.finish();
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView titleView;
        CardView cardView;

        public ChapterViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.text1);
            // The subtitle, button and index views are looked up but kept only in locals, so
            // binding never sets them.
            TextView subtitleView = (TextView) view.findViewById(R.id.chapter_sub);
            Button actionButton = (Button) view.findViewById(R.id.chapter_btn);
            TextView tagView = (TextView) view.findViewById(R.id.index);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Both entries carry the pressed view as their action view, so whoever handles the
            // menu item can reach that row.
            menu.setHeaderTitle("操作");
            menu.add(0, R.id.deletemenuitem, 0, R.string.copy).setActionView(v);
            menu.add(0, R.id.action_open, 0, R.string.open).setActionView(v);
        }
    }

    public void setChapters(List<Article> jdata) {
        this.chapters = jdata;
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

    public void setMarkValues(ContentValues contentValue) {
        this.markValues = contentValue;
    }
}
