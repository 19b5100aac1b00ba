/*
 * Shows one article page. The URL and title arrive as intent extras. The body comes from a local
 * cache or is scraped from the web page with Jsoup, and a list of random recommendations is
 * fetched from a JSON service. Text colour, text size and background colour are read from
 * PrefsHelper at start and written back whenever they change, so the last choice carries over to
 * the next page. Cache reads end in uiHandler and web loads end in ContentLoadTask.onPostExecute;
 * both set contentView, so views must be bound in onCreate first.
 */
package com.solmelix.ui.iterp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.db.LocalDatabase;
import com.solmelix.irp.MusicPlayer;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.AppItem;
import com.solmelix.model.UserProfile;
import com.solmelix.ui.BaseUI;
import com.solmelix.ui.JZWenContentActivity;
import com.solmelix.ui.ThemeHelper;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.AdViewHelper;
import com.solmelix.util.HistoryDao;
import com.solmelix.util.MiscUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ZdianInfoActivity extends BaseUI implements OnClickListener {
	/**
	 * Page URL from the extra "intnetvalue". It serves as fetch target, cache key and history key,
	 * and is an empty string when the extra is absent.
	 */
	private String intentValue;
	/**
	 * Title from "intnetvalue_key". It is shown in the title bar and also forms part of two
	 * strings stripped from the scraped HTML.
	 */
	private String intentKey;
	private TextView contentView;
	private TextView titleView;
	private LinearLayout backgroundLayout;
	private int textColor;
	private int bgColor;
	private int textSize;
	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取页面传递数值
		intentValue = getIntent().hasExtra("intnetvalue") ? getIntent().getStringExtra("intnetvalue") : "";
		intentKey = getIntent().hasExtra("intnetvalue_key") ? getIntent().getStringExtra("intnetvalue_key") : "";
		setContentView(R.layout.jyx_ui_info);
		setupUi();
		contentView = (TextView) findViewById(R.id.jyx_textview_content);
		titleView = (TextView) findViewById(R.id.jyx_textview_title);
		((TextView) findViewById(R.id.jyx_textview_title)).setText(intentKey);
		drawable = getResources().getDrawable(R.drawable.jyx_empty_pic);
		// setCompoundDrawables draws by the drawable's own bounds, so without this 94x128 box the
		// placeholder set in onPostExecute would not appear.
		drawable.setBounds(0, 0, 94, 128);
		// 返回按钮
		ImageView imageback = (ImageView) findViewById(R.id.jyx_imageview_title_back);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.jyx_title_back);
		// 点击按钮2
		ImageView imagemore = (ImageView) findViewById(R.id.jyx_imageview_title_more);
		imagemore.setOnClickListener(this);
		imagemore.setVisibility(View.GONE);
		imagemore.setImageResource(R.drawable.jyx_title_more_btn_nomal);
		// 获取之前所配置的颜色，字体大小等设置
		textColor = PrefsHelper.getInstance(this).getInt("color");
		bgColor = PrefsHelper.getInstance(this).getInt("bgcolor");
		textSize = PrefsHelper.getInstance(this).getInt("size");
		// 设置字体颜色
		if (textColor != 0) {
			applyTextColor(textColor);
		}
		// 设置字体大小
		if (textSize != 0) {
			applyTextSize(textSize);
		} else {
			// Used when no size is saved. It is kept in the field only, neither applied nor
			// stored, and is the starting point for the 5-unit size steps in onClick.
			textSize = 14;
		}
		// 设置界面背景
		initBackground();
		// 加载内容数据
		loadContent();
		// 记录浏览历史
		if (HistoryDao.isInHistory(intentValue, this)) {
			// Upserts the visit keyed by intentValue: an existing row is updated, otherwise a new
			// one is inserted, so repeated visits keep a single row.
			LocalDatabase.getInstance(this).updateByUrl("Thistory", HistoryDao.buildHistoryValues(intentValue, intentKey, 8), intentValue);
		} else {
			LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(intentValue, intentKey, 8), "Thistory");
		}
		ImageView PlyaBut = (ImageView) findViewById(R.id.jyx_imageview_title_play);
		PlyaBut.setOnClickListener(this);
		PlyaBut.setVisibility(View.GONE);
		new MusicPlayer();
		PrefsHelper.getInstance(this).getInt("Musictip");
		// nextInt(3) yields 0, 1 or 2, so the check passes about one time in three. adShown then
		// makes the next tap on the more button call checkAdView again instead of opening the
		// menu.
		int ad = new Random().nextInt(3);
		// 三分之一的概率随机跳出广告
		if (ad == 1) {
			adShown = true;
			try {
				AdViewHelper.getInstance().checkAdView(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 长按复制
		contentView.setOnLongClickListener(new View.OnLongClickListener() {
			// 长按事件监听
			@Override
			public boolean onLongClick(View v) {
				try {
					// Copies the whole displayed body with outer whitespace trimmed. Returning
					// true consumes the long press.
					MiscUtil.copyToClipboard(contentView.getText().toString().trim(), ZdianInfoActivity.this);
					ToastUtil.showText(ZdianInfoActivity.this, "复制成功", 2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		// A second ad slot is loaded later, from showRecommendList, once recommendations arrive.
		initAd();
		loadRandomEssay();
	}

	private void initAd() {
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.banner_container_zwen);
		AdLoader customAdview = new AdLoader();
		customAdview.loadAd(jyxpview, ZdianInfoActivity.this, "YOUR_BANNER_AD_ID");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private boolean adShown = false;

	private void initBackground() {
		backgroundLayout = (LinearLayout) findViewById(R.id.jyx_container);
		// 读取并应用背景（若有）
		if (bgColor != 0) {
			applyBackground(bgColor);
		}
	}

	/**
	 * 应用背景颜色
	 */
	public void applyBackground(int bgcolor) {
		// Also persists the colour, so the value restored by initBackground is written back
		// unchanged at start.
		backgroundLayout.setBackgroundColor(bgcolor);
		PrefsHelper.getInstance(this).putInt("bgcolor", bgcolor);
	}

	/** 加载内容数据 */
	private void loadContent() {
		// A cache hit avoids the network: the file is read on a worker thread and handed to
		// uiHandler, because views may only be touched on the main thread. A miss goes to the web
		// loader.
		if (CacheUtil.hasCache(this, intentValue)) {
			new Thread() {
				public void run() {
					try {
						String retstr = CacheUtil.readCache(ZdianInfoActivity.this, intentValue);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = retstr;
						uiHandler.sendMessage(msg);
					} catch (Exception e) {
						// A read failure is only logged. No message is sent, and the content view
						// keeps its layout text.
						e.printStackTrace();
					}
				}

			}.start();
		} else {
			fetchContentFromWeb();
		}
	}

	private void fetchContentFromWeb() {
		// When checkSession from BaseUI returns false, a toast is shown and nothing is loaded or
		// cached.
		if (!checkSession()) {
			ToastUtil.show(this, R.string.jyx_mesg_detail_connect_error, Toast.LENGTH_SHORT);
			return;
		}
		ContentLoadTask pacny = new ContentLoadTask(this);
		pacny.execute(intentValue);
		Log.i("aa", intentValue + "<<<");
	}

	/**
	 * Receives cache text from loadContent's thread. Only what == 1 is handled, and the body is
	 * rendered as HTML.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					contentView.setText(Html.fromHtml(String.valueOf(msg.obj)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Scrapes the page on a background thread and publishes the result on the main thread. As an
	 * inner class it reads intentKey, the resources and contentView of the activity; the context
	 * argument is not kept.
	 */
	class ContentLoadTask extends AsyncTask<String, Integer, String> {

		public ContentLoadTask(Context context) {
		}

		@Override
		protected String doInBackground(String... urls) {

			StringBuffer rest = new StringBuffer();
			try {
				Document mesgTabe = Jsoup.connect(urls[0]).get();
				// Each td with valign=top is treated as a content cell, and their inner HTML is
				// concatenated in document order.
				Elements dives = mesgTabe.select("td[valign=top]");
				for (int i = 0; i < dives.size(); i++) {
					// The cell at index 1 is skipped. For example, with cells 0, 1 and 2 the
					// result is cell 0 followed by cell 2.
					if (i != 1) {
					} else {
						continue;
					}
					String text = dives.get(i).html();
					// 去除一些乱码
					if (text.contains(getResources().getString(R.string.jyx04log))) {
						text = text.replace(getResources().getString(R.string.jyx04log), "");
					}
					if (text.contains(getResources().getString(R.string.jyx05log))) {
						text = text.replace(getResources().getString(R.string.jyx05log), "");
					}
					if (text.contains(getResources().getString(R.string.jyx06log))) {
						text = text.replace(getResources().getString(R.string.jyx06log), "");
					}
					// These two patterns match only when prefixed by the page title, so the same
					// suffix elsewhere in the text is kept.
					if (text.contains(intentKey + getResources().getString(R.string.jyx07log))) {
						text = text.replace(intentKey + getResources().getString(R.string.jyx07log), "");
					}
					if (text.contains(intentKey + getResources().getString(R.string.jyx08log))) {
						text = text.replace(intentKey + getResources().getString(R.string.jyx08log), "");
					}
					if (text.contains(getResources().getString(R.string.jyx09log))) {
						text = text.replace(getResources().getString(R.string.jyx09log), "");
					}
					if (text.contains(getResources().getString(R.string.jyx10log))) {
						text = text.replace(getResources().getString(R.string.jyx10log), "");
					}
					if (text.contains(getResources().getString(R.string.jyx11log))) {
						text = text.replace(getResources().getString(R.string.jyx11log), "");
					}
					rest.append(text);
				}
			} catch (IOException | IllegalArgumentException e) {
				// On a failed connection or a bad URL, such as the empty default, whatever was
				// collected so far is returned, often an empty string.
				e.printStackTrace();
			}
			return rest.toString();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Results of 15 characters or fewer, including the empty string from a failed fetch,
			// count as no content. In that case the text is centred, the placeholder message and
			// picture are shown, and nothing is cached.
			if (result.length() > 15) {
				contentView.setText(Html.fromHtml(result));
				// Saving runs off the main thread. The next open of the same URL then takes the
				// cache path in loadContent.
				new Thread() {
					public void run() {
						// 加入缓存
						CacheUtil.saveCache(ZdianInfoActivity.this, result, intentValue);
					}

				}.start();
			} else {
				contentView.setGravity(Gravity.CENTER);
				contentView.setText(R.string.jyx_mesg_detail_connect_blank);
				contentView.setCompoundDrawables(null, null, null, drawable);
			}
		}
	}

	/**
	 * 应用文字颜色
	 */
	private void applyTextColor(int color) {
		contentView.setTextColor(color);
		titleView.setTextColor(color);
		PrefsHelper.getInstance(this).putInt("color", color);
	}

	/**
	 * 应用文字大小
	 */
	private void applyTextSize(int size) {
		// The title is kept 2 units larger than the body; for example, body 19 gives title 21.
		contentView.setTextSize(size);
		titleView.setTextSize(size + 2);
		PrefsHelper.getInstance(this).putInt("size", size);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The colour, size, background and close buttons live in the popup built by showPopupMenu,
		// which registers this activity as their listener.
		case R.id.jyx_btn_color1:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color1));
			break;
		case R.id.jyx_btn_color2:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color2));
			break;
		case R.id.jyx_btn_color3:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color3));
			break;
		case R.id.jyx_btn_color4:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color4));
			break;
		case R.id.jyx_btn_color5:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color5));
			break;
		case R.id.jyx_btn_color6:
			applyTextColor(getResources().getColor(R.color.jyx_detail_text_color6));
			break;
		// This button lowers the size by 5 while it is above 10. From the default 14, one tap
		// gives 9, after which only the tip is shown.
		case R.id.jyx_detail_text_size_big:
			if (textSize > 10) {
				textSize -= 5;
				applyTextSize(textSize);
			} else {
				ToastUtil.show(this, R.string.jyx_mesg_detail_small_tips, Toast.LENGTH_SHORT);
			}
			break;
		// This button raises the size by 5 while it is below 45. From 14 it steps 19, 24, 29, 34,
		// 39, 44, 49 and stops at 49.
		case R.id.jyx_detail_text_size_small:
			if (textSize < 45) {
				textSize += 5;
				applyTextSize(textSize);
			} else {
				ToastUtil.show(this, R.string.jyx_mesg_detail_big_tips, Toast.LENGTH_SHORT);
			}
			break;
		// The button's tag holds the cycle step as a string: "0" applies bg1, "1" applies bg2, "2"
		// applies bg3, and each advances the tag, so taps loop through the three colours. The tag
		// must start as one of these strings.
		case R.id.jyx_detail_bg:
			// 更改背景，按顺序循环更换三种背景颜色
			if (v.getTag().equals("0")) {
				v.setTag("1");
				applyBackground(getResources().getColor(R.color.jyx_detail_bg1));
			} else if (v.getTag().equals("1")) {
				v.setTag("2");
				applyBackground(getResources().getColor(R.color.jyx_detail_bg2));
			} else if (v.getTag().equals("2")) {
				v.setTag("0");
				applyBackground(getResources().getColor(R.color.jyx_detail_bg3));
			}
			break;
		case R.id.jyx_paopao_close:
			// 关闭弹出窗口
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.jyx_imageview_title_back:
			finishWithSlide(ZdianInfoActivity.this);
			break;
		case R.id.jyx_imageview_title_more:
			// A pending ad from onCreate is shown once in place of the menu; the following tap
			// opens the menu.
			if (adShown) {
				AdViewHelper.getInstance().checkAdView(this);
				adShown = false;
			} else {
				showPopupMenu(v);
			}
			break;
		case R.id.jyx_listitem_layout:
			// Rows get their ChatMessage as tag in showRecommendList. Its id and title are copied
			// into an AppItem, which is passed as the "intnetvalue" extra to JZWenContentActivity.
			ChatMessage viewtagBean = (ChatMessage) v.getTag();
			AppItem bean = new AppItem();
			bean.text = viewtagBean.id;
			bean.name = viewtagBean.title;
			try {
				Intent inent = new Intent();
				inent.putExtra("intnetvalue", bean);
				inent.setClass(this, JZWenContentActivity.class);
				startActivity(inent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the page closes through finishWithSlide; the onBackPressed
		// override above is not reached by this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSlide(ZdianInfoActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private PopupWindow popupWindow;

	private void showPopupMenu(View v) {
		// A fresh popup is inflated on each call, replacing the popupWindow field that the close
		// button dismisses.
		View view = getLayoutInflater().inflate(R.layout.jyx_ui_infor_dia, null);
		ThemeHelper themeHelper = new ThemeHelper();
		themeHelper.applyTheme(view.findViewById(R.id.top_layout), this);
		view.findViewById(R.id.jyx_btn_color1).setOnClickListener(this);
		view.findViewById(R.id.jyx_btn_color2).setOnClickListener(this);
		view.findViewById(R.id.jyx_btn_color3).setOnClickListener(this);
		view.findViewById(R.id.jyx_btn_color4).setOnClickListener(this);
		view.findViewById(R.id.jyx_btn_color5).setOnClickListener(this);
		view.findViewById(R.id.jyx_btn_color6).setOnClickListener(this);
		view.findViewById(R.id.jyx_detail_text_size_big).setOnClickListener(this);
		view.findViewById(R.id.jyx_detail_text_size_small).setOnClickListener(this);
		view.findViewById(R.id.jyx_detail_bg).setOnClickListener(this);
		view.findViewById(R.id.jyx_paopao_close).setOnClickListener(this);
		// The popup is full-screen and focusable. With outside touch enabled and a background
		// drawable set, touching outside or pressing back can dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Runs once per onCreate. Only a successful reply whose J_return is true builds the list; both
	 * failure callbacks leave the area empty.
	 */
	private void loadRandomEssay() {
		String path = "http://api.example/Zuowen/Service/getRadomZwen.php";
		Log.i("aa", path);
		HttpMannanger.getSafeHttp(this, path, new HttpCallBack() {
			@Override
			public void onBackListenerSuceesse(Object o) {
				ChatResult Bean = JSON.parseObject(o.toString(), ChatResult.class);
				if (Bean.J_return) {
					showRecommendList(Bean.J_data);
				}
			}

			@Override
			public void onBackListenerFailer(Object o) {

			}

			@Override
			public void onBackListenerSafeNetError(Object o) {
			}
		});

	}

	/**
	 * Appends one inflated row per item to mrlayout, in list order. Each row carries its
	 * ChatMessage as tag and this activity as click listener; the ad for mravdview is loaded after
	 * the rows.
	 */
	private void showRecommendList(List<ChatMessage> datas) {
		LinearLayout recomdView = ((LinearLayout) findViewById(R.id.mrlayout));
		for (ChatMessage Bean : datas) {
			View childeView = getLayoutInflater().inflate(R.layout.jyx_ui_main_listitem, null);
			TextView textview1 = (TextView) childeView.findViewById(R.id.jyx_textview_title);
			TextView textview2 = (TextView) childeView.findViewById(R.id.jyx_textview_content);
			TextView textview3 = (TextView) childeView.findViewById(R.id.jyx_tv_from);
			TextView textview4 = (TextView) childeView.findViewById(R.id.jyx_tv_color);
			TextView T1 = (TextView) childeView.findViewById(R.id.jyx_tv_text);
			RelativeLayout R1 = (RelativeLayout) childeView.findViewById(R.id.jyx_listitem_layout);
			ImageView simpleDraweeView = (ImageView) childeView.findViewById(R.id.jyx_iv_pic);
			textview1.setText(Bean.title);
			textview2.setText(Bean.type);

			UserProfile user = Bean.user;
			// Nickname and a circle-cropped Glide avatar are set only when the item has a user;
			// otherwise those views keep their layout content.
			if (user != null) {

				try {
					T1.setText(user.nickname);
					Glide.with(this).load(Bean.user.image)
							.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
							.into(simpleDraweeView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				String content = Bean.content;
				// Shows the content without its last five characters; for example, a 12-character
				// string shows its first 7. A null or shorter string throws, and the view keeps
				// its layout text.
				textview3.setText(content.subSequence(0, content.length() - 5));
			} catch (Exception e) {
				e.printStackTrace();
			}
			textview4.setText("");
			R1.setTag(Bean);
			R1.setOnClickListener(this);
			recomdView.addView(childeView);
		}
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.mravdview);
		AdLoader customAdview = new AdLoader();
		customAdview.loadAd(jyxpview, ZdianInfoActivity.this, "YOUR_RECOMMEND_AD_ID");
	}
}
