/*
 * Shows payout records, one per row: the amount, an optional review message, a status text worked
 * out from two codes, and the time formatted from a seconds timestamp. Rows come from
 * BaseRclvAdapter's dataList, and there is a single view type.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.model.TopicReply;
import com.tdpanda.npclib.www.R;

import java.text.SimpleDateFormat;

public class PayListAdapter extends BaseRclvAdapter<TopicReply> implements View.OnClickListener
{

	Context context;
	public PayListAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) 
	{
		View view=inflater.inflate(R.layout.paylist_item, parent, false);
		return new PayListHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		PayListHolder holder = (PayListHolder) viewHolder;
		TopicReply room= dataList.get(position);
		// Prefixing an empty string turns monye into its string form, so even a numeric value is
		// shown as text rather than passed to the setText(int) overload.
		holder.amount.setText(""+room.monye);
		if (TextUtils.isEmpty(room.reviewMsg))
		{
			holder.reviewMsg.setVisibility(View.GONE);
			holder.reviewMsg.setText("" +room.reviewMsg);
		}
		else 
		{
			holder.reviewMsg.setVisibility(View.VISIBLE);
			holder.reviewMsg.setText("" +room.reviewMsg);
		}
		
		// reviewStatus 0 shows "审核中" and 2 shows "审核不通过". For 1 the text depends on paystatus: 0
		// gives "提现中" and 1 gives "已提现". Any other pair, such as reviewStatus 1 with paystatus 2,
		// sets nothing, so a recycled view keeps the earlier row's status.
		switch (room.reviewStatus)
		{ 
			case 0: 
				holder.status.setText("审核中");
				break;
			case 1: 
				switch(room.paystatus){ 
					case 0: 
						holder.status.setText("提现中");
						break; 
					case 1: 
						holder.status.setText("已提现");
						break;

				}
				break; 
			case 2: 
				holder.status.setText("审核不通过");
				break; 

		}
		// _time must hold a decimal number of seconds. A null or non-numeric value makes
		// Long.parseLong throw NumberFormatException, and nothing here catches it.
		holder.time.setText(formatTime(Long.parseLong(room._time)));
	}


	// time is in seconds
	private String formatTime(long time)
	{
		// "HH" is the 24-hour clock field, 00–23. The device's default time zone applies.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The 1000L literal keeps the product in long. A ten-digit seconds value times 1000 would
		// be far beyond int's limit of about 2.1 billion.
		String date = sDateFormat.format(1000L * time);
		return date;
	}

	@Override
	public int getItemType(int position)
	{
		return 0;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{}
	}

	class PayListHolder extends RecyclerView.ViewHolder
	{
		public PayListHolder(View view){
			super(view);
		}

		/**
		 * These initializers run after super(view) has set itemView, so every lookup finds its
		 * view in the inflated row.
		 */
		public TextView amount = (TextView) itemView.findViewById(R.id.amount);
		public TextView	status = (TextView) itemView.findViewById(R.id.status);
		TextView  reviewMsg = (TextView) itemView.findViewById(R.id.reviewMsg);
		TextView  time = (TextView) itemView.findViewById(R.id.time);

	}

}
