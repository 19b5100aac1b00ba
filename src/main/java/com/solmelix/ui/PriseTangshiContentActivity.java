/*
 * Shows one text page, loaded from a URL passed in the intent, as HTML in a TextView, with reader
 * settings and a list of recommendations. onCreate reads the URL and title and applies any saved
 * text color, size and background. loadContent then starts two loaders at once: ContentFetchTask
 * scrapes the page, while a plain thread reads a cached copy and posts it to messageHandler. The
 * cacheShown flag lets the two agree on when the empty placeholder may appear. The URL is also
 * recorded in the Thistory table, and a remote recommendation list is rendered as rows that open
 * JZWenContentActivity.
 */
package com.solmelix.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.db.LocalDatabase;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.MiscUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.UserProfile;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implements OnClickListener so one onClick serves the header buttons, every button in the
 * settings popup and each recommendation row.
 */
public class PriseTangshiContentActivity extends BaseUI implements View.OnClickListener{
	private TextView contentView;
	/**
	 * Shown below the placeholder text when neither the network nor the cache gave usable content.
	 */
	private Drawable emptyDrawable;
	/**
	 * Read from extra "intnetvalue_1", or an empty string when absent. It is the fetch address,
	 * the cache key and the key of the history row.
	 */
	private String url;
	private TextView titleView;
	/**
	 * For textColor, backgroundColor and textSize, a stored value of 0 is treated as no saved
	 * preference.
	 */
	private int textColor;
	private int backgroundColor;
	private LinearLayout backgroundLayout;
	private PopupWindow popupWindow;
	/**
	 * Current content size, later stepped by 5 in the popup. It falls back to 14 when nothing is
	 * saved.
	 */
	private int textSize;
	private String historyTitle;
	/**
	 * Written only by messageHandler on the main thread. onPostExecute reads it so a failed fetch
	 * does not replace cached text with the placeholder.
	 */
	private boolean cacheShown;
	
	/**
	 * Created during activity construction, so it posts to the main thread, where the view may be
	 * touched.
	 */
	private Handler messageHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		// Only the cache reader posts here, always with what = 1. Other codes and a missing
    		// cache (null) are ignored.
    		if(msg.what==1 && msg.obj!=null){
    			try{
    			// msg.obj + "" turns the cached object into a String before HTML parsing.
    			contentView.setText(Html.fromHtml(msg.obj+""));
    			cacheShown = true;
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		url = getIntent().hasExtra("intnetvalue_1")?getIntent().getStringExtra("intnetvalue_1"):"" ;
		historyTitle = getIntent().hasExtra("intnetvalue_key")?getIntent().getStringExtra("intnetvalue_key"):"" ;
		
		setContentView(R.layout.tdpanda_connect_second);
		setupUi();
		
		contentView = (TextView) findViewById(R.id.content_value);
		titleView = (TextView) findViewById(R.id.title_value);
		
		((TextView)findViewById(R.id.title_value)).setText(historyTitle);
		
		emptyDrawable = this.getResources().getDrawable(R.drawable.notify_panel_empty_icon);
		// setCompoundDrawables draws with the bounds already on the drawable, so they must be set
		// here (94 by 128 pixels) or the icon would not show.
		emptyDrawable.setBounds(0, 0, 94, 128);
		ImageView imageback = (ImageView) findViewById(R.id.base_imageback);
		imageback.setOnClickListener(this);
		imageback.setVisibility(View.VISIBLE);
		imageback.setImageResource(R.drawable.wefans_back_image);
		
		ImageView imagemore = (ImageView) findViewById(R.id.base_imagemore);
		imagemore.setOnClickListener(this);
		imagemore.setVisibility(View.GONE);
		imagemore.setImageResource(R.drawable.ic_add_action);
		
		// Each setter used below writes its value back to PrefsHelper, so restoring a saved value
		// also re-saves it.
		textColor = PrefsHelper.getInstance(this).getInt(
				"color");
		backgroundColor = PrefsHelper.getInstance(this).getInt(
				"bgcolor");
		textSize = PrefsHelper.getInstance(this).getInt(
				"size");
		
		if(textColor!=0){
			setTextColor(textColor);
		}
		if(textSize!=0){
			setTextSize(textSize);
		}else{
			// With no saved size, the view keeps its layout size and 14 only seeds the popup's
			// stepping.
			textSize = 14 ;
		}
		
		// Must run after backgroundColor is read, because applyBackground branches on it.
		applyBackground();
		
		// Depends on url, which is read from the intent above.
		loadContent();
		
		// Updates the row already matched by url rather than inserting another. Both paths write
		// the same values from buildHistoryValues.
		if(isInHistory(url)){
			LocalDatabase.getInstance(this).updateByUrl("Thistory", buildHistoryValues(url,historyTitle), url);
		}else{
			LocalDatabase.getInstance(this).insertRow(buildHistoryValues(url,historyTitle), "Thistory");
		}
		
		findViewById(R.id.content_title).setOnClickListener(this);
		findViewById(R.id.content_title).setVisibility(View.GONE);
		
		// A long press copies the shown plain text, trimmed, to the clipboard. Returning true
		// consumes the event so no other long-click handling runs.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				try{
					MiscUtil.copyToClipboard(contentView.getText().toString().trim(), PriseTangshiContentActivity.this);
					ToastUtil.showToast(PriseTangshiContentActivity.this, R.string.label_copyed_to_clipboard, 2 * 1000);
				}catch(Exception e){
					e.printStackTrace();
				}
				return true;
			}
		});
		
		loadAd() ;
		
		DrawerLayout leftDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Opening the drawer shows another ad through AdLoader; the other callbacks only log.
		leftDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("aa",newState+"====newState");
			}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("aa","onDrawerOpened");
				AdLoader customAdview = new AdLoader();
				customAdview.showAd(PriseTangshiContentActivity.this) ;
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("aa","onDrawerClosed");
			}
		});
		
		loadRecommendations();
		
	}
	
	private void loadAd(){
		LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyxpview);
		AdLoader customAdview = new AdLoader();
		customAdview.showAd(jyxpview,this,"YOUR_AD_SLOT_ID_1") ;
	}
	
	private void applyBackground(){
		backgroundLayout = (LinearLayout) findViewById(R.id.content_background);
		// 0 means no saved background, so the layout's own background stays.
		if(backgroundColor!=0){
			setBgColor(backgroundColor);
		}
	}
	
	public void setBgColor(int color){
		backgroundLayout.setBackgroundColor(color);
		PrefsHelper.getInstance(this).putInt("bgcolor", color);
	}
	
	private void loadContent(){
		// The fetch starts first. If it bails out for lack of a session, only the cached copy can
		// fill the view.
		fetchContent();
		// Show the cached copy while the page is being fetched
		new Thread(){
			@Override
			public void run() {
				try{
				// May yield null; the handler ignores a null obj.
				String retstr = CacheUtil.getCachedContent(PriseTangshiContentActivity.this, url) ;
		            Message msg = new Message();
		            msg.what = 1;
		            msg.obj = retstr;
		            messageHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private void fetchContent(){
		// When checkSession reports false, a network toast is shown and no task starts. cacheShown
		// then never drives a placeholder.
		if(!checkSession()){
			ToastUtil.showToast(PriseTangshiContentActivity.this, R.string.text_check_network, 0);
			return ;
		}
		ContentFetchTask pacny = new ContentFetchTask(this);
		pacny.execute(url);
		Log.i("aa",url+"<<<");
	}
	
	
	/**
	 * An inner class so onPostExecute can reach the activity's views and fields. doInBackground
	 * runs on a worker thread and onPostExecute runs on the main thread. The constructor ignores
	 * its context.
	 */
	class ContentFetchTask extends AsyncTask<String, Integer, String> {
    	public ContentFetchTask(final Context context) {
    	}
    	@Override
    	protected String doInBackground(String... params) {
    		StringBuffer rest = new StringBuffer() ;
    		Document doc;
    		try {
    			// An IOException here skips all parsing, so the task returns an empty string.
    			doc = Jsoup.connect(params[0]).get();
    			
    			// [class=contson] matches the attribute value exactly, so an element with extra
    			// classes is not selected. Only the first match is kept.
    			Elements contentes = doc.select("div[class=contson]");
    			if (contentes.size()!=0) {
    				rest.append(contentes.get(0).html());
    				rest.append("\n");
    			}
    			
				// All paragraphs except the last one
				Elements dives = doc.select("p");
				// For example, with four p elements, indices 0 to 2 are appended and 3 is skipped;
				// with a single p nothing is appended.
				for(int i=0;i<dives.size();i++){
					if(i!=dives.size()-1){
						rest.append(dives.get(i).html());
						rest.append("\n");
					}
				}
				
    		} catch (IOException e) {
    			e.printStackTrace(); 
    		}
    		return rest.toString();
    	}

    	@Override
    	protected void onPostExecute(final String result) {
    		super.onPostExecute(result);
    		// A result of 30 characters or fewer counts as a failed page, which covers the empty
    		// string from an IOException. Only longer results are shown and cached, so a failure
    		// never overwrites a good cache entry.
    		if(result.length()>30){
    			contentView.setText(Html.fromHtml(result));
    			new Thread(){
    				@Override
    				public void run() { 
    					// Saving happens on its own thread to keep disk work off the main thread.
    					CacheUtil.saveCache(PriseTangshiContentActivity.this, result, url) ;
    				}
    			}.start();
    		}else if(!cacheShown){
    			contentView.setGravity(Gravity.CENTER);
    			contentView.setText(R.string.empty_text_tip);
    			contentView.setCompoundDrawables(null, null, null, emptyDrawable);
    		}
    	}
    }
	
	private void setTextColor(int color){
		contentView.setTextColor(color);
		titleView.setTextColor(color);
		PrefsHelper.getInstance(this).putInt("color", color);
	}
	
	private void setTextSize(int size){
		contentView.setTextSize(size);
		// The title is kept 2 units larger than the content.
		titleView.setTextSize(size+2);
		PrefsHelper.getInstance(this).putInt("size", size);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.base_imagemore:
				showSettingsPopup(v);
				break;
			case R.id.base_imageback:
				finishWithSlide(PriseTangshiContentActivity.this);
				break;
			case R.id.content_pop_red:
				setTextColor(getResources().getColor(R.color.contentTitleColor1));
				break;
			case R.id.content_pop_yellow:
				setTextColor(getResources().getColor(R.color.contentTitleColor2));
				break;
			case R.id.content_pop_green:
				setTextColor(getResources().getColor(R.color.contentTitleColor3));
				break;
			case R.id.content_pop_blue:
				setTextColor(getResources().getColor(R.color.contentTitleColor4));
				break;
			case R.id.content_pop_puper:
				setTextColor(getResources().getColor(R.color.contentTitleColor5));
				break;
			case R.id.content_pop_other:
				setTextColor(getResources().getColor(R.color.contentTitleColor6));
				break;
			// This button enlarges the text by 5 while the size is below 45. From the default 14
			// the steps are 19, 24 and so on up to 49, after which a toast is shown.
			case R.id.content_pop_min:
				if(textSize<45){
					textSize+=5;
					setTextSize(textSize);
				}else{
					ToastUtil.showToast(PriseTangshiContentActivity.this, R.string.toast_tip_text_size_big, 0);
				}
				break;
			// This button shrinks the text by 5 while the size is above 10. From 14 it reaches 9
			// and then only toasts.
			case R.id.content_pop_max:
				if(textSize>10){
					textSize-=5;
					setTextSize(textSize);
				}else{
					ToastUtil.showToast(PriseTangshiContentActivity.this, R.string.toast_tip_text_size_small, 0);
				}
				break;
			case R.id.content_pop_backgroup:
				// Cycle through the three background colors
				if(v.getTag().equals("0")){
					v.setTag("1");
					setBgColor(getResources().getColor(R.color.activity_bg1));
				}else if(v.getTag().equals("1")){
					v.setTag("2");
					setBgColor(getResources().getColor(R.color.activity_bg2));
				}else if(v.getTag().equals("2")){
					v.setTag("0");
					setBgColor(getResources().getColor(R.color.activity_bg3));
				}
				break;
			case R.id.content_pop_close:
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				break;
			
			case R.id.mwefeed_main_rl:
				// The tag is the ChatMessage that showRecommendations attached to this row.
				ChatMessage viewtagBean = (ChatMessage)v.getTag() ;
				AppItem bean = new AppItem() ;
				// The recommendation's id goes into AppItem.text and its title into AppItem.name,
				// then the item is passed as extra "intnetvalue".
				bean.text = viewtagBean.id ;
				bean.name = viewtagBean.title;
				try{
					Intent inent = new Intent();
					inent.putExtra("intnetvalue", bean);
					inent.setClass(PriseTangshiContentActivity.this, JZWenContentActivity.class);
					startActivity(inent);
				}catch(Exception e){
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
		 switch (keyCode) {
		 	case KeyEvent.KEYCODE_BACK:
		 		// Back goes through finishWithSlide rather than the default finish, and returning
		 		// true stops the default handling.
		 		finishWithSlide(PriseTangshiContentActivity.this);
			return true;
		 	default:
			return super.onKeyDown(keyCode, event);
		 }
	}
	
	private void showSettingsPopup(View view) {
		// A fresh view is inflated on each call, so popup state such as the background tag starts
		// again from the layout.
		View rootView = getLayoutInflater().inflate(R.layout.funceneration_common_c1_c9_2,
				null);
		
		ThemeHelper themeHelper = new ThemeHelper();
		themeHelper.applyTheme(rootView.findViewById(R.id.count_info), this) ;
		
		rootView.findViewById(R.id.content_pop_red).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_yellow).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_green).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_blue).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_puper).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_other).setOnClickListener(this);
		
		rootView.findViewById(R.id.content_pop_max).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_min).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_backgroup).setOnClickListener(this);
		rootView.findViewById(R.id.content_pop_close).setOnClickListener(this);
		
		popupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The popup fills the screen and is anchored at the bottom of content_background with no
		// offset.
		popupWindow.showAtLocation((View) findViewById(R.id.content_background),
				Gravity.BOTTOM, 0, 0);
	}
	
	private boolean isInHistory(String url){
		// Escape single quotes so the url cannot break out of the SQL literal
		String safeUrl = url == null ? null : url.replace("'", "''");
		// For example, the url a'b becomes the literal 'a''b'. A null url would yield the text
		// null inside the quotes.
		String sqlcompanytype = "select * from Thistory where url = '"+safeUrl+"'";
		Log.i("aa",sqlcompanytype);
		List<ContentValues> values = LocalDatabase.getInstance(this).cursorToMessages(LocalDatabase.getInstance(this).rawQuery3(sqlcompanytype, null));
		// Returns true when at least one row matched.
		return values.size()==0?false:true ;
	}
	
	/**
	 * Builds the one row used for both insert and update, so an update also overwrites title and
	 * resets message to empty.
	 */
	private ContentValues buildHistoryValues(String url,String title){
		 ContentValues val = new ContentValues();
		 val.put("title", title);
		 val.put("mark",3);
		 val.put("message","");
		 val.put("type",0);
		 val.put("url",url);
		 return val ;
	}
	 private void loadRecommendations(){
    	String path = "http://api.example/service/recommend.php";
 		Log.i("aa",path) ;
 		// Only a parsed ChatResult whose J_return is true fills the list. Parse errors leave Bean
 		// null, and both failure callbacks do nothing, so the section stays empty in those cases.
 		HttpMannanger.getSafeHttp(this,path, new HttpCallBack() {
    			@Override
    			public void onBackListenerSuceesse(Object t) {
    				Log.i("aa",t.toString()+"<<<<<<<<<<");
    				ChatResult Bean = null;
    				try {
    					Bean = JSON.parseObject(t.toString(), ChatResult.class);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				if(Bean!=null&&Bean.J_return){
    					showRecommendations(Bean.J_data) ;
    				}
    			}
    			@Override
    			public void onBackListenerFailer(Object t) {
    			}
    			@Override
    			public void onBackListenerSafeNetError(Object t) {
    			}
    		});
    }
	 /**
	  * Each item is inflated, filled and appended to jyx_recomd. After the loop a second ad slot
	  * is loaded into jyx_recomd2, even when the list was empty.
	  */
	 private void showRecommendations(List<ChatMessage> datas){
		 LinearLayout recomdView = (LinearLayout) findViewById(R.id.jyx_recomd);
		 for(ChatMessage Bean:datas){
			 View childeView = getLayoutInflater().inflate(R.layout.mwefeed_list_item3, null);
			 TextView textview1 = (TextView) childeView.findViewById(R.id.title_value);
			 TextView textview2 = (TextView) childeView.findViewById(R.id.content_value);
			 TextView textview3 = (TextView) childeView.findViewById(R.id.content_value2);
			 TextView textview4 = (TextView) childeView.findViewById(R.id.content_value3);
			 TextView T1 = (TextView) childeView.findViewById(R.id.nickname);
			 TextView T2 = (TextView) childeView.findViewById(R.id.typeUser);
			 RelativeLayout R1 = (RelativeLayout) childeView.findViewById(R.id.mwefeed_main_rl);
			 ImageView simpleDraweeView = (ImageView) childeView.findViewById(R.id.item_head);
			 
			 textview1.setText(Bean.title);
			 textview2.setText(Bean.type);
			 
			// The typeUser label is hidden when empty, so rows without it take no space.
			if(!TextUtils.isEmpty(Bean.typeUser)){
				 T2.setVisibility(View.VISIBLE);
				 T2.setText(Bean.typeUser);
			}else{
				T2.setVisibility(View.GONE);
			}
			 UserProfile user = Bean.user ;
			 // Without a user, the nickname and avatar keep their layout defaults.
			 if(user!=null){
				 try{
					 T1.setText(user.nickname);
					 Glide.with(this).load(Bean.user.image)
						.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(simpleDraweeView);
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			 }
			 try{
				 // Drop the last five characters of the content preview
				 String content = Bean.content ;
				 // For example, "abcdefgh" shows as "abc". Content shorter than five characters,
				 // or null, throws; the exception is caught, leaving the view's default text.
				 textview3.setText(content.subSequence(0, content.length()-5));
			 }catch(Exception e){
				e.printStackTrace();
			 }
			 textview4.setText("");
			 // The tag is read back in onClick's mwefeed_main_rl case to build the intent for the
			 // detail screen.
			 R1.setTag(Bean) ;
			 R1.setOnClickListener(this);
			 recomdView.addView(childeView);
		 }
		 
		 
		 LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyx_recomd2);
		 AdLoader customAdview2 = new AdLoader() ;
		customAdview2.showAd(jyxpview, this, "YOUR_AD_SLOT_ID_2") ;
		 
	 }
}
