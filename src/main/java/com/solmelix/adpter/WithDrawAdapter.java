/*
 * Binds withdrawal records into withdraw_item rows of a RecyclerView and forwards taps on a row's
 * container to the listener set by setOnitmeClick. setActivity and setData must both be called
 * before the list lays out, because onCreateViewHolder inflates from the activity and getItemCount
 * reads the records. Each container carries its WithdrawInfo as its tag, so the listener can find
 * the tapped record from the forwarded view.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.model.WithdrawInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.WithDrawViewHolder> implements View.OnClickListener {
    private Activity activity;
    private List<WithdrawInfo> records;
    private View.OnClickListener clickListener;

    @Override
    public WithDrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.withdraw_item, parent, false);
        WithDrawViewHolder holder = new WithDrawViewHolder(v);
        return holder;
    }
    /**
     * Takes seconds since the epoch, multiplies them by 1000 for milliseconds and formats in the
     * device's default time zone; 60 gives 1970-01-01 00:01 under UTC.
     */
    private String formatTime(long time){
        SimpleDateFormat sDateFormat=   new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String   date = sDateFormat.format(new Date(time*1000));
        return date;
    }
    @Override
    public void onBindViewHolder(WithDrawViewHolder holder, int position) {
        holder.nameText.setText(records.get(position).name);
        holder.aliasText.setText(records.get(position).aliname);
        // _time must hold a decimal number of seconds; any other text makes parseLong throw.
        holder.timeText.setText(formatTime(Long.parseLong(records.get(position)._time)));
        holder.container.setTag(records.get(position));
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class WithDrawViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameText,aliasText,timeText;

        public WithDrawViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.time);
            nameText = v.findViewById(R.id.name);
            aliasText = v.findViewById(R.id.zfbname);
            container = v.findViewById(R.id.account_item);
        }
    }
    public void setOnitmeClick(View.OnClickListener listener) {
        this.clickListener = listener;

    }
    @Override
    public void onClick(View v) {
        // Only the container id is forwarded, and nothing happens while no listener is set.
        if(v.getId()==R.id.account_item){
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }
    public void setData(List<WithdrawInfo> data) {
        this.records = data;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
