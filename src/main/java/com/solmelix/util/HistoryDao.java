/*
 * Writes banner items into the guids table and checks whether a url already has a row in Thistory,
 * both through the LocalDatabase instance. buildHistoryValues only builds the row values and
 * leaves the insert to the caller.
 */
package com.solmelix.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.solmelix.db.LocalDatabase;
import com.solmelix.model.BannerItem;

import java.util.List;

/**
 * 浏览记录
 */
public class HistoryDao {


    /**
     * Replaces the table's contents: because the table is cleared first, an empty list leaves
     * guids empty, and each item becomes one row of eight columns.
     */
    public void saveGuids(Context context, List<BannerItem> beanlist) {

        LocalDatabase.getInstance(context).clearGuids();

        for (BannerItem bean : beanlist) {
            ContentValues newValues = new ContentValues();

            newValues.put("id", bean.id);
            newValues.put("title", bean.title);
            newValues.put("imagepath", bean.imagepath);
            newValues.put("mark", bean.mark);
            newValues.put("time", bean.time);
            newValues.put("type", bean.type);
            newValues.put("url", bean.url);
            newValues.put("activity", bean.activity);

            LocalDatabase.getInstance(context).insertRow(newValues, "guids");
        }
    }
    /**
     * 构建浏览记录
     */
    public static ContentValues buildHistoryValues(String url, String title, int mark) {
        // message is always empty and type is always 0; only url, title and mark vary.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("mark", mark);
        values.put("message", "");
        values.put("type", 0);
        values.put("url", url);
        return values;
    }

    /**
     * String.valueOf turns a null url into the text null, so the query then looks for that
     * literal; any matching row makes the result true.
     */
    public static boolean isInHistory(String url, Context context) {
        // single quotes are doubled so the url stays inside the SQL string literal
        String sqlcompanytype = "select * from Thistory where url = '" + String.valueOf(url).replace("'", "''") + "'" ;

        Log.i("aa",sqlcompanytype );
        List<ContentValues> list = LocalDatabase.getInstance(context).cursorToMessages(LocalDatabase.getInstance(context).rawQuery3(sqlcompanytype,null));
        if(list.size()==0){
            return false;
        }else{
            return true;
        }
    }
}
