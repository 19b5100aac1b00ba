/*
 * Shows one essay fetched by id. The reader can change its text size, text colour and background,
 * and can follow, like, comment on, share to WeChat or send a gift around it. onCreate reads the
 * AppItem extra, builds the request url from its text field and records the visit in the Thistory
 * table. It then calls loadArticle, which draws a cached JSON copy at once and refreshes it from
 * the server when checkSession passes. The parsed ChatMessage lives in the article field, which
 * the follow, comment, share, like, avatar and onLoaded paths check for null before use. Reading
 * preferences persist through PrefsHelper, where a stored 0 means no saved choice; gift results
 * come back through the LoadListener methods onLoaded and onFailed.
 */
package com.solmelix.ui;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solmelix.irp.IrpInitializer;
import com.solmelix.irp.LoadListener;
import com.solmelix.irp.ShareResDialog;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.ui.act.CommentActivity;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ClickRecord;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.solmelix.util.BitmapUtil;
import com.solmelix.util.LoadingDialogHelper;
import com.solmelix.util.MiscUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umzid.R;

import com.solmelix.ad.AdManagerHolder;
import com.solmelix.model.AppItem;
import com.solmelix.model.ChatMessage;
import com.solmelix.model.ChatResult;
import com.solmelix.model.ImageItem;
import com.solmelix.model.OrderWrapper;
import com.solmelix.db.LocalDatabase;
import app.dialog.GiftPopup;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick switch serves the page controls, the controls inflated into the settings popup
 * and every recommendation row. The EasyPermission and LoadListener interfaces receive permission
 * results and gift popup results.
 */
public class JZWenContentActivity extends BaseUI implements View.OnClickListener, EasyPermission.PermissionCallback, LoadListener {

    /**
     * Holds the latest full-screen video ad from loadVideoAd, so its interaction and download
     * listeners can be attached after it is shown.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    private TextView contentView, titleView;
    private LinearLayout bgLayout;
    /**
     * textColor holds a colour resource id, which setTextColor resolves through ContextCompat.
     * bgColor holds an already resolved colour value. Both are read from preferences, and 0 counts
     * as no saved choice, so a background that resolves to fully transparent is not restored.
     */
    private int textColor,bgColor;
    /**
     * Body size in scaled pixels; the title is drawn two units larger. It falls back to 14 when no
     * size was saved.
     */
    private int textSize;

    private String url, title;
    private AppItem itemBean;
    TextView  authorNameView,authorSexView, typeView,msgNumView,typeUserView, userCountView;
    ImageView  authorImageView;
    TextView followButton;
    /**
     * Re-read from preferences on each follow tap. An empty value sends the user to LoginActivity
     * instead of following.
     */
    String openId;
    private IWXAPI wxApi;
    SVGAImageView svgaView;
    /**
     * The reading-settings popup, kept in a field so the close button inside it can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * The essay on screen. It stays null until a cached copy or a server response has been parsed.
     */
    ChatMessage article;
    /**
     * onCreate registers this activity as the popup's gift listener, so its outcomes arrive in
     * onLoaded and onFailed.
     */
    GiftPopup shareHelper;    private TTAdNative adNative;
    /**
     * The caller must pass an AppItem under the intnetvalue extra, because its name is read
     * without a null check. requestWindowFeature has to run before setContentView. title and url
     * are derived before initView, which uses both. initAd runs last; adNative is needed only
     * later, when onFailed loads a video ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new GiftPopup();
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        requestPermissions();
        shareHelper.setGiftListener(this);
        itemBean = (AppItem) getIntent().getSerializableExtra("intnetvalue");
        new IrpInitializer();
        title = itemBean.name;
        // The essay id from itemBean.text becomes the id query parameter. This exact string is
        // also the cache key and the url column of the history row.
        url = "http://service.example/Zuowen/Service/getitemzwen.php?id=" + itemBean.text;
        setContentView(R.layout.jzwenn_content_layout);
        // The WeChat API object is created and registered with the same app id, so the send_share
        // case can call sendReq later.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initBaseView();
        initView();
        initAd();
    }


    /**
     * Gets the shared TTAdManager, lets it request any permissions it needs, and creates the
     * TTAdNative that loadVideoAd uses.
     */
    private void initAd() {
        TTAdManager ttAdManager = AdManagerHolder.getAdManager();
        AdManagerHolder.getAdManager().requestPermissionIfNecessary(this);
        adNative = ttAdManager.createAdNative(getApplicationContext());
    }

    /**
     * Finds the header views and hides the author fields and message count until showArticle has
     * data for them. It wires the page controls to onClick, restores saved text and background
     * settings and records the visit. It then starts the essay, banner and recommendation loads,
     * and sets the SVGA view to play one loop per gift.
     */
    private void initView() {
        authorNameView = findViewById(R.id.auther_name);
        authorSexView = findViewById(R.id.age);
        typeView = findViewById(R.id.type);
        typeUserView = findViewById(R.id.type_user);
        authorImageView = findViewById(R.id.auther_logo);
        authorImageView.setVisibility(View.GONE);
        authorNameView.setVisibility(View.GONE);
        authorSexView.setVisibility(View.GONE);
        msgNumView = findViewById(R.id.msg_num);
        msgNumView.setVisibility(View.GONE);
        userCountView = findViewById(R.id.user_count);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title_test);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.app_name);
        } else {
            titleView.setText(title);
        }
        // This bar title is looked up through a different R class than titleView and always shows
        // the app name, while titleView shows the essay title.
        TextView tvTitle=(TextView) findViewById(com.umeng.umcrash.R.id.title);
        tvTitle.setText(R.string.app_name);
        followButton = findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        ImageView imageback = (ImageView) findViewById(R.id.back);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.ic_arrow_top);
        ImageView imagemore = (ImageView) findViewById(R.id.more);
        imagemore.setOnClickListener(this);
        imagemore.setVisibility(View.GONE);
        imagemore.setImageResource(R.drawable.app_news_more_icon);
        findViewById(R.id.comment).setOnClickListener(this);
        findViewById(R.id.send_gift).setOnClickListener(this);
        findViewById(R.id.send_share).setOnClickListener(this);
        findViewById(R.id.send_share).setVisibility(View.VISIBLE);
        textColor = PrefsHelper.getInstance(this).getInt("Share_Ky_color");
        bgColor = PrefsHelper.getInstance(this).getInt("Share_Ky_bgcolor");
        textSize = PrefsHelper.getInstance(this).getInt("Share_Ky_size");
        // A saved colour is applied only when non-zero. setTextColor also writes the id back to
        // preferences.
        if (textColor != 0) {
            setTextColor(textColor);
        }
        // With no saved size the field takes 14 without calling setTextSize, so the layout's own
        // size stays in effect until the first size button press.
        if (textSize != 0) {
            setTextSize(textSize);
        }  else {
            textSize = 14;
        }
        initBgColor();
        // A revisit goes through updateByUrl on the existing url instead of inserting a second row
        // for the same essay.
        if (hasHistory(url)) {
            LocalDatabase.getInstance(this).updateByUrl("Thistory", buildHistoryValues(url), url);
        } else {
            LocalDatabase.getInstance(this).insertRow(buildHistoryValues(url), "Thistory");
        }
        findViewById(R.id.gress).setOnClickListener(this);
        findViewById(R.id.gress).setVisibility(View.GONE);
        findViewById(R.id.more_setting).setOnClickListener(this);
        findViewById(R.id.read_copy_btn).setOnClickListener(this);
        // loadArticle may call showArticle at once from the cache, so every view it touches has to
        // be looked up before this line.
        loadArticle(url);
        initAdView();
        loadRecommend();
        svgaView = findViewById(R.id.svga);
        svgaView.setLoops(1);
    }

    /**
     * Loads the page banner into jyx_banner_view and shows another AdLoader ad each time the
     * drawer finishes opening. The other drawer callbacks only log.
     */
    private void initAdView() {
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyx_banner_view);
        new AdLoader().load(jyxpview,this,"YOUR_BANNER_CODE_ID");
        DrawerLayout drawerLayout =  (DrawerLayout)findViewById(R.id.drawerlayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa","onDrawerOpened");
                AdLoader customAdview =  new AdLoader();
                customAdview.show(JZWenContentActivity.this);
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
     * Finds bgLayout, which setBgColor and the gift popup anchor both need, and applies the saved
     * background only when one was stored.
     */
    private void initBgColor() {
        bgLayout = findViewById(R.id.bg_layout);
        if (bgColor != 0) {
            setBgColor(bgColor);
        }
    }

    /**
     * Any message redraws the essay from the article field on the main thread. requestArticle
     * posts one right after assigning article, because showArticle reads article.user and its
     * direct call runs before that assignment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showArticle(article);
        }
    };

    /**
     * Applies a resolved colour value and saves it, so a day_night_btn choice is restored by
     * initBgColor on the next open.
     */
    public void setBgColor(int bgcolor) {
        bgLayout.setBackgroundColor(bgcolor);
        PrefsHelper.getInstance(this).putInt("Share_Ky_bgcolor", bgcolor);
    }

    /**
     * Takes a colour resource id, not a colour value. It resolves the id for body and title and
     * saves the id itself, which initView later passes back in.
     */
    private void setTextColor(int color) {
        contentView.setTextColor(ContextCompat.getColor(this, color));
        titleView.setTextColor(ContextCompat.getColor(this, color));
        PrefsHelper.getInstance(this).putInt("Share_Ky_color", color);
    }

    /**
     * Body at size and title at size + 2, so 19 gives a 21 title. The size is saved for the next
     * essay.
     */
    private void setTextSize(int size) {
        contentView.setTextSize(size);
        titleView.setTextSize(size + 2);
        PrefsHelper.getInstance(this).putInt("Share_Ky_size", size);
    }

    /**
     * Written only by the full-screen ad's download listener: true once a download reports
     * progress, false when it goes idle.
     */
    private boolean downloading = false;

    /**
     * Dispatches by view id for the page, the settings popup and recommendation rows. Most cases
     * that need an essay return or do nothing while article is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishWithSlide(this);
                break;
            case R.id.more_setting:
                showMorePopup(v);
                break;
            case R.id.comment:
                if (null != article) {
                    Intent intentflag = new Intent();
                    intentflag.setClass(this, CommentActivity.class);
                    // CommentActivity receives the whole ChatMessage under INTENTKEY_flag, not
                    // just its id.
                    intentflag.putExtra("INTENTKEY_flag", article);
                    startActivity(intentflag);
                }
                break;
            // Copies the trimmed body text. If the clipboard call throws, the exception is printed
            // and no toast is shown.
            case R.id.read_copy_btn:
                try {
                    MiscUtil.copyToClipboard(contentView.getText().toString().trim(), this);
                    ToastUtil.showRes(this, R.string.copy_sucess_tip, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.like:
                likeArticle();
                break;
            // Sizes step by 5 with the check made before subtracting. From the default 14, one
            // press gives 9, and the next press is refused because 9 is not above 10.
            case R.id.readStyle_setting_small:
                if (textSize > 10) {
                    textSize = textSize - 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.showRes(this, R.string.text_size_min, 0);
                }
                break;
            // Growing is allowed while the size is under 45. From 14 the size rises through 19,
            // 24, 29, 34, 39 and 44 to 49, and only then is a press refused.
            case R.id.readStyle_setting_big:
                if (textSize < 45) {
                    textSize = textSize + 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.showRes(this, R.string.text_size_max, 0);
                }
                break;
            // Each of the six colour buttons passes a fixed colour resource id to setTextColor.
            case R.id.readStyle_setting_text_1:
                setTextColor(R.color.night_text_color2);
                break;
            case R.id.readStyle_setting_text_2:
                setTextColor(R.color.night_text_color3);
                break;
            case R.id.readStyle_setting_text_3:
                setTextColor(R.color.night_text_color4);
                break;
            case R.id.readStyle_setting_text_4:
                setTextColor(R.color.night_text_color5);
                break;
            case R.id.readStyle_setting_text_5:
                setTextColor(R.color.night_text_color6);
                break;
            case R.id.readStyle_setting_text_6:
                setTextColor(R.color.night_text_color7);
                break;
            // The tag string holds the current step: "0" applies night_bg_color2 and moves to "1",
            // "1" applies night_bg_color3 and moves to "2", and "2" applies night_bg_color4 and
            // returns to "0". The tag must already hold one of these strings before the first
            // press.
            case R.id.day_night_btn:
                // cycles the background colour through three settings
                if (v.getTag().equals("0")) {
                    v.setTag("1");
                    setBgColor(this.getResources().getColor(R.color.night_bg_color2));
                } else if (v.getTag().equals("1")) {
                    v.setTag("2");
                    setBgColor(this.getResources().getColor(R.color.night_bg_color3));

                } else if (v.getTag().equals("2")) {
                    v.setTag("0");
                    setBgColor(this.getResources().getColor(R.color.night_bg_color4));
                }
                break;
            case R.id.gress: {
                contentView.getText().toString();
                new ShareResDialog();
                ImageView view = (ImageView) v;
                break;
            }
            // The checks run in order. A missing openid leads to login. Nothing happens while no
            // essay is loaded, or when article.isFollow already shows that the user follows the
            // author.
            case R.id.follow: {
                openId = PrefsHelper.getInstance(this).getString("openid");
                if (TextUtils.isEmpty(openId)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);

                    return;
                }
                if (null == article) {
                    return;
                }
                if (article.isFollow) {
                    return;
                }
                // followUser sets article.isFollow on success, so a second tap returns above
                // without another request.
                followUser(article.user.openId);
                break;
            }
            // Each recommendation row carries its ChatMessage as the view tag. It is repacked as
            // an AppItem whose text holds the essay id, since onCreate builds the url from text,
            // and a new instance of this activity opens for it.
            case R.id.content_item:
                ChatMessage viewtagBean = (ChatMessage) v.getTag();
                AppItem bean = new AppItem();
                bean.text = viewtagBean.id;
                bean.name = viewtagBean.title;
                Intent inent = new Intent();
                try {
                    inent.putExtra("intnetvalue", bean);
                    inent.setClass(this, JZWenContentActivity.class);
                    startActivity(inent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Sends a WeChat mini-program card to a chat session (WXSceneSession). The card's page
            // path carries the essay id as pid, and the thumbnail is a random bundled image
            // compressed by BitmapUtil.compress.
            case R.id.send_share:
                if (null == article) {
                    return;
                }
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = "http://www.qq.com";
                miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                miniProgram.path = "/pages/zuoweninfo/zuoweninfo?pid=" + article.id;
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = "推荐你看一篇优秀的作文《" + article.title + "》";
                msg.description = article.title;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), MiscUtil.randomImageResId());
                msg.thumbData = BitmapUtil.compress(bmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                wxApi.sendReq(req);
                break;
            case R.id.poup_btn_day:
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                break;
            // Opens the author's page, passing the author's openId under the same INTENTKEY_flag
            // key used for comments.
            case R.id.avatar_layout: {
                if (null != article) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENTKEY_flag", article.user.openId);
                    intent.setClass(JZWenContentActivity.this, UserZuowenInfoActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.send_gift:
                showShare();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key finishes with the slide transition and returns true, so the event does not
     * reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the reading-settings panel, themes it through ThemeHelper and routes all its
     * buttons to onClick. It shows the panel full screen at the bottom of bg_layout, and each call
     * replaces the popupWindow field with a new window.
     */
    private void showMorePopup(View v) {
        View view = getLayoutInflater().inflate(R.layout.poup_setting_layout, null);
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyTheme(view.findViewById(R.id.poup_root), this);
        view.findViewById(R.id.readStyle_setting_text_1).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_text_2).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_text_3).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_text_4).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_text_5).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_text_6).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_small).setOnClickListener(this);
        view.findViewById(R.id.readStyle_setting_big).setOnClickListener(this);
        view.findViewById(R.id.day_night_btn).setOnClickListener(this);
        view.findViewById(R.id.poup_btn_day).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.bg_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs a select on Thistory with the url bound as a query argument and reports whether any row
     * came back.
     */
    private boolean hasHistory(String url) {
        String sqlcompanytype = "select * from Thistory where url = ?";
        Log.i("aa", sqlcompanytype);
        List<ContentValues> cValues = LocalDatabase.getInstance(this).cursorToMessages(LocalDatabase.getInstance(this).rawQuery3(sqlcompanytype, new String[]{url}));
        if (cValues.size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the row for both insert and update: the current title, the url key, a fixed mark of
     * 9, type 0 and the localized action_content_connected string as message.
     */
    private ContentValues buildHistoryValues(String url) {

        ContentValues val = new ContentValues();
        val.put("title", title);
        val.put("mark", 9);
        val.put("message", getResources().getString(R.string.action_content_connected));
        val.put("type", 0);
        val.put("url", url);
        return val;
    }

    /**
     * Loads cache first, network second. A cached response is parsed and shown at once, then
     * requestArticle fetches a fresh copy if checkSession passes. When checkSession fails, the
     * user sees none_login_tip but keeps any cached essay on screen.
     */
    private void loadArticle(String url) {
        if (CacheUtil.exists(this, url)) {
            String str = CacheUtil.read(this, url);
            ChatResult xBean = com.alibaba.fastjson.JSON.parseObject(str, ChatResult.class);
            article = xBean.X_data;
            showArticle(article);
        }
        if (!checkSession()) {
            ToastUtil.showRes(this, R.string.none_login_tip, 0);
            return;
        }
        requestArticle(url);
    }

    private void requestArticle(String url) {
        // The stored openid is appended to every essay request, even when it is empty.
        String path = url + "&openId=" + PrefsHelper.getInstance(this).getString("openid");
        LogUtil.LogInfo("jzj", path + "=====path");
        HttpMannanger.getSafeHttp(this, path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                LogUtil.LogInfo("jzj", o.toString() + "=====");
                try {
                    ChatResult xBean = com.alibaba.fastjson.JSON.parseObject(o.toString(), ChatResult.class);
                    // Only a response with non-null X_data is written to the cache, so an empty
                    // answer never overwrites a good cached copy.
                    if (null != xBean.X_data) {
                        CacheUtil.save(JZWenContentActivity.this, o.toString(), url);

                    }
                    // When X_data is null, article also becomes null, so the article-dependent
                    // actions return early until a later load. A parse error is printed and leaves
                    // article unchanged.
                    showArticle(xBean.X_data);
                    article = xBean.X_data;
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }
        });
    }

    /**
     * Fills the body, type labels, counts and author block from bean, then sets the follow and
     * gift controls. Everything runs in one try, so an exception, such as a userCount that is not
     * a number, stops the remaining updates and is only printed. Counts above 1000 show whole
     * thousands: 2500 becomes "2k", while exactly 1000 stays "1000".
     */
    private void showArticle(ChatMessage bean) {
        try {
            contentView.setText(bean.content);
            typeView.setText(bean.type + "");
            typeUserView.setText(bean.typeUser);
            if (bean.msgNum != 0) {
                msgNumView.setText(bean.msgNum + "");
                msgNumView.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(bean.userCount) > 1000) {
                userCountView.setText((Integer.parseInt(bean.userCount) / 1000) + "k");
            } else {
                userCountView.setText(bean.userCount + "");
            }
            // The follow button is hidden when the author's openId equals the signed-in openid.
            // This check reads the article field, not bean.
            if (article.user != null) {
                if (PrefsHelper.getInstance(this).getString("openid").equals(article.user.openId)) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            if (bean.isFollow) {
                followButton.setText("已关注");
                followButton.setBackgroundResource(R.drawable.app_alerbutton_bg_normal);
            } else {
                followButton.setBackgroundResource(R.drawable.app_bluebutton_bg_normal);
                followButton.setText("关注");
            }
            if (null != bean.user) {
                authorImageView.setVisibility(View.VISIBLE);
                authorNameView.setVisibility(View.VISIBLE);
                authorSexView.setVisibility(View.VISIBLE);
                // The author avatar is loaded through Glide with a circular crop.
                Glide.with(this).load(bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(authorImageView);
                authorNameView.setText(bean.user.nickname);
                authorSexView.setText(bean.user.sex);
            }
            // The gift button appears only when isBuy is 1.
            if (bean.isBuy == 1) {
                findViewById(R.id.send_gift).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.send_gift).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the follower under f_Id (the stored openid) and the target under t_Id. Every callback
     * dismisses the loading dialog. On a true J_return the button switches to the followed look
     * and article.isFollow is set; otherwise J_data.msg is shown. An empty success body only
     * closes the dialog.
     */
    private void followUser(String toUserid) {
        LoadingDialogHelper.showLoading(this);
        String fid = PrefsHelper.getInstance(this).getString("openid");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("f_Id", fid);
        mapParams.put("t_Id", toUserid);
        HttpMannanger.getSafeFromPost(this, "http://service.example/Zuowen/user/user_addfollow.php", mapParams, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                LoadingDialogHelper.dismissLoading();
                LogUtil.LogInfo("jzj", t.toString() + "=====");
                if (!TextUtils.isEmpty(t.toString())) {
                    OrderWrapper bean = com.alibaba.fastjson.JSON.parseObject(t.toString(), OrderWrapper.class);
                    if (bean.J_return) {
                        followButton.setText("已关注");
                        followButton.setBackgroundResource(R.drawable.app_alerbutton_bg_normal);
                        article.isFollow = true;
                    } else {
                        ToastUtil.show(JZWenContentActivity.this, bean.J_data.msg, Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                LoadingDialogHelper.dismissLoading();
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                LoadingDialogHelper.dismissLoading();
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }
        });
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    /**
     * 请求权限
     */
    @TargetApi(23)
    private void requestPermissions() {
        // Runtime permission requests exist only from API 23, so older devices skip them. The
        // whole list goes out in one request under request code 11.
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission easyPermission = EasyPermission.getInstance(this);
            easyPermission.setRequestCode(11);
            easyPermission.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,

                    "com.android.launcher.permission.INSTALL_SHORTCUT",
                    "com.android.launcher.permission.UNINSTALL_SHORTCUT",

                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED,
                    Manifest.permission.DISABLE_KEYGUARD,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE

            );
            easyPermission.request();
        }
    }

    /**
     * Fetches a random set of essays and draws them only when parsing succeeds and J_return is
     * true. Network failures are ignored, so the recommendation area simply stays empty.
     */
    private void loadRecommend() {
        String path = "http://service.example/Zuowen/Service/getRadomZwen.php";
        LogUtil.LogInfo("jzj", path);
        HttpMannanger.getSafeHttp(this, path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                LogUtil.LogInfo("jzj", o.toString() + "<<<<<<<<<<");
                ChatResult Bean = null;
                try {
                    Bean = com.alibaba.fastjson.JSON.parseObject(o.toString(), ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Bean != null && Bean.J_return) {
                    showRecommend(Bean.J_data);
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
     * Adds one inflated row per essay to content_recommend and hides the subject label when
     * typeUser is empty. Each clickable area is tagged with its ChatMessage for the content_item
     * case in onClick. After the rows, a second banner is loaded below them.
     */
    private void showRecommend(List<ChatMessage> datas) {
        LinearLayout recomdView = (LinearLayout) findViewById(R.id.content_recommend);
        for (ChatMessage Bean : datas) {
            View childeView = getLayoutInflater().inflate(R.layout.content_child_rec_item, null);
            TextView textview1, textview2, textview3, textview4;
            textview1 = (TextView) childeView.findViewById(R.id.title_test);
            textview2 = (TextView) childeView.findViewById(R.id.content);
            textview3 = (TextView) childeView.findViewById(R.id.brief);
            textview4 = (TextView) childeView.findViewById(R.id.time);
            TextView T1 = (TextView) childeView.findViewById(R.id.user_name);
            RelativeLayout R1 = (RelativeLayout) childeView.findViewById(R.id.content_item);
            ImageView simpleDraweeView = (ImageView) childeView.findViewById(R.id.auther_logo);
            TextView T2 = (TextView) childeView.findViewById(R.id.content_subject);
            if (TextUtils.isEmpty(Bean.typeUser)) {
                T2.setVisibility(View.GONE);
            } else {
                T2.setVisibility(View.VISIBLE);
                T2.setText(Bean.typeUser);
            }
            textview1.setText(Bean.title);
            textview2.setText(Bean.type);
            if (Bean.user != null) {
                try {
                    T1.setText(Bean.user.nickname);
                    Glide.with(this).load(Bean.user.image).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(simpleDraweeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                String content = Bean.content;
                // The brief drops the last five characters of content, so "abcdefgh" shows "abc".
                // Null content or content shorter than five characters throws, is caught, and
                // leaves the brief as inflated.
                textview3.setText(content.subSequence(0, content.length() - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            textview4.setText("");
            R1.setTag(Bean);
            R1.setOnClickListener(this);
            recomdView.addView(childeView);
        }
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyx_banner_layout);
        new AdLoader().load(jyxpview,this,"YOUR_RECOMMEND_CODE_ID");
    }

    /**
     * Allows one like per essay on this device. ClickRecord is checked before the request and
     * written only after a successful response, so a failed request can be retried. The shown
     * count is the loaded userCount plus one, under the same thousands rule as showArticle: 999
     * becomes "1000", and 1000 becomes "1k".
     */
    private void likeArticle() {
        if (null == article) {
            return;
        }
        if (ClickRecord.isRecorded(this, "addGood_app_id_", article.id)) {
            ToastUtil.show(this, "重复点赞无效", 2000);
            return;
        }
        String path = "http://service.example/Zuowen/Service/addGood.php?openId=" + PrefsHelper.getInstance(this).getString("openid") + "&resId=" + article.id;
        LogUtil.LogInfo("jzj", path);
        HttpMannanger.getSafeHttp(this, path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                LogUtil.LogInfo("jzj", o.toString() + "==========addGood===");
                ClickRecord.record(JZWenContentActivity.this, "addGood_app_id_", article.id);
                if (Integer.parseInt(article.userCount) + 1 > 1000) {
                    userCountView.setText((Integer.parseInt(article.userCount) + 1) / 1000 + "k");
                } else {
                    userCountView.setText((Integer.parseInt(article.userCount) + 1) + "");
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {

                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }
        });
    }

    /**
     * Opens the gift popup anchored on bgLayout. onCreate registered this activity as its
     * listener.
     */
    private void showShare() {
        shareHelper.show(this, bgLayout);
    }


    /**
     * Downloads and parses an SVGA file from svgaPath, then sets it on the given view and starts
     * it. The finish callback hides the view again, which happens after one play because initView
     * set one loop. An empty path does nothing, a malformed URL is caught and printed, and parse
     * errors are ignored.
     */
    public void playGiftSvga(final SVGAImageView mRunSvgaView, String svgaPath) {
        if (TextUtils.isEmpty(svgaPath)) {
            return;
        }
        mRunSvgaView.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.decodeFromURL(new URL(svgaPath), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("dd", "===onComplete====");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mRunSvgaView.setImageDrawable(drawable);
                    mRunSvgaView.startAnimation();
                }
            });
            mRunSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    mRunSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a paid gift while an essay is loaded. It POSTs an order carrying the user's openid,
     * the gift's value under monye, the gift id and the essay id as videoId. The gift's SVGA
     * animation plays only when the server answers J_return true; otherwise the server message is
     * shown.
     */
    @Override
    public void onLoaded(ImageItem giftBean) {
        if (article == null) {
            return;
        }
        LoadingDialogHelper.showLoading(this);
        String path = "https://service.example/Zuowen/Mothed/user/add_order.php";
        LogUtil.LogInfo("jzj", path + "=====path");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", PrefsHelper.getInstance(this).getString("openid"));
        paramsMap.put("monye", giftBean.value);
        paramsMap.put("giftId", giftBean.id);
        paramsMap.put("videoId", article.id);
        HttpMannanger.getSafeFromPost(JZWenContentActivity.this, path, paramsMap, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                LoadingDialogHelper.dismissLoading();
                LogUtil.LogInfo("jzj", t.toString() + "=====");
                try {
                    OrderWrapper xBean = com.alibaba.fastjson.JSON.parseObject(t.toString(), OrderWrapper.class);
                    if(xBean.J_return){
                        playGiftSvga(svgaView,giftBean.path);
                    }else{
                        ToastShowUtil.toast(JZWenContentActivity.this, xBean.J_data.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                LoadingDialogHelper.dismissLoading();
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                LoadingDialogHelper.dismissLoading();
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }
        });
    }

    /**
     * Handles the ad-funded gift: loads a vertical full-screen video ad, and rewardOrder posts an
     * order once that video completes.
     */
    @Override
    public void onFailed() {
        loadVideoAd("YOUR_VIDEO_CODE_ID",TTAdConstant.VERTICAL);
    }
    /**
     * Builds an AdSlot for the code id and orientation. When the ad loads, it is shown at once and
     * its interaction and download listeners are attached. A load error only logs and shows a
     * toast. Skipping or closing early posts nothing, since only onVideoComplete calls
     * rewardOrder.
     */
    private void loadVideoAd(String codeId , int orientation){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.LogInfo("jzj","onError: " + i + ", " + s);
                ToastShowUtil.toast(JZWenContentActivity.this, "免费赞赏失败");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtil.LogInfo("jzj","onFullScreenVideoAdLoad");
                fullScreenVideoAd = ttFullScreenVideoAd;
                fullScreenVideoAd.showFullScreenVideoAd(JZWenContentActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告展示
                        ToastShowUtil.toast(JZWenContentActivity.this, "展示完该视频，作者将获得你的赞赏");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardOrder();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.LogInfo("jzj","onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.LogInfo("jzj","onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.LogInfo("jzj","onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.LogInfo("jzj","onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.LogInfo("jzj","onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtil.LogInfo("jzj","onFullScreenVideoCached");
            }
        });
    }
    /**
     * Posts to the same order endpoint as onLoaded but with fixed monye and giftId values, and
     * plays no animation. Only a false J_return or a failure is reported to the user. It reads
     * article.id, so it relies on the essay loaded when the gift was chosen.
     */
    private void rewardOrder() {
        String path = "https://service.example/Zuowen/Mothed/user/add_order.php";
        LogUtil.LogInfo("jzj", path + "=====path");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openId", PrefsHelper.getInstance(this).getString("openid"));
        paramsMap.put("monye", "10");
        paramsMap.put("giftId", "7");
        paramsMap.put("videoId", article.id);
        HttpMannanger.getSafeFromPost(JZWenContentActivity.this, path, paramsMap, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                LoadingDialogHelper.dismissLoading();
                LogUtil.LogInfo("jzj", t.toString() + "=====");
                try {
                    OrderWrapper xBean = com.alibaba.fastjson.JSON.parseObject(t.toString(), OrderWrapper.class);
                    if(!xBean.J_return){
                        ToastShowUtil.toast(JZWenContentActivity.this, xBean.J_data.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastShowUtil.toast(JZWenContentActivity.this, o.toString());
            }
        });
    }
}
