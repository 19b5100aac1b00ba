package com.solmelix.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.adpter.CheckableListAdapter;
import com.solmelix.db.LocalDatabase;

import java.util.List;

/**
 * The module chooser opened from the grid's "添加" cell: every guids row with a checkbox.
 * CheckableListAdapter writes mark 1 (subscribed) or 0 to the row as its box is toggled, and the grid
 * reads the subscribed rows again when it resumes.
 */
public class GuidActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        ((TextView) findViewById(R.id.title)).setText(R.string.guid_title);
        findViewById(R.id.back).setOnClickListener(this);

        List<ContentValues> rows = LocalDatabase.getInstance(this)
                .cursorToGuids(LocalDatabase.getInstance(this).rawQuery3("select * from guids", null));
        CheckableListAdapter adapter = new CheckableListAdapter();
        adapter.setActivity(this);
        adapter.setData(rows);
        adapter.resetCheckedStates();
        ListView listView = (ListView) findViewById(R.id.guid_list);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
