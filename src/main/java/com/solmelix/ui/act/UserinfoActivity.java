/*
 * Profile screen that shows the cached nickname and avatar from preferences. It fetches sex,
 * school, signature and class for the user id passed in the "intnetvalue" extra. Each of those
 * fields opens a dialog that is given the field's TextView as its target, and the "修改" button
 * posts all four texts plus the avatar URL. Network callbacks hand their results to Handlers,
 * which update the views or show toasts. The userInfoFailed flag makes the next press of the
 * button retry the fetch instead of submitting.
 */
package com.solmelix.ui.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.ui.BaseUI;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.umeng.umcrash.R;

import com.solmelix.model.ChatResult;
import com.solmelix.model.ResponseWrapper;
import com.solmelix.model.StatusResponse;
import app.dialog.GenderDialog;
import app.dialog.InputDialog;
import app.dialog.ItemPickDialog;
import app.dialog.TextInputDialog;
import com.alibaba.fastjson.JSON;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserinfoActivity extends BaseUI implements OnClickListener {
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView sexView;
	private TextView classView;
	private String userId;
	private TextView schoolView;
	private TextView signView;

	/**
	 * Read from preferences; it is used both to load the round avatar and as the image parameter
	 * of the update request.
	 */
	private String avatarUrl;

	/**
	 * Set when the fetch fails or its response cannot be parsed, and cleared when the button
	 * starts a retry.
	 */
	private boolean userInfoFailed;

	private Bitmap avatarBitmap;
	/**
	 * On message 1, stores the Bitmap carried in obj and shows it in the avatar view.
	 */
	private Handler avatarHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				avatarBitmap = (Bitmap) msg.obj;
				avatarView.setImageBitmap(avatarBitmap);
			}
		};
	};
	/**
	 * Message 1 carries the fetched ChatResult; message 0, sent for response code 0, has no case
	 * and changes nothing.
	 */
	private Handler userInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ChatResult jbean = (ChatResult) (msg.obj);
				showUserInfo(jbean);
			}
		}

	};

	/**
	 * setContentView must come before the findViewById calls, and userId is read from the intent
	 * before loadUserInfo uses it in the request URL.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.useinfo);
		userId = getIntent().getStringExtra("intnetvalue");
		setupUi();
		findViewById(R.id.back).setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.imageUerLoaing);
		nicknameView = (TextView) findViewById(R.id.use_nickname);
		TextView title_textView = (TextView) findViewById(R.id.title);
		title_textView.setText("个人信息");
		nicknameView.setText(PrefsHelper.getInstance(this).getString("nickname"));
		Button OkBut = (Button) findViewById(R.id.send_buttom);
		OkBut.setOnClickListener(this);
		OkBut.setVisibility(View.VISIBLE);
		OkBut.setText("修改");
		initTextViews();
		avatarUrl = PrefsHelper.getInstance(this).getString("figureurl_qq_2");
		Glide.with(this).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(avatarView);
		loadUserInfo();
	}

	/**
	 * Code 1 forwards return_bean to userInfoHandler, code 0 sends an empty message, and any other
	 * code does nothing. An HTTP failure or a parse exception sets userInfoFailed.
	 */
	private void loadUserInfo() {
		net.tsz.afinal.FinalHttp fh = new net.tsz.afinal.FinalHttp();
		fh.get("http://api.example/Zuowen/Mothed/user/getuserinfo.php?userid="
				+ userId, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				userInfoFailed = true;
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ResponseWrapper bean = JSON.parseObject(t.toString(),
							ResponseWrapper.class);
					switch (bean.code) {
					case 1:
						Message msg = new Message();
						msg.what = 1;
						msg.obj = bean.return_bean;
						userInfoHandler.sendMessage(msg);
						break;
					case 0:
						userInfoHandler.sendEmptyMessage(0);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					userInfoFailed = true;
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * The texts written here are the values that updateUserInfo later sends back unless the user
	 * edits them.
	 */
	private void showUserInfo(ChatResult bean) {
		sexView.setText(bean.sex);
		schoolView.setText(bean.school);
		signView.setText(bean.sign);
		classView.setText(bean.jclass);
	}

	private void initTextViews() {
		sexView = (TextView) findViewById(R.id.sex);
		sexView.setOnClickListener(this);
		classView = (TextView) findViewById(R.id.classView);
		classView.setOnClickListener(this);
		schoolView = (TextView) findViewById(R.id.school);
		schoolView.setOnClickListener(this);
		signView = (TextView) findViewById(R.id.sign);
		signView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex:
			showSexDialog(this, sexView);
			break;
		case R.id.back:
			finishWithSlide(this);
			break;
		case R.id.send_buttom:
			// Example: if the first fetch failed, the first press shows a toast, clears the flag
			// and fetches again; the next press submits the form.
			if (userInfoFailed) {
				ToastUtil.show(this, "用户信息加载失败", 2000);
				userInfoFailed = false;
				loadUserInfo();
				break;
			}
			// The values sent are whatever the TextViews show now, including edits written into
			// them by the dialogs.
			updateUserInfo(sexView.getText().toString(), signView.getText()
					.toString(), classView.getText().toString(), schoolView
					.getText().toString(), avatarUrl);
			break;
		case R.id.classView:
			showClassDialog(this, classView);
			break;
		case R.id.school:
			showSchoolDialog(this, schoolView);
			break;
		case R.id.sign:
			showSignDialog(this, signView);
			break;
		}
	}

	// 显示性别选择对话框
	public void showSexDialog(Activity activity, TextView textview) {
		// Each dialog is shown first, then seeded with the current text and given the TextView to
		// write into, and finally its window is stretched to the display width.
		GenderDialog dialog = new GenderDialog(activity, R.style.Scroller_Dialog);
		dialog.show();
		dialog.selectGender(textview.getText().toString());
		dialog.setTargetView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	// 显示班级选择对话框
	public void showClassDialog(Activity activity, TextView textview) {
		ItemPickDialog dialog = new ItemPickDialog(activity,
				R.style.Scroller_Dialog);
		dialog.show();
		dialog.clearText(textview.getText().toString());
		dialog.setTargetView(textview);
		// Items are loaded after the target view is set, on a dialog that is already showing.
		dialog.loadItems();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	// 显示学校输入对话框
	public void showSchoolDialog(Activity activity, TextView textview) {
		InputDialog dialog = new InputDialog(activity, R.style.Scroller_Dialog);
		dialog.show();
		dialog.setInput(textview.getText().toString());
		dialog.setTargetView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	// 显示签名输入对话框
	public void showSignDialog(Activity activity, TextView textview) {
		TextInputDialog dialog = new TextInputDialog(activity,
				R.style.Scroller_Dialog);
		dialog.show();
		dialog.setInput(textview.getText().toString());
		dialog.setTargetView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Posts six form fields to the update endpoint. Code 1 or 0 in the reply posts the matching
	 * message to updateHandler, other codes post nothing, and HTTP or parse failures show no
	 * toast.
	 */
	private void updateUserInfo(String sex, String sign, String jclass,
			String jschool, String imagepath) {
		FinalHttp fh = new FinalHttp();
		String path = "http://api.example/Zuowen/Mothed/user/updatauserinfo_v2.php";
		Log.i("aa", path);
		AjaxParams params = new AjaxParams();
		params.put("userid", userId);
		params.put("sex", sex);
		params.put("jclass", jclass);
		params.put("sign", sign);
		params.put("school", jschool);
		params.put("image", imagepath);
		fh.post(path, params, new AjaxCallBack<Object>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					StatusResponse bean = JSON.parseObject(t.toString(),
							StatusResponse.class);
					switch (bean.code) {
					case 1:
						updateHandler.sendEmptyMessage(1);
						break;
					case 0:
						updateHandler.sendEmptyMessage(0);
						break;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * Back always closes the screen with the slide exit and consumes the key event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a success toast for message 1 and a failure toast for message 0.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.show(UserinfoActivity.this, "修改成功", 2000);
				break;
			case 0:
				ToastUtil.show(UserinfoActivity.this, "修改失败", 2000);
				break;
			}
		}
	};
}
