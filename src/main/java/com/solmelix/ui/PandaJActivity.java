/*
 * Runs a chat-style lookup screen: typed text is shown as a message, sent as the text parameter of
 * an HTTP GET request, and each entry of the parsed JSON reply is added below it. Every change to
 * the message list, from the click handlers and from the HTTP callbacks alike, goes through the
 * handler as a message with what == 1. The handler appends the item, refreshes the adapter,
 * empties the input and hides the keyboard, so items appear in the order they were posted.
 */
package com.solmelix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.adpter.ChatListAdapter;
import com.solmelix.model.ContentItem;
import com.solmelix.model.ContentListResponse;
import com.solmelix.model.MessageItem;
import com.solmelix.uitl.NetworkUtil;
import com.solmelix.widget.RecyclerFooterView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.umeng.umcrash.R;

import java.util.ArrayList;

public class PandaJActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RecyclerView recyclerView;
	private ArrayList<MessageItem> chatList;
	private ChatListAdapter chatAdapter;
	private EditText inputEdit;

	@Override
	public int getLayoutId() {
		return R.layout.activity_pandaj;
	}

	@Override
	public void initViews() {
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("成语");
		ImageView imageback = (ImageView) findViewById(R.id.imageback);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.back_text_image);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		inputEdit = (EditText) findViewById(R.id.mcontent);
		chatList = new ArrayList<>();
		chatAdapter = new ChatListAdapter(chatList, this);

		recyclerView.setAdapter(chatAdapter);

		findViewById(R.id.mquery).setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();

			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new Intent();
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageback:
			finish();
			break;
		case R.id.mquery:
			Spanned sp;
			// sendMessage only queues the message, so the handler clears the field later, and
			// queryChengyun below still receives the typed text.
			if (inputEdit.getText().toString().length() > 0) {
				sp = inputEdit.getText();
				MessageItem bean = new MessageItem();
				bean.type = 0;
				// This item gets usertype 2, while replies built by addReplyMessage get 1 and the
				// extra item in queryChengyun gets 3.
				bean.usertype = 2;
				bean.spanned = sp;
				bean.imagepath = "";
				Message msg = new Message();
				msg.obj = bean;
				msg.what = 1;
				handler.sendMessage(msg);
				queryChengyun(sp.toString());

			}
			break;
		case R.id.mclear:

			chatAdapter.getData().clear();
			chatAdapter.notifyDataSetChanged();

			break;
		case R.id.maddressbook:

			// Same as the query case, but the item gets usertype 1 and no request is sent.
			if (inputEdit.getText().toString().length() > 0) {
				sp = inputEdit.getText();
				MessageItem bean = new MessageItem();
				bean.type = 0;
				bean.usertype = 1;
				bean.spanned = sp;
				bean.imagepath = "";
				Message msg = new Message();
				msg.obj = bean;
				msg.what = 1;
				handler.sendMessage(msg);

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor on the activity's thread, so messages sent from the
	 * network callbacks are handled there; any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MessageItem bean = (MessageItem) msg.obj;
				chatAdapter.getData().add(bean);
				chatAdapter.notifyDataSetChanged();
				inputEdit.setText("");
				hideKeyboard();

			}
		};
	};

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 查询成语
	 * 
	 * @param chat
	 */
	private void queryChengyun(String chat) {
		// Without a network the query stops here: any old footer is replaced by one with the
		// network notice, and the user's message posted earlier stays in the list.
		if (!NetworkUtil.getInstance().isNetworkAvailable(PandaJActivity.this)) {
			chatAdapter.removeAllFooterView();
			RecyclerFooterView footerView = new RecyclerFooterView(
					PandaJActivity.this);
			footerView.setText(R.string.please_check_your_network);
			chatAdapter.addFooterView(footerView);
			return;
		}
		// With a network, a footer left from an earlier failed attempt is removed before the
		// request.
		chatAdapter.removeAllFooterView();

		String path = "http://api.idiom.example/OldCode/zidian_getchengyun.php?text="
				+ android.net.Uri.encode(chat);
		Context context = PandaJActivity.this;
		HttpMannanger.getSafeHttp(context, path, new HttpCallBack() {

			@Override
			public void onBackListenerSuceesse(Object t) {
				ContentListResponse bean = JSON.parseObject(t.toString(),
						ContentListResponse.class);
				// When J_return is true, each J_data entry becomes a reply carrying its name and
				// the entry itself; for example, 6 entries give 4 replies, the extra item, then 2
				// more, 7 items in all.
				if (bean.J_return) {

					for (int i = 0; i < bean.J_data.size(); i++) {
						// an extra item of user type 3 goes before the fifth result
						if (i == 4) {
							MessageItem adbean = new MessageItem();
							adbean.type = 0;
							adbean.usertype = 3;
							Message msg = new Message();
							msg.obj = adbean;
							msg.what = 1;
							handler.sendMessage(msg);

						}
						addReplyMessage(bean.J_data.get(i).name,
								bean.J_data.get(i));
					}

					for (ContentItem k1 : bean.J_data) {

					}

				} else {
					// A false J_return yields one fixed reply text instead.
					addReplyMessage("未找到你要的成语", null);
				}

			}

			@Override
			public void onBackListenerFailer(Object t) {
				// Failures and safe-network errors both appear as replies built from the callback
				// object's text.
				addReplyMessage(t.toString(), null);
			}

			@Override
			public void onBackListenerSafeNetError(Object t) {
				addReplyMessage(t.toString(), null);
			}

		});

	}

	/**
	 * 添加回复内容
	 * 
	 * @param result
	 * @param nbean
	 */
	private void addReplyMessage(String result, ContentItem nbean) {
		// Wraps the text in a SpannedString to fill the spanned field; nbean is null for error and
		// not-found replies and holds the matching entry otherwise.
		Spanned sp = new SpannedString(result);
		MessageItem bean = new MessageItem();
		bean.type = 0;
		bean.usertype = 1;
		bean.spanned = sp;
		bean.imagepath = "";
		bean.jCbean = nbean;
		Message msg = new Message();
		msg.obj = bean;
		msg.what = 1;
		handler.sendMessage(msg);
	}

}
