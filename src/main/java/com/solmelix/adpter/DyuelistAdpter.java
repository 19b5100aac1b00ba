/*
 * Shows ContentValues rows with a title, a Glide image and a checkbox. Ticking a box sets the
 * row's mark to 1 or 0 and saves it to the guids table, updating when a row with that id exists
 * and inserting otherwise. mChecked keeps one flag per position and must be filled by
 * setcheckbox() after data is set, because getView reads mChecked.get(position) and a shorter list
 * throws IndexOutOfBoundsException.
 */
package com.solmelix.adpter;

import android.content.ContentValues;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.solmelix.db.SqlHelper;
import com.solmelix.imageku.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DyuelistAdpter extends JAdapter{
    /**
     * Holds the row bound most recently; the click handler reads its row from the checkbox tag
     * instead.
     */
    private ContentValues value;
    private FinalBitmap bitmapUtils;
    public void setbitmapmothed(FinalBitmap bitmapUtils){
        this.bitmapUtils=bitmapUtils;
    }
    List<Boolean> mChecked = new ArrayList<Boolean>();
    /**
     * This fills every entry with false, so it must be called again whenever data changes size.
     */
    public void setcheckbox(){
        mChecked.clear();
        for (int i = 0; i < data.size(); i++) {
            mChecked.add(false);
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=activity.getLayoutInflater().inflate(R.layout.dyue_list_item,null);
                CacheView holder = new CacheView();
                holder.imageview1= convertView.findViewById(R.id.imageView1);
                holder.textview1=convertView.findViewById(R.id.title);
                holder.checkbox1=convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            }
            CacheView holder = (CacheView)convertView.getTag();

            value = (ContentValues) data.get(position);
            holder.textview1.setText(value.getAsString("title"));
            holder.textview1.setVisibility(View.VISIBLE);
            Glide.with(activity).load(value.getAsString("imagepath")).into(holder.imageview1);
            holder.checkbox1.setTag(value);
            holder.checkbox1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                     Log.i("aa",position+"<<<<position");
                    ContentValues valuecontent =(ContentValues) v.getTag();
                    // position is captured per row, so the flag written belongs to the row the
                    // checkbox was bound for.
                    mChecked.set(position, ((CheckBox) v).isChecked());

                    if(((CheckBox) v).isChecked()){
                        valuecontent.put("mark",1);
                    }else{
                        valuecontent.put("mark",0);
                    }
                    // 已存在则更新，否则插入
                    String sqlcompanytype=  "select * from guids where id=?";
                    // This looks up guids rows with the same id to choose between update and
                    // insert.
                    List<ContentValues> values = SqlHelper.getinitstanc(activity).PriseguidCusorr(SqlHelper.getinitstanc(activity).rawQuery(sqlcompanytype,new String[]{valuecontent.getAsString("id")}));
                    if(values!=null&&values.size()!=0){
                        SqlHelper.getinitstanc(activity).baseUpdate(valuecontent,"guids",valuecontent.getAsString("id"));
                    }else{
                        SqlHelper.getinitstanc(activity).baseInsert(valuecontent,"guids");
                    }

                }
            });


            holder.checkbox1.setChecked(mChecked.get(position));
             // Each row needs a mark value: 1 ticks the box, any other number clears it, and this
             // overrides the mChecked flag applied on the line above.
             if(value.getAsInteger("mark")==1){
                 holder.checkbox1.setChecked(true);
             }else{
                 holder.checkbox1.setChecked(false);
             }

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
