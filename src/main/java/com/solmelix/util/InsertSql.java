/*
 * Writes and queries local SQLite rows through the SqlHelper singleton, building ContentValues
 * keyed by Constant names. insertmothed replaces the guide table with a list. sreachSql reports
 * whether the history table has a row for a url. insertDriftBottlemothed deletes by a group id and
 * then inserts a list entry for it.
 */
package com.solmelix.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.solmelix.bean.GuidBean;
import com.solmelix.db.SqlHelper;

import java.util.List;

public class InsertSql {

    public void insertmothed(Context contexte, List<GuidBean> contentlist) {
        // The clear runs before the loop, so the table ends holding only the given list. An empty
        // list leaves the table empty, and a null list throws in the loop after the clear.
        SqlHelper.getinitstanc(contexte).clearFeedTable();
        for (GuidBean univerBean : contentlist) {
            ContentValues contValues = new ContentValues();
            contValues.put(Constant.ID, univerBean.id);
            contValues.put(Constant.OA_title, univerBean.title);
            contValues.put(Constant.OA_imagepath, univerBean.imagepath);
            contValues.put(Constant.OA_mark, univerBean.mark);
            contValues.put(Constant.OA_time, univerBean.time);
            contValues.put(Constant.OA_type, univerBean.type);
            contValues.put(Constant.OA_url, univerBean.url);
            contValues.put(Constant.OA_activity, univerBean.activity);
            SqlHelper.getinitstanc(contexte).baseInsert(contValues, Constant.SQLTABLE_GUIDNAME);
        }
    }

    /**
     * Column mapping: messagetxt goes to url, name to title and type to mark, while message is set
     * empty and type is always 0.
     */
    public static ContentValues CreateContentValues(String messagetxt, String name, int type) {
        ContentValues contValues = new ContentValues();
        contValues.put(Constant.OA_title, name);
        contValues.put(Constant.OA_mark, type);
        contValues.put(Constant.OA_Message, "");
        contValues.put(Constant.OA_type, 0);
        contValues.put(Constant.OA_url, messagetxt);
        return contValues;
    }

    public static boolean sreachSql(String str, Context context) {
        boolean sreachMark = false;
        // The url is bound to the placeholder rather than joined into the query text.
        String sqlcompanytype = "select * from Thistory where url = ?";
        Log.i("aa", sqlcompanytype);
        List<ContentValues> list = SqlHelper.getinitstanc(context).PriseCusorrhistory(SqlHelper.getinitstanc(context).rawQuery(sqlcompanytype, new String[]{str}));

        // One or more matching rows give true.
        if (list.size() != 0) {
            sreachMark = true;
        }
        return sreachMark;
    }


    public ContentValues CreatedriftbottleValues(String GroupId, String ContentValue, int Type, String time) {
        ContentValues contValues = new ContentValues();
        contValues.put(Constant.GROUPID, GroupId);
        contValues.put(Constant.MESSAGE, ContentValue);
        contValues.put(Constant.TYPE, Type);
        contValues.put(Constant.TIME, time);
        return contValues;

    }


    /**
     * 插入数据
     */
    public void insertDriftBottlemothed(Context context, String GroupId, String ConValue, int Type, String time) {
        // The id is lowercased both for the delete and for the stored row, so AbC and abc name the
        // same entry; a null id throws before any write.
        ContentValues contValues = CreatedriftbottleValues(GroupId.toLowerCase(),
                ConValue, Type, time);
        SqlHelper.getinitstanc(context).QuqerDriftbottleDelete(GroupId.toLowerCase());
        SqlHelper.getinitstanc(context).baseInsert(contValues,
                Constant.TABLENAME_DRIFTBOTTL_CHATS_LIST);
    }
}
