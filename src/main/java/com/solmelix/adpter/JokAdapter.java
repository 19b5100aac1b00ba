/*
 * Shows ContentItem entries as card rows, each with its text, a 1-based index and a tinted
 * floating button. Tapping a card opens JokinfoActivity with that item. The list and the activity
 * come through setData and setActivity rather than a constructor. Both must be set before the
 * RecyclerView creates or counts rows, because inflation uses the activity and getItemCount reads
 * the list. The holder's context-menu callback adds delete and exit entries, each carrying the
 * view it was built for.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.model.ContentItem;
import com.solmelix.ui.history.JokinfoActivity;
import com.tdpanda.npclib.www.R;

import java.util.List;

public class JokAdapter extends RecyclerView.Adapter<JokAdapter.JokHolder> implements View.OnClickListener {
    private List<ContentItem> data;
    private Activity activity;
    @Override
    public JokHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView, while the RecyclerView does the attaching itself.
        JokHolder holder=  new JokHolder(LayoutInflater.from(activity).inflate(R.layout.joke_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(JokHolder holder, int position) {

        holder.title.setText(data.get(position).content);
        try {
            // position is 0-based, so the row at position 0 shows "1" and position 9 shows "10".
            holder.index.setText((position+1)+"");

        }catch (Exception e){
            e.printStackTrace();
        }

        // The ContentItem stored here is read back in onClick to fill the intent.
        holder.card.setTag(data.get(position));
        holder.card.setOnClickListener(this);
        // Both colour arguments are colorPrimary.
        tintFab(holder.fab,activity.getResources().getColor(R
            .color.colorPrimary),activity.getResources().getColor(R
            .color.colorPrimary));
    }

    @Override
    public int getItemCount() {
        // The list is read live on each call. setData must have run before the RecyclerView asks
        // for the count, and later changes to the list appear only after the adapter is notified.
        return data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_view:
                Intent intent=new Intent();
                // The ContentItem is sent under "intentkey_value". This putExtra call compiles
                // only because ContentItem is Serializable or Parcelable.
                intent.putExtra("intentkey_value",(ContentItem)v.getTag());
                intent.setClass(activity, JokinfoActivity.class);
                activity.startActivity(intent);
                break;
        }
    }


    class JokHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        CardView card;
        TextView title;
        TextView index;
        FloatingActionButton fab;

        public JokHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            index = (TextView) view.findViewById(R.id.index);
            fab= (FloatingActionButton)view.findViewById(R.id.fab);
            TextView content=(TextView)view.findViewById(R.id.joke_content);
            card=(CardView)view.findViewById(R.id.card_view);

        }
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The header reads "操作". The two items use the MENU_DELETE and MENU_EXIT ids, and each
            // gets the clicked view as its action view.
            menu.setHeaderTitle("操作");
            MenuItem deleteMI= menu.add(Menu.NONE, R.id.MENU_DELETE, Menu.NONE, R.string.delete);
            deleteMI.setActionView(v);
            MenuItem exitMI= menu.add(Menu.NONE, R.id.MENU_EXIT, Menu.NONE, R.string.exit);
            exitMI.setActionView(v);
        }


    }
    /**
     * Keeps the caller's list reference itself, so every later bind and count reads that same
     * list.
     */
    public void setData(List<ContentItem> jdata){
        this.data=jdata;
    }
    public void setActivity(Activity ac){
        this.activity=ac;
    }

    public  List<ContentItem> getData(){
        return this.data;
    }



    /**
     * Builds a ColorStateList with a single entry that maps the pressed state to primaryColor, and
     * sets it as the button's background tint.
     */
    private void tintFab(FloatingActionButton fab, int primaryColor, int rippleColor)
    {

        final int[][] states = new int[][]
                {
                        new int[]{android.R.attr.state_pressed}
                };

        final int[] colors = new int[]
                {
                        primaryColor
                };
        ColorStateList colorStateList=new ColorStateList(states,colors);
        fab.setBackgroundTintList(colorStateList);
    }
}
