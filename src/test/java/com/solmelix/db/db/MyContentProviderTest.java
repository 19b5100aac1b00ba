/*
 * Drives the provider at ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1 through the
 * application's ContentResolver, checking the counts that insert, update and delete report and the
 * row a query then returns.
 */
package com.solmelix.db.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.solmelix.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyContentProviderTest extends AppTestCase {

    /** Another app writes, changes and reads subjects of history_db through the registered provider. */
    @Test
    public void subjectsGoThroughTheProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("Name", "秦朝");
        values.put("real_html", "qin.html");
        resolver.insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, values);
        values.put("Name", "汉朝");
        resolver.insert(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, values);
        ContentValues change = new ContentValues();
        change.put("c_Name", "第一章");
        // values is reused for the second insert, so both rows carry real_html qin.html and the
        // update reports 2 rows.
        assertEquals(2, resolver.update(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, change, "real_html=?", new String[]{"qin.html"}));
        // Only the 秦朝 row is deleted; the 汉朝 row remains, with the c_Name the update set.
        assertEquals(1, resolver.delete(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, "Name=?", new String[]{"秦朝"}));

        // A null selection returns every remaining row, in the two projected columns.
        Cursor cursor = resolver.query(ContentProviderConstant.UserContentProvider_1.CONTENT_URI_1, new String[]{"Name", "c_Name"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("汉朝", cursor.getString(0));
        assertEquals("第一章", cursor.getString(1));
        cursor.close();
    }
}
