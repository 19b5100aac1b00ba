/*
 * Abstract base for list adapters that keeps a host Activity and an untyped data list, both set
 * through setters; subclasses supply getView and read these public fields directly.
 */
package com.solmelix.baseadapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 定制的Adapter
 */
public abstract class ActivityDataAdapter extends BaseAdapter {
    public Activity activity;
    public List<?> data;//存放数据的数组

    public void setActivity(Activity actviity){
        this.activity=actviity;
    }

    public void setData(List<?> data){
        this.data=data;
    }
    public int getCount() {
        // A null list counts as empty, so the list shows nothing until setData is called.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public List<?> getData() {
        return data;
    }

    public boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }
}
