/*
 * Shows message rows backed by ContentValues maps, using the dataList and inflater that come from
 * BaseRclvAdapter. Only rows whose "type" value is "text" are filled and shown. Every other row
 * stays in the list but is hidden. Each shown row keeps its ContentValues as a tag and uses this
 * adapter as both its click listener and its context-menu listener.
 */
package com.solmelix.adpter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;

public class MessageAdapter extends BaseRclvAdapter<ContentValues> implements View.OnClickListener, View.OnCreateContextMenuListener
{

	Context context;

	public MessageAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		View view=inflater.inflate(R.layout.message_item, parent, false);
		return new MessageHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		MessageHolder holder = (MessageHolder)viewHolder;
		ContentValues room= dataList.get(position);
		// getAsString returns null when the map has no "type" key, and the equals call on that
		// null then throws.
		if ( room.getAsString("type").equals("text"))
		{
			holder.title.setText(room.getAsString("title"));
			holder.message.setText(room.getAsString("message"));
			holder.time.setText(room.getAsString("time"));
			holder.time.setVisibility(View.VISIBLE);
			holder.item.setTag(room);
			holder.item.setOnClickListener(this);
			holder.item.setVisibility(View.VISIBLE);
			holder.item.setOnCreateContextMenuListener(this);
		}
		else
		{
			// GONE hides the row's content, but the adapter still counts the row as an item.
			holder.item.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemType(int position)
	{
		// There is one view type, so every row is inflated from message_item.
		return 0;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.setHeaderTitle("操作");
		// The delete entry uses the MENU_DEL id, while JokAdapter's holder uses MENU_DELETE. The
		// header and labels are fixed strings here rather than resources.
		MenuItem deleteMI=menu.add(Menu.NONE, R.id.MENU_DEL, Menu.NONE, "删除");
		deleteMI.setActionView(v);
		MenuItem exitMI=menu.add(Menu.NONE, R.id.MENU_EXIT, Menu.NONE, "退出");
		exitMI.setActionView(v);
	}

	class MessageHolder extends RecyclerView.ViewHolder
	{
		public MessageHolder(View view)
		{
			super(view);
		}

		/**
		 * Field initializers run right after super(view), so itemView is already set when these
		 * lookups run.
		 */
		TextView
			message = (TextView) itemView.findViewById(R.id.message);
		TextView
			title = (TextView) itemView.findViewById(R.id.nickname);
		TextView 
		time = (TextView) itemView.findViewById(R.id.time);
		RelativeLayout 
		item = (RelativeLayout) itemView.findViewById(R.id.message_item);

	}

}
