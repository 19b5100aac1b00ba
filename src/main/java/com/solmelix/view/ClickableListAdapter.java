package com.solmelix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays the items of an inner adapter out in rows of N columns for a ListView, so a list can show a
 * grid under its headers. With 3 columns and 7 items the list has 3 rows, the last one holding item
 * 6 and two empty cells.
 */
public class ClickableListAdapter<T> extends BaseAdapter {

    public interface ItemClickListener {
        /**
         * @param index     the row of the list
         * @param realIndex the item of the inner adapter
         */
        void onItemClick(int index, int realIndex);
    }

    private final Context context;
    private final BaseAdapter adapter;
    private int numColumns = 1;
    private ItemClickListener itemClickListener;

    public ClickableListAdapter(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        // the list watches this adapter: pass on the inner adapter's changes
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * The number of columns.
     */
    public void setViewType(int columns) {
        setNumColumns(columns);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return (adapter.getCount() + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < numColumns; i++) {
            final int realIndex = position * numColumns + i;
            View cell;
            if (realIndex < adapter.getCount()) {
                cell = adapter.getView(realIndex, null, row);
                if (itemClickListener != null) {
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, realIndex);
                        }
                    });
                }
            } else {
                cell = new View(context);
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
