/*
 * Full-screen editor that sends either a new comment on a topic or a reply to an existing comment.
 * onCreate reads the optional ChatMessage ("INTENTKEY_flag") and TopicReply ("NAME_key") extras.
 * onClick Base64-encodes the typed text and calls publishComment when a topic is present,
 * otherwise replyComment when a reply target is present. Both methods run the same checks in the
 * same order (stored openid, target, network), then show a loading dialog and post a form. Every
 * callback dismisses the dialog first, and a confirmed success returns RESULT_OK so the caller
 * reloads its list.
 */
package com.solmelix.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solmelix.uitl.NetworkUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import com.alibaba.fastjson.JSON;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.OrderResponse;
import com.solmelix.model.OrderWrapper;
import com.solmelix.model.TopicReply;

import java.util.HashMap;
import java.util.Map;

public class EditComentActivity extends AppCompatActivity implements View.OnClickListener {
	EditText editText;
	Button sendButton;
	/**
	 * Set when commenting on a topic; null when only replying.
	 */
	ChatMessage topic;
	/**
	 * Comment being answered; its author's nickname fills the hint, and its ids are sent with the
	 * reply.
	 */
	TopicReply replyTo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_comment);
		// The hasExtra guards leave a field null when its extra is absent, and which field is set
		// decides the send path.
		topic = getIntent().hasExtra("INTENTKEY_flag") ? (ChatMessage) getIntent().getSerializableExtra("INTENTKEY_flag") : null;
		replyTo = getIntent().hasExtra("NAME_key") ? (TopicReply)getIntent().getSerializableExtra("NAME_key") : null;
		getWindow().setLayout(-1, -1);
		initViews();
	}

	void initViews() {
		findViewById(R.id.imgv_close).setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_content);
		if (replyTo != null) {
			editText.setHint("回复 " + replyTo.user.nickname);
		}
		// Focus is requested and the keyboard forced visible so the user can type immediately.
		showKeyboard(this, editText);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Enables send only while the field holds text, switching its color between white and
			// half white on each edit. Until the first edit, the button keeps whatever state the
			// layout gives it.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(editText.getText().toString())) {
					sendButton.setEnabled(false);
					sendButton.setTextColor(ContextCompat.getColor(EditComentActivity.this, R.color.half_white_color));
				} else {
					sendButton.setEnabled(true);
					sendButton.setTextColor(ContextCompat.getColor(EditComentActivity.this, R.color.white_color));
				}
			}
		});
	}

	/**
	 * Static so it works for any activity and field. SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the
	 * keyboard whenever the window gains focus.
	 */
	public static void showKeyboard(Activity act, EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgv_close:
				finish();
				break;
			case R.id.btn_send:
				String text = editText.getText().toString();
				// The text's bytes in the platform default charset are Base64-encoded.
				// Base64.DEFAULT also inserts line breaks, including a trailing newline.
				String content = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
				// A topic takes precedence over a reply target, so when both extras are present
				// only the topic comment is posted.
				if (topic != null) {
					// 对此主题发布评论
					publishComment(content);
				} else if (replyTo != null) {
					// 这是一条回复
					replyComment(content);
				}
				break;
		}
	}

	/**
	 * Receives already-encoded text. Without a stored openid the user is sent to LoginActivity and
	 * nothing is posted; the typed text stays in the field.
	 */
	private void publishComment(String text) {
		String openId = PrefsHelper.getInstance(this).getString("openid");
		if (TextUtils.isEmpty(openId)) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		if (topic == null) {
			// 没有这个主题
			finish();
			return;
		}
		if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showResText(this, R.string.network_unavailable, 2000);
			return;
		}
		// Each of the three callbacks dismisses this dialog, so any new response path must do the
		// same.
		LoadingDialogHelper.showLoading(this);
		String url = "http://api.example/essay/cm/cm_publishi.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic.id);
		// These keys, including the spelling toppic_title, are the form fields the endpoint reads.
		map.put("toppic_title", topic.title);
		map.put("from_uid", openId);
		map.put("content", text);
		HttpMannanger.getSafeFromPost(this, url, map, new HttpCallBack() {
			@Override
			public void onBackListenerSuceesse(Object o) {
				LoadingDialogHelper.dismissLoading();
				Log.i("aa", o.toString() + "================");
				if (!TextUtils.isEmpty(o.toString())) {
					OrderWrapper wrapper = JSON.parseObject(o.toString(), OrderWrapper.class);
					if (wrapper.J_return) {
						OrderResponse response = wrapper.J_data;
						// Code 1 means the comment was stored: the field is cleared and RESULT_OK
						// returned. Any other code shows the server's msg and keeps the editor
						// open for another attempt.
						if (response.code == 1) {
							editText.setText("");
						} else {
							ToastUtil.showText(EditComentActivity.this, response.msg, 2000);
							return;
						}
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showText(EditComentActivity.this, wrapper.J_data.msg, 2000);
					}
				} else {
					// An empty response body is reported as a failed post.
					ToastUtil.showText(EditComentActivity.this, "发布评论失败", 2000);
				}
			}

			@Override
			public void onBackListenerFailer(Object o) {
				LoadingDialogHelper.dismissLoading();
				ToastUtil.showText(EditComentActivity.this, o.toString(), 2000);
			}

			@Override
			public void onBackListenerSafeNetError(Object o) {
				LoadingDialogHelper.dismissLoading();
				ToastUtil.showText(EditComentActivity.this, o.toString(), 2000);
			}
		});
	}

	/**
	 * Follows publishComment's checks, but takes the topic and comment ids from replyTo and posts
	 * to the reply endpoint.
	 */
	private void replyComment(String content) {
		String openId = PrefsHelper.getInstance(this).getString("openid");
		if (TextUtils.isEmpty(openId)) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		if (replyTo == null) {
			// 没有这个主题
			finish();
			return;
		}
		if (!NetworkUtil.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showResText(this, R.string.network_unavailable, 2000);
			return;
		}
		LoadingDialogHelper.showLoading(this);
		String url = "http://api.example/essay/cm/cm_replycm.php";
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", replyTo.topic_id);
		map.put("toppic_title", replyTo.toppic_title);
		map.put("comment_id", replyTo.id);
		map.put("from_uid", openId);
		map.put("content", content);
		// to_uid is the openId of the author being answered, sent alongside the sender's from_uid.
		map.put("to_uid", replyTo.user.openId);
		HttpMannanger.getSafeFromPost(this, url, map, new HttpCallBack() {
			@Override
			public void onBackListenerSuceesse(Object o) {
				LoadingDialogHelper.dismissLoading();
				Log.i("aa", o.toString() + "================");
				if (!TextUtils.isEmpty(o.toString())) {
					OrderWrapper wrapper = JSON.parseObject(o.toString(), OrderWrapper.class);
					if (wrapper.J_return) {
						OrderResponse response = wrapper.J_data;
						// Same outcome handling as a topic comment: only code 1 clears the field
						// and finishes with RESULT_OK.
						if (response.code == 1) {
							editText.setText("");
						} else {
							ToastUtil.showText(EditComentActivity.this, response.msg, 2000);
							return;
						}
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showText(EditComentActivity.this, wrapper.J_data.msg, 2000);
					}
				} else {
					ToastUtil.showText(EditComentActivity.this, "发布评论失败", 2000);
				}
			}

			@Override
			public void onBackListenerFailer(Object o) {
				LoadingDialogHelper.dismissLoading();
				ToastUtil.showText(EditComentActivity.this, o.toString(), 2000);
			}

			@Override
			public void onBackListenerSafeNetError(Object o) {
				LoadingDialogHelper.dismissLoading();
				ToastUtil.showText(EditComentActivity.this, o.toString(), 2000);
			}
		});
	}
}
