/*
 * Shows one article's text, loaded from the URL in the intnetvalue extra, with the title from
 * intnetvalue_key. loadArticle serves cached JSON when present and otherwise fetches it with
 * FinalHttp; either way the body is parsed into ChatResult and X_data.content fills the text view.
 * Each open is recorded in the Thistory table. Reading settings (text colour, size and background)
 * come from PrefsHelper in onCreate and are changed through a popup menu whose buttons all route
 * back to onClick, which saves each change again. A random recommendation list is fetched
 * separately; its entries open JZWenContentActivity, and two banner ads are loaded.
 */
package com.solmelix.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.AdViewHelper;
import com.solmelix.util.HistoryDao;
import com.solmelix.util.MiscUtil;
import com.umeng.umcrash.R;

import com.solmelix.db.LocalDatabase;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class JxzwenActivity extends BaseUI implements OnClickListener {
	/**
	 * Reading settings mirrored in PrefsHelper under color, bgcolor and size; 0 means none was
	 * saved.
	 */
	private int textColor, bgColor, textSize;
	private String articleUrl, titleValue;
	private Drawable iconDrawable;
	private TextView contentText, titleText,tipView;
	private LinearLayout bgLayout;
	/**
	 * The last popup shown by showMenu, kept so the cancel button can dismiss it.
	 */
	private PopupWindow popupMenu;
	/**
	 * Set when onCreate's one-in-three draw runs the ad check; the next tap on the right button
	 * then repeats that check instead of opening the menu.
	 */
	private boolean musicPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Missing extras become empty strings; articleUrl serves as both the cache key and the
		// history key.
		articleUrl = (getIntent().hasExtra("intnetvalue") ? getIntent()
				.getStringExtra("intnetvalue") : "");
		titleValue = (getIntent().hasExtra("intnetvalue_key") ? getIntent()
				.getStringExtra("intnetvalue_key") : "");

		setContentView(R.layout.activity_content);
		setupUi();

		contentText = (TextView) findViewById(R.id.content);
		titleText = (TextView) findViewById(R.id.title);
		((TextView) findViewById(R.id.title)).setText(titleValue);

		iconDrawable = getResources().getDrawable(R.drawable.push_mini);
		iconDrawable.setBounds(0, 0, 94, 128);

		ImageView imageback = (ImageView) findViewById(R.id.ImageView_left);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.back_x);

		ImageView imagemore = (ImageView) findViewById(R.id.ImageView_right);
		imagemore.setOnClickListener(this);
		// Hidden at start, though its click still routes to onClick.
		imagemore.setVisibility(View.GONE);
		imagemore.setImageResource(R.drawable.art_more);

		// 初始化背景和字体颜色
		textColor = PrefsHelper.getInstance(this).getInt("color");

		bgColor = PrefsHelper.getInstance(this).getInt("bgcolor");

		textSize = PrefsHelper.getInstance(this).getInt("size");

		// Zero is treated as unset: colour and background keep the layout's values, and size falls
		// back to 14. The apply methods also write the value back to prefs.
		if (textColor != 0)
			applyTextColor(textColor);
		if (textSize != 0)
			applyTextSize(textSize);
		else
			textSize = 14;
		initBackground();
		
		loadArticle(articleUrl);
		// Keeps one history row per URL: an existing row is updated, otherwise a new one is
		// inserted.
		if(HistoryDao.isInHistory(articleUrl,this)){
			LocalDatabase.getInstance(this).updateByUrl("Thistory", HistoryDao.buildHistoryValues(articleUrl, titleValue, 9), articleUrl);
		}else{
			LocalDatabase.getInstance(this).insertRow(HistoryDao.buildHistoryValues(articleUrl, titleValue, 9), "Thistory");
		}
		
		ImageView PlyaBut = (ImageView) findViewById(R.id.imageplay);
		PlyaBut.setOnClickListener(this);
		PlyaBut.setVisibility(View.GONE);

		PrefsHelper.getInstance(this).getInt("Musictip");
		Random random = new Random(); // 无参
		// nextInt(3) yields 0, 1 or 2, so the ad check runs on about one open in three.
		int ad = random.nextInt(3);
		if (ad == 1) {
			musicPlaying = true;
			try {
				AdViewHelper.getInstance().checkAdView(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Copies the trimmed text to the clipboard; returning true consumes the press so no
		// ordinary click follows.
		contentText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					String cp=contentText.getText().toString().trim();
					MiscUtil.copyToClipboard(cp, JxzwenActivity.this);
					ToastUtil.showText(JxzwenActivity.this, "", 2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		// Both calls start their own loads independently of the article request above.
		initAd();
		fetchRecommend();
	}
	
	private void initAd() {
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyxpview);
		// 加载广告
		AdLoader customAdview = new AdLoader();
		String PId = "YOUR_AD_SLOT_ID_1";
		customAdview.loadBanner(jyxpview, this, PId);
	}
	
	private void initBackground() {
		bgLayout = (LinearLayout) findViewById(R.id.content_background);
		if (bgColor != 0)
			applyBackground(bgColor);

	}

	/**
	 * Also saves the colour, so every change, including the restore in initBackground, rewrites
	 * bgcolor.
	 */
	public void applyBackground(int bgcolor) {
		bgLayout.setBackgroundColor(bgcolor);
		PrefsHelper.getInstance(this).putInt("bgcolor", bgcolor);

	}

	private void applyTextColor(int color) {
		contentText.setTextColor(color);
		titleText.setTextColor(color);
		PrefsHelper.getInstance(this).putInt("color", color);
	}

	/**
	 * The title is always 2 sp larger than the content text.
	 */
	private void applyTextSize(int size) {
		contentText.setTextSize(size);
		titleText.setTextSize(size + 2);
		PrefsHelper.getInstance(this).putInt("size", size);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_green:
			applyTextColor(getResources().getColor(R.color.holo_green_light));
			break;
		case R.id.color_blue:
			applyTextColor(getResources().getColor(R.color.holo_blue_light));
			break;
		case R.id.color_yellow:
			applyTextColor(getResources().getColor(R.color.holo_yellow_dark));
			break;
		case R.id.color_orange:
			applyTextColor(getResources().getColor(R.color.holo_orange_light));
			break;
		case R.id.color_red:
			applyTextColor(getResources().getColor(R.color.holo_red_light));
			break;
		case R.id.color_purple:
			applyTextColor(getResources().getColor(R.color.holo_purple));
			break;
		case R.id.textsizeadd:
			// Steps of 5 apply only below 45 and above 10: from the default 14, sizes go up to 19,
			// 24 and so on to 49, and down to 9. Further taps only show the limit toast.
			if (textSize < 45) {
				textSize += 5;
				applyTextSize(this.textSize);
			} else {
				ToastUtil.show(this, R.string.text_size_maximum, 0);
			}

			break;
		case R.id.textsizeminus:
			if (textSize > 10) {
				textSize -= 5;
				applyTextSize(this.textSize);
			} else {
				ToastUtil.show(this, R.string.text_size_minimum, 0);
			}
			break;
		case R.id.background:
			// Cycles three backgrounds using the button's tag, which must be "0", "1" or "2". Tag
			// "0" applies theme_background_0 and moves to "1", and so on back to "0"; any other
			// tag changes nothing.
			if (v.getTag().equals("0")) {
				v.setTag("1");
				applyBackground(getResources().getColor(R.color.theme_background_0));
			} else if (v.getTag().equals("1")) {
				v.setTag("2");
				applyBackground(getResources().getColor(R.color.theme_background_1));
			} else if (v.getTag().equals("2")) {
				v.setTag("0");
				applyBackground(getResources().getColor(R.color.theme_background_2));
			}

			break;
		case R.id.cancel:
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
			break;
		case R.id.ImageView_left:
			finishWithSlide(this);
			break;
		case R.id.ImageView_right:
			// The first tap after the random ad draw re-runs the ad check and clears the flag;
			// later taps open the settings menu.
			if (musicPlaying) {
				try {
					AdViewHelper.getInstance().checkAdView(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				musicPlaying = false;
				try {
					tipView.setVisibility(View.GONE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				showMenu(v);
			}
			break;
		case R.id.imageplay:
			String textval= contentText.getText().toString();
			
			Log.i("aa", textval+"<<<<<<<<");
			break;
			
		case R.id.article_page:
			// The tag is the ChatMessage stored by showRecommend; its id and title are passed on
			// as an AppItem's text and name in the intnetvalue extra.
			ChatMessage viewtagBean = (ChatMessage)v.getTag();
			AppItem bean = new AppItem();
				bean.text=viewtagBean.id;
				bean.name=viewtagBean.title;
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
	

	/**
	 * Back is consumed and closes through finishWithSlide, the same as the left button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a new full-screen popup on each call, wires every option to this activity's onClick
	 * and shows it at the bottom of ContentLayout.
	 */
	private void showMenu(View v) {
		View view = getLayoutInflater().inflate(R.layout.view_menu, null);
		ThemeHelper themeHelper = new ThemeHelper();
		themeHelper.applyTheme(view.findViewById(R.id.menu_layout), this);
		view.findViewById(R.id.color_green).setOnClickListener(this);
		view.findViewById(R.id.color_blue).setOnClickListener(this);
		view.findViewById(R.id.color_yellow).setOnClickListener(this);
		view.findViewById(R.id.color_orange).setOnClickListener(this);
		view.findViewById(R.id.color_red).setOnClickListener(this);
		view.findViewById(R.id.color_purple).setOnClickListener(this);
		view.findViewById(R.id.textsizeadd).setOnClickListener(this);
		view.findViewById(R.id.textsizeminus).setOnClickListener(this);
		view.findViewById(R.id.background).setOnClickListener(this);
		
		view.findViewById(R.id.cancel).setOnClickListener(this);

		popupMenu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the focusable popup and the back
		// key dismiss it.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.showAtLocation((View) findViewById(R.id.ContentLayout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 加载文章详情
	 */
	private void loadArticle(final String url) {
		// A cache hit never touches the network; with no cache and no session, the method stops
		// after a toast.
		if (CacheUtil.hasCache(this, url)) {
			String str = CacheUtil.readCache(this, url);
			ChatResult xBean = JSON.parseObject(str, ChatResult.class);
			showContent(xBean.X_data.content);
		} else {
			if (!checkSession()) {
				ToastUtil.show(this, R.string.check_internet, 0);
				return;
			}
			fetchArticle(url);
		}
	}

	/**
	 * The raw body is cached only after it parses into a ChatResult with X_data, so a response
	 * without data is never stored. A parse failure, missing data or a failed request all end in
	 * the same check-internet toast.
	 */
	private void fetchArticle(final String url) {
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.show(JxzwenActivity.this, R.string.check_internet, 0);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					ChatResult xBean = JSON.parseObject(t.toString(),
							ChatResult.class);
					if (xBean != null && xBean.X_data != null) {
						CacheUtil.saveCache(JxzwenActivity.this,
								t.toString(), url);
						showContent(xBean.X_data.content);
					} else {
						ToastUtil.show(JxzwenActivity.this, R.string.check_internet, 0);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(JxzwenActivity.this, R.string.check_internet, 0);
				}
				super.onSuccess(t);
			}
		});
	}

	private void showContent(String str) {
		contentText.setText(str);
	}
	
	/**
	 * Fetches a fresh random list on each open, with no cache; failures are ignored, and the list
	 * is shown only when J_return is true and J_data is non-null.
	 */
	private void fetchRecommend(){
		String path = "http://api.example/Zuowen/Service/getRadomZwen.php";
		Log.i("aa", path);
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString()+"<<<<<<<<<<");
				try {
					ChatResult Bean = JSON.parseObject(t.toString(), ChatResult.class);
					if(Bean != null && Bean.J_return && Bean.J_data != null){
						showRecommend(Bean.J_data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.onSuccess(t);
			}
		});
		
	}
	
	/**
	 * Appends one inflated row per item to recomment_article, then loads the second banner below
	 * the list.
	 */
	private void showRecommend(List<ChatMessage> datas){
		LinearLayout recomdView = (LinearLayout) findViewById(R.id.recomment_article);
		for(ChatMessage Bean : datas){
			View dview = getLayoutInflater().inflate(R.layout.article_content_recommend, null);
			TextView title,zlx, content, gcontent, puser;
			RelativeLayout redititem;
			ImageView image;
			title = (TextView) dview.findViewById(R.id.title);
			
			zlx = (TextView) dview.findViewById(R.id.content);
			content = (TextView) dview.findViewById(R.id.content1);
			puser = (TextView) dview.findViewById(R.id.content3);
			gcontent = (TextView) dview.findViewById(R.id.content2);
			redititem = (RelativeLayout) dview.findViewById(R.id.article_page);
			image = (ImageView) dview.findViewById(R.id.picimage);
			title.setText(Bean.title);
			zlx.setText(Bean.type);
			
			TextView typeUser =(TextView) dview.findViewById(R.id.title_user);
			// The type-user label is shown only when it has text, so rows without it take no
			// space.
			if(!TextUtils.isEmpty(Bean.typeUser)){
				typeUser.setVisibility(View.VISIBLE);
				typeUser.setText(Bean.typeUser);
			}else{
				typeUser.setVisibility(View.GONE);
			}
			
			// Name and circle-cropped avatar are filled only when a user is attached; any failure
			// is logged and leaves the row without them.
			if(Bean.user != null){
				try{
					puser.setText(Bean.user.nickname);
					Glide.with(this).load(Bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop()))
						.into(image);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
			try{
				String info = Bean.content;
				// Drops the last five characters, so "abcdefgh" becomes "abc". Null content or
				// content shorter than five characters throws; the exception is caught and the
				// field keeps its layout text.
				content.setText(info.substring(0, info.length()-5));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			gcontent.setText("");
			// The whole ChatMessage is the tag and is read back in onClick's article_page case.
			redititem.setTag(Bean);
			redititem.setOnClickListener(this);
			recomdView.addView(dview);
		}
		
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyx_banner_view_container);
		// 加载广告
		AdLoader customAdview = new AdLoader();
		String PId = "YOUR_AD_SLOT_ID_2";
		customAdview.loadBanner(jyxpview, this, PId);
	}
}
