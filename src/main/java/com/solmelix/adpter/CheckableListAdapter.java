/*
 * Shows guide entries with an icon, a title and a checkbox, and writes each checkbox change
 * straight into the local "guids" table. Rows are ContentValues: ticking a box sets the row's
 * "mark" to 1 and clearing it sets 0. The row is then inserted if no guid with that id exists, or
 * updated by id otherwise. checkedStates holds one flag per row and must be sized with
 * resetCheckedStates after the data changes and before rows are drawn, since getView and the click
 * handler index it by position.
 */
package com.solmelix.adpter;

import android.content.ContentValues;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.ActivityDataAdapter;
import com.solmelix.db.LocalDatabase;
import com.solmelix.model.ViewHolder2;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CheckableListAdapter extends ActivityDataAdapter {
    /**
     * One Boolean per data row, indexed by position, and empty until resetCheckedStates runs.
     */
    List<Boolean> checkedStates = new ArrayList();
    /**
     * The row most recently bound in getView; the click handler uses the checkbox tag instead, so
     * it does not depend on this field.
     */
    private ContentValues currentValues;

    public void setBitmapUtils(FinalBitmap bitmapUtils) {
    }

    /**
     * Rebuilds the list with one false per current data row; for 3 rows it becomes [false, false,
     * false].
     */
    public void resetCheckedStates() {
        this.checkedStates.clear();
        for (int i = 0; i < this.data.size(); i++) {
            this.checkedStates.add(Boolean.valueOf(false));
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.dyue_list_item, null);
            holder = new ViewHolder2();
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        }
        holder = (ViewHolder2) convertView.getTag();
        // Each row is expected to carry "title", "imagepath", "id" and an integer "mark";
        // getAsInteger("mark") returns null when the key is missing, which would fail at the
        // intValue call below.
        this.currentValues = (ContentValues) this.data.get(position);
        holder.titleText.setText(this.currentValues.getAsString("title"));
        holder.titleText.setVisibility(0);
        Glide.with(this.activity).load(this.currentValues.getAsString("imagepath")).into(holder.leftIcon);
        // The checkbox carries the row's ContentValues, so the handler edits the same object that
        // getView reads "mark" from on the next redraw.
        holder.checkBox.setTag(this.currentValues);
        holder.checkBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.i("aa", position + "<<<<position");
                ContentValues valuecontent = (ContentValues) v.getTag();
                // position is the final parameter captured when this listener was made; a recycled
                // checkbox gets a new listener on every bind, so it matches the row now shown.
                CheckableListAdapter.this.checkedStates.set(position, Boolean.valueOf(((CheckBox) v).isChecked()));
                if (((CheckBox) v).isChecked()) {
                    valuecontent.put("mark", Integer.valueOf(1));
                } else {
                    valuecontent.put("mark", Integer.valueOf(0));
                }
                // Looks the row up by id to choose between insert and update.
                String sqlcompanytype = "select * from guids where id=" + valuecontent.getAsString("id");
                List<ContentValues> values = LocalDatabase.getInstance(CheckableListAdapter.this.activity).cursorToGuids(LocalDatabase.getInstance(CheckableListAdapter.this.activity).rawQuery3(sqlcompanytype, null));
                // A null or empty result means the guid is not stored yet, so the whole row is
                // inserted; otherwise the stored row with that id is overwritten.
                if (values == null || values.size() == 0) {
                    LocalDatabase.getInstance(CheckableListAdapter.this.activity).insertRow(valuecontent, "guids");
                } else {
                    LocalDatabase.getInstance(CheckableListAdapter.this.activity).updateById(valuecontent, "guids", valuecontent.getAsString("id"));
                }
            }
        });
        holder.checkBox.setChecked(this.checkedStates.get(position).booleanValue());
        // The row's "mark" value decides the final checked state, so a box ticked earlier still
        // shows as ticked, because its click handler updated this same ContentValues.
        if (this.currentValues.getAsInteger("mark").intValue() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public int getCount() {
        return this.data.size();
    }
}
