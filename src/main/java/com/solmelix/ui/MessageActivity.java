/*
 * Lists the messages stored in the local Messages table and lets the user delete them through a
 * context menu. onCreate builds the title bar and the list, reads every row ordered by id once,
 * and sets the stored "TipNum" count to 0. Refresh and load-more are switched off, so the list
 * changes only when a row is deleted.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmelix.db.LocalDatabase;
import com.solmelix.adpter.MessageAdapter;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.view.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseUI implements View.OnClickListener {
	RecyclerView recyclerView;
	SmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    List<ContentValues> messages = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_activity);
		initTitleBar();
		initRecyclerView();
		PrefsHelper.getInstance(this).putInt("TipNum", 0);
	}

	private void initTitleBar() {
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.backButton).setVisibility(View.VISIBLE);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText("消息");
	}

	private void initRecyclerView() {
		refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefresh);
		recyclerView = (RecyclerView)findViewById(R.id.messageList);
		adapter = new MessageAdapter(this);
		adapter.setData(messages);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		SpacesItemDecoration decoration=new SpacesItemDecoration(DensityUtil.dp2px(this,2.0F),DensityUtil.dp2px(this,2.0F));
		recyclerView.addItemDecoration(decoration);
		recyclerView.setAdapter(adapter);
		// All three switches are off because the whole table is loaded in one query and there is
		// nothing further to fetch.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnabled(false);
		loadMessages();
	}

	/**
	 * Reads every row at once, then tells the adapter that loading is done and that no further
	 * page exists.
	 */
	private void loadMessages() {
		String sqlcompanytype="select * from Messages order by id";
		Cursor cursor = LocalDatabase.getInstance(this).rawQuery3(sqlcompanytype,null);
		List<ContentValues>list = LocalDatabase.getInstance(this).cursorToMessagesText(cursor);
		adapter.getItems().addAll(list);
		adapter.setLoadComplete(true);
		adapter.setHasMore(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home item closes the screen, and the default handling still runs
		// afterwards.
		if(item.getItemId() == android.R.id.home){
			MessageActivity.this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.MENU_DEL){
			// 点击了删除，取出actionview中保存的消息，并按time删除
			final ContentValues itemValues=(ContentValues) item.getActionView().getTag();
			LocalDatabase.getInstance(this).deleteRows("Messages", "time", ""+itemValues.getAsString("time"));
			adapter.getData().remove(itemValues);
			adapter.notifyDataSetChanged();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.backButton){
			MessageActivity.this.finish();
		}
		// Back finishes the screen; every click is then passed on to BaseUI's onClick.
		super.onClick(v);
	}
}
