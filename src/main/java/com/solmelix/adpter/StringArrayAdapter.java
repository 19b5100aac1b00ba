/*
 * Shows each string of a fixed array as one row of dialog_list_item, with the row id equal to its
 * position.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.model.ViewHolder2;

public class StringArrayAdapter extends BaseAdapter {
    private String[] items;
    private Activity activity;
    private ViewHolder2 holder;

    public StringArrayAdapter(Activity context, String[] datas) {
        super();
        items = datas;
        activity = context;
    }

    @Override
    public int getCount() {
        // The count is the length of the array as passed to the constructor; the array is held,
        // not copied.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows get a ViewHolder2 stored as the view's tag, and recycled rows read that tag
        // back, so findViewById runs once per row view rather than on every bind.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.dialog_list_item, null);
            holder = new ViewHolder2();
            holder.titleText = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.titleText.setText(items[position]);
        return convertView;
    }
}
