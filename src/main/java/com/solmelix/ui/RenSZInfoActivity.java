/*
 * Shows one story article. onCreate reads the AppItem passed in the intent, builds the article URL
 * from its text field, records the visit in the local Thistory table, then shows any cached copy
 * before fetching fresh HTML over HTTP and caching it. Reading preferences (text color, background
 * color, text size) are restored from PrefsHelper, and every change made through the popup menu is
 * written back, so they carry over to the next article. Two further requests fill a recommendation
 * list and a story list below the content, and their rows route clicks back into the single
 * onClick switch, which opens other articles. A follow button posts a follow request for
 * authorBean, and the header share button sends the article to WeChat as a mini program card.
 */
package com.solmelix.ui;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.irp.IrpHelper;
import com.solmelix.irp.CardHelper;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.ui.act.CommentActivity;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.util.MiscUtil;
import com.solmelix.util.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.AppItem;
import com.solmelix.model.OrderWrapper;
import com.solmelix.model.UserProfile;
import com.solmelix.db.LocalDatabase;
import com.alibaba.fastjson.JSON;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the click listener for its own header and buttons, for the popup menu items and for list
 * rows inflated later, so every clickable view id it handles shares one switch in onClick.
 */
public class RenSZInfoActivity extends BaseUI implements View.OnClickListener,EasyPermission.PermissionCallback{
	String openId;
	private String title;
	private String url;
	private PopupWindow pw;
	private TextView contentView;
	private TextView titleView;
	/**
	 * Cached copies of the saved reading preferences, where 0 stands for not yet saved. textSize
	 * is set to 14 in onCreate when none is stored, so the plus and minus steps have a base.
	 */
	private int textColor,bgColor,textSize;
	private LinearLayout backgroundLayout;
	/**
	 * Article passed in by the caller under the intnetvalue extra. Its text field is the article
	 * id used in the content URL and the share path, and its name is the title.
	 */
	private AppItem articleRef;
	private IWXAPI wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestPermissions();
		// The caller must supply this extra, because title and url below dereference it straight
		// away.
		articleRef=(AppItem) getIntent().getSerializableExtra("intnetvalue");
		int type=0;
		if(getIntent().hasExtra("intnetvalue_key")){
			type=getIntent().getIntExtra("intnetvalue_key", 0);
		}
		IrpHelper pg=new IrpHelper();
		title=articleRef.name;
		// This URL is also the key for both the history row and the content cache.
		url="http://story.example/love_letter/getXiaogushiInfo.php?id="+articleRef.text;
		setContentView(R.layout.act_xiaogushi_info);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		setupUi();
		// These header views stay hidden on this screen.
		hiddenTextView=(TextView)findViewById(R.id.text_hidden);
		hiddenLabelView=(TextView)findViewById(R.id.hidden_label);
		TextView subTitleView=(TextView)findViewById(R.id.sub_title);
		hiddenImageView=(ImageView)findViewById(R.id.hidden_image);
		findViewById(R.id.header_favorite).setVisibility(View.GONE);
		hiddenImageView.setVisibility(View.GONE);
		hiddenTextView.setVisibility(View.GONE);
		hiddenLabelView.setVisibility(View.GONE);
		hiddenCountView=(TextView) findViewById(R.id.hidden_count);
		hiddenCountView.setVisibility(View.GONE);
		contentView=(TextView)findViewById(R.id.content);
		titleView=(TextView)findViewById(R.id.title);
		((TextView)findViewById(R.id.title)).setText(title);

		followButton=(TextView)findViewById(R.id.follow_btn);
		followButton.setOnClickListener(this);

		View shareView=findViewById(R.id.header_share);
		shareView.setOnClickListener(this);
		shareView.setVisibility(View.VISIBLE);
		ImageView imgBack=(ImageView) findViewById(R.id.header_btn_back);
		imgBack.setOnClickListener(this);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setImageResource(R.drawable.xiaogushi_shade);

		ImageView imgMore=(ImageView) findViewById(R.id.header_btn_more);
		imgMore.setOnClickListener(this);
		imgMore.setVisibility(View.GONE);
		imgMore.setImageResource(R.drawable.header_preference);

		findViewById(R.id.more_detail_view).setVisibility(View.GONE);

		// A value of 0 is treated as not saved, so each preference is applied only when it is
		// non-zero. A saved value of exactly 0 would therefore be read as unset.
		textColor = PrefsHelper.getInstance(this).getInt("color");
		bgColor = PrefsHelper.getInstance(this).getInt("bgcolor");
		textSize = PrefsHelper.getInstance(this).getInt("size");
		if(textColor!=0){
			setTextColor(textColor);
		}
		if(textSize!=0){
			setTextSize(textSize);
		}else{
			textSize = 14;
		}
		initBackground();
		// Keeps one history row per URL: it refreshes the existing row on revisits and inserts one
		// otherwise. buildHistoryValues reads title, so title must already be set.
		if(isInHistory(url)){
			LocalDatabase.getInstance(this).updateByUrl("Thistory", buildHistoryValues(url), url);
		}else{
			LocalDatabase.getInstance(this).insertRow(buildHistoryValues(url), "Thistory");
		}
		findViewById(R.id.alarm).setOnClickListener(this);
		findViewById(R.id.alarm).setVisibility(View.GONE);
		// Long-pressing the body copies its trimmed plain text to the clipboard; any failure is
		// only printed.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				try{
				MiscUtil.copyToClipboard(contentView.getText().toString().trim(),RenSZInfoActivity.this);
				ToastUtil.show(RenSZInfoActivity.this,R.string.copy_content, 2000);
				}catch(Exception e){
					e.printStackTrace();
				}
				return true;
			}
		});
		// The content loads first. The ad, recommendation and story requests run on their own, and
		// each adds its views when its own response arrives.
		loadContent(url);
		initAdView();
		loadRandomComments();
		loadRandomStories();
	}
	private void initAdView(){
		LinearLayout jyxpview=(LinearLayout)findViewById(R.id.adplayout);
		AdLoader adInstance=new AdLoader();
		adInstance.loadAd(jyxpview, this,"YOUR_INFO_AD_SLOT_ID");
		// Every time the drawer opens, a new AdLoader shows a drawer ad; slide, close and state
		// changes are only logged.
		DrawerLayout drawerLayout=(DrawerLayout) this.findViewById(R.id.drawer_layout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener(){
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa","onDrawerOpened");
				AdLoader customAdview=new AdLoader();
				customAdview.showDrawerAd(RenSZInfoActivity.this);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa","onDrawerClosed");
			}
			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa",newState+"====newState");
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Needs bgColor read from prefs first, which onCreate does before calling this.
	 */
	private void initBackground(){
		backgroundLayout=(LinearLayout) findViewById(R.id.act_xiaogushi_layout);
		if(bgColor!=0){
			setBgColor(bgColor);
		}
	}
	/**
	 * Applies the color to the root layout and saves it under bgcolor, so later articles start
	 * with it.
	 */
	public void setBgColor(int bgcolor){
		backgroundLayout.setBackgroundColor(bgcolor);
		PrefsHelper.getInstance(this).putInt("bgcolor", bgcolor);
	}
	private void setTextColor(int color){
		contentView.setTextColor(color);
		titleView.setTextColor(color);
		PrefsHelper.getInstance(this).putInt("color", color);
	}
	/**
	 * The title is kept two units larger than the body, so a body of 19 gives a title of 21. The
	 * body size is saved under size.
	 */
	private void setTextSize(int size){
		contentView.setTextSize(size);
		titleView.setTextSize(size+2);
		PrefsHelper.getInstance(this).putInt("size", size);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.alarm:
			String content=contentView.getText().toString();
			new CardHelper();
			ImageView view=(ImageView) v;
			break;
		// The header back button and the hardware back key both leave through finishWithSlide.
		case R.id.header_btn_back:
			finishWithSlide(RenSZInfoActivity.this);
			break;
		case R.id.header_btn_more:
			showMorePopup(v);
			break;
		case R.id.menu_color_blue:
			setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.menu_color_green:
			setTextColor(getResources().getColor(R.color.green));
			break;
		case R.id.menu_color_black:
			setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.menu_color_yellow:
			setTextColor(getResources().getColor(R.color.yellow));
			break;
		case R.id.menu_color_rosy:
			setTextColor(getResources().getColor(R.color.rosy));
			break;
		case R.id.menu_color_white:
			setTextColor(getResources().getColor(R.color.white));
			break;
		// Both buttons step by 5 and check the current value first. From the default 14, shrinking
		// reaches 9 and then stops with a toast. Growing goes 19, 24 and on to 44, then 49, and
		// stops once the size is 45 or more.
		case R.id.menu_textsize_small:
			if(textSize>10){
				textSize=textSize-5;
				setTextSize(textSize);
			}else{
				ToastUtil.show(RenSZInfoActivity.this, R.string.set_textsize_msg_min, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.menu_textsize_large:
			if(textSize<45){
				textSize=textSize+5;
				setTextSize(textSize);
			}else{
				ToastUtil.show(RenSZInfoActivity.this, R.string.set_textsize_msg_max, Toast.LENGTH_SHORT);
			}
			break;
		// The view's tag, a string expected from the popup layout, cycles 0, 1, 2 and back to 0,
		// and each tap picks the matching background color.
		case R.id.menu_bg_change:
			if(v.getTag().equals("0")){
				v.setTag("1");
				setBgColor(getResources().getColor(R.color.bgcolor_one));
			}else if(v.getTag().equals("1")){
				v.setTag("2");
				setBgColor(getResources().getColor(R.color.bgcolor_two));
			}else if(v.getTag().equals("2")){
				v.setTag("0");
				setBgColor(getResources().getColor(R.color.bgcolor_three));
			}
			break;
		// This item only closes the popup.
		case R.id.menu_bg_mengyuan:
			if(pw!=null){
				pw.dismiss();
			}
			break;
		// Recommendation rows carry their ChatMessage as the tag. Its id and title are repacked as
		// an AppItem and opened in JZWenContentActivity.
		case R.id.msg_item_layout:
			ChatMessage lnweibo=(ChatMessage) v.getTag();
			AppItem articleRef2=new AppItem();
			articleRef2.text=lnweibo.id;
			articleRef2.name=lnweibo.title;
			try{
				Intent inent1=new Intent();
				inent1.putExtra("intnetvalue", articleRef2);
				inent1.setClass(this, JZWenContentActivity.class);
				startActivity(inent1);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Following needs a saved openid; without one, the login screen opens instead. An already
		// followed author or a null authorBean leaves the click without effect.
		case R.id.follow_btn:
			openId=PrefsHelper.getInstance(this).getString("openid");
			
			if(TextUtils.isEmpty(openId)){
				Intent intent=new Intent();
				intent.setClass(RenSZInfoActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			if(authorBean!=null){
				if(authorBean.isFollow){
					return;
				}
				String userid=authorBean.user.openId;
				followUser(userid);
			}
			break;
		case R.id.header_share:
			shareToWeChat();
			break;
		// Only story list rows register this listener with a ChatMessage tag, because the header
		// title view has none. The click opens another instance of this screen for the tapped
		// story.
		case R.id.title:
			ChatMessage lnweibo2=(ChatMessage) v.getTag();
			AppItem articleRef3=new AppItem();
			articleRef3.text=lnweibo2.id;
			articleRef3.name=lnweibo2.title;
			try{
				Intent inent1=new Intent();
				inent1.putExtra("intnetvalue", articleRef3);
				inent1.setClass(this, RenSZInfoActivity.class);
				startActivity(inent1);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.more_detail_view:
			if(authorBean!=null){
				Intent intent=new Intent();
				intent.setClass(this, CommentActivity.class);
				intent.putExtra("INTENTKEY_flag", authorBean);
				startActivity(intent);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishWithSlide(RenSZInfoActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a full-screen menu whose items all call back into onClick. pw holds the latest popup
	 * so the mengyuan item can dismiss it.
	 */
	private void showMorePopup(View parent){
		View view=this.getLayoutInflater().inflate(R.layout.popup_content_menu, null);
		ThemeHelper tempHelper=new ThemeHelper();
		tempHelper.applyTheme(view.findViewById(R.id.frame_popstyle),this);
		view.findViewById(R.id.menu_color_blue).setOnClickListener(this);
		view.findViewById(R.id.menu_color_green).setOnClickListener(this);
		view.findViewById(R.id.menu_color_black).setOnClickListener(this);
		view.findViewById(R.id.menu_color_yellow).setOnClickListener(this);
		view.findViewById(R.id.menu_color_rosy).setOnClickListener(this);
		view.findViewById(R.id.menu_color_white).setOnClickListener(this);
		view.findViewById(R.id.menu_textsize_small).setOnClickListener(this);
		view.findViewById(R.id.menu_textsize_large).setOnClickListener(this);
		view.findViewById(R.id.menu_bg_change).setOnClickListener(this);
		view.findViewById(R.id.menu_bg_mengyuan).setOnClickListener(this);
		pw=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// A background drawable, together with the focusable and outside-touchable flags, lets a
		// touch outside the window or the back key dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation((View) findViewById(R.id.act_xiaogushi_layout), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * True when at least one Thistory row has this exact url.
	 */
	private boolean isInHistory(String url){
		String sqlcompanytype="select * from Thistory where url = ?";
		Log.i("aa",sqlcompanytype);
		List<ContentValues> datas=LocalDatabase.getInstance(this).cursorToMessages(LocalDatabase.getInstance(this).rawQuery3(sqlcompanytype, new String[]{url}));
		return datas.size()==0?false:true;
	}
	/**
	 * The same row contents serve both insert and update. Only title and url vary; the other
	 * columns are fixed values.
	 */
	private ContentValues buildHistoryValues(String url) {
		ContentValues values=new ContentValues();
		values.put("title", title);
		values.put("mark", 9);
		values.put("message", getResources().getString(R.string.history_type_readinglevel));
		values.put("type", 0);
		values.put("url", url);
		return values;
	}
	/**
	 * A cached copy is shown at once, and the fresh response then replaces it. When checkSession()
	 * fails, only the cached text (if any) stays and a network toast appears.
	 */
	private void loadContent(String url){
		if(CacheUtil.hasCache(this,url)){
			String content=CacheUtil.readCache(this,url);
			showContent(content);
		}
		if(!checkSession()){
			ToastUtil.show(this,R.string.network_not_available, Toast.LENGTH_SHORT);
			return;
		}
		requestContent(url);
	}
	private void requestContent(final String url){
		FinalHttp fh=new FinalHttp();
		// The stored openid is appended to the article URL as a query value.
		String path=url+"&openId="+PrefsHelper.getInstance(RenSZInfoActivity.this).getString("openid");
		Log.i("aa",path+"=====path");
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
				Log.i("aa",t.toString()+"=====");
				try{
					// An empty body is not cached but is still shown, which clears any text set
					// from the cache.
					if(!TextUtils.isEmpty(t.toString())){
						CacheUtil.writeCache(RenSZInfoActivity.this, t.toString(), url);
					}
					showContent(t.toString());
					handler.sendEmptyMessage(1);
				}catch(Exception e){
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
	/**
	 * The body is treated as HTML. Parse errors are printed and leave the previous text in place.
	 */
	private void showContent(String bean){
		try {
			contentView.setText(Html.fromHtml(bean));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the stored openid as f_Id and the author id as t_Id. The loading dialog is dismissed
	 * on both failure and success.
	 */
	private void followUser(String toUserid){
		LoadingDialogHelper.showLoading(this);
		String fid=PrefsHelper.getInstance(this).getString("openid");
		FinalHttp fh=new FinalHttp();
		AjaxParams params=new AjaxParams();
		params.put("f_Id", fid);
		params.put("t_Id", toUserid);
		fh.post("http://essay.example/Zuowen/user/user_addfollow.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LoadingDialogHelper.dismissLoading();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				LoadingDialogHelper.dismissLoading();
				Log.i("aa",t.toString()+"=====");
				if(TextUtils.isEmpty(t.toString())){
				}else{
					// When J_return is true, the author is marked followed and the button
					// restyled, so a later tap returns early in onClick. Otherwise the server's
					// J_data.msg is shown in a toast.
					OrderWrapper bean=JSON.parseObject(t.toString(), OrderWrapper.class);
					if(bean.J_return){
						followButton.setText("已关注");
						followButton.setBackgroundResource(R.drawable.common_hollow_border_bg_dark_h);
						authorBean.isFollow = true;
					}else{
						ToastUtil.showText(RenSZInfoActivity.this, bean.J_data.msg, Toast.LENGTH_LONG);
					}
				}
				super.onSuccess(t);
			}
		});
	}
	@Override
	public void onPermissionResult(int requestCode, List<String> perms) {
	
	}
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissions(){
		// Runtime permission prompts exist only from API 23. Request code 11 comes back to
		// onPermissionResult, which ignores it.
		if (Build.VERSION.SDK_INT >= 23) {//如果系统版本大于6.0
			EasyPermission permission=EasyPermission.with(this);
			permission.setRequestCode(11);
			permission.setPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.READ_PHONE_STATE",
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.ACCESS_COARSE_LOCATION",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.INTERNET",
					"com.android.launcher.permission.INSTALL_SHORTCUT",
					"com.android.launcher.permission.UNINSTALL_SHORTCUT",
					"android.permission.RECORD_AUDIO",
					"android.permission.SYSTEM_ALERT_WINDOW",
					"android.permission.RECEIVE_BOOT_COMPLETED",
					"android.permission.DISABLE_KEYGUARD",
					"android.permission.CHANGE_WIFI_STATE");
			permission.request();
		}
	}
	//加载随机推荐列表
	private void loadRandomComments(){
		String path="http://essay.example/Zuowen/Service/getRadomZwen.php";
		Log.i("aa",path);
		FinalHttp fh=new FinalHttp();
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
				Log.i("aa",t.toString()+"<<<<<<<<<<");
				// Rows are added only when the response parses and J_return is true, so a failed
				// request adds nothing.
				ChatResult Bean=JSON.parseObject(t.toString(), ChatResult.class);
				if(Bean!=null&&Bean.J_return){
					showRecommendList(Bean.J_data);
				}
				super.onSuccess(t);
			}
		});
	}
	/**
	 * Appends one inflated row per item to content_view, so repeated calls add rows rather than
	 * replace them.
	 */
	private void showRecommendList(List<ChatMessage> datas){
		LinearLayout recomdView=(LinearLayout)findViewById(R.id.content_view);
		for(ChatMessage Bean:datas){
			View childeView=getLayoutInflater().inflate(R.layout.app_item_expand_notice, null);
			TextView textview1=(TextView) childeView.findViewById(R.id.title);
			TextView textview2=(TextView) childeView.findViewById(R.id.content);
			TextView textview3=(TextView) childeView.findViewById(R.id.intro);
			TextView textview4=(TextView) childeView.findViewById(R.id.user_mic);
			TextView T1=(TextView) childeView.findViewById(R.id.user_name);
			RelativeLayout R1=(RelativeLayout) childeView.findViewById(R.id.msg_item_layout);
			ImageView simpleDraweeView=(ImageView) childeView.findViewById(R.id.hidden_image);
			TextView T2=(TextView)childeView.findViewById(R.id.hidden_text);
			textview1.setText(Bean.title);
			textview2.setText(Bean.type);
			if(!TextUtils.isEmpty(Bean.typeUser)){
				T2.setVisibility(View.VISIBLE);
				T2.setText(Bean.typeUser);
			}else{
				T2.setVisibility(View.GONE);
			}
			//界面上显示用户名和用户头像
			UserProfile user=Bean.user;
			// The name and the circle-cropped avatar are set only when a user object is present;
			// load errors are printed.
			if(user!=null){
				try{
					T1.setText(user.nickname);
					Glide.with(this).load(Bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(simpleDraweeView);
				}catch(Exception e){e.printStackTrace();}
			}
			try{
				// Shows the content minus its last five characters, so a 12-character string shows
				// its first 7. Content that is null or shorter than five characters throws; the
				// error is printed and the intro stays empty.
				String content=Bean.content;
				textview3.setText(content.subSequence(0, content.length()-5));
			}catch(Exception e){
				e.printStackTrace();
			}
			textview4.setText("");
			// The row holds its ChatMessage so that onClick's msg_item_layout case can rebuild the
			// AppItem.
			R1.setTag(Bean);
			R1.setOnClickListener(this);
			recomdView.addView(childeView);
		}
	}
	//加载更多的故事
	private void loadRandomStories() {
		String path="http://story.example/love_letter/getRadomXiaoGushiData.php?page=1";
		Log.i("aa",path);
		FinalHttp fh=new FinalHttp();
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
				Log.i("aa",t+"==========getRadomRemarkSays");
				ChatResult Bean=JSON.parseObject(t.toString(), ChatResult.class);
				if(Bean!=null&&Bean.J_return){
					showStoryList(Bean.J_data);
				}
				super.onSuccess(t);
			}
		});
	}
	/**
	 * Adds an ad holder above a vertical list of title rows; the ad is requested after the rows
	 * are in place.
	 */
	private void showStoryList(List<ChatMessage> datas) {
		LinearLayout jyxpview=(LinearLayout)findViewById(R.id.jx_contentl);
		LinearLayout adviewLayout=new LinearLayout(this);
		LinearLayout dataLayout=new LinearLayout(this);
		dataLayout.setOrientation(LinearLayout.VERTICAL);
		jyxpview.addView(adviewLayout);
		jyxpview.addView(dataLayout);
		Log.i("aa",datas.size()+"==========size");
		for(ChatMessage zuopinBean:datas){
			View itemView=getLayoutInflater().inflate(R.layout.history_item_laydown, null);
			TextView titleView=(TextView)itemView.findViewById(R.id.title);
			titleView.setText(zuopinBean.title);
			titleView.setTag(zuopinBean);
			titleView.setOnClickListener(this);
			dataLayout.addView(itemView);
		}
		AdLoader adInstance=new AdLoader();
		adInstance.loadAd(adviewLayout, this, "YOUR_LIST_AD_SLOT_ID");
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	//分享到微信
	private void shareToWeChat(){
		// Shares the article as a mini program card whose path carries the article id and the raw
		// title as query values.
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com";
		miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";
		miniProgramObj.path = "/pages/xiaogushiinfo/xiaogushiinfo?id="+articleRef.text+"&title="+title;
		Log.i("aa",""+miniProgramObj.path);
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		// The title is wrapped in Chinese book-title marks, and the description is the title
		// whether or not the body has text.
		msg.title ="《"+ title+"》";
		if(TextUtils.isEmpty(contentView.getText().toString())){
			msg.description = title;
		}else{
			msg.description = title;
		}
		// The thumbnail is a randomly chosen app drawable, converted to bytes by BitmapUtil.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), MiscUtil.randomImageResId());
		msg.thumbData = BitmapUtil.bitmapToBytes(bmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "";
		// WXSceneSession sends the card to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		req.message = msg;
		wxApi.sendReq(req);
	}
	TextView hiddenTextView,hiddenLabelView,hiddenCountView;
	/**
	 * Author data read by the follow and more-detail clicks, both of which do nothing while it is
	 * null.
	 */
	ChatMessage authorBean;
	TextView followButton;
	ImageView hiddenImageView;
}
