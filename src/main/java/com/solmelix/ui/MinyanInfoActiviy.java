/*
 * Shows one item passed in through the intent extra "intnetvalue", with its name as the heading
 * and name plus text in the body, then fills the rest of the page with two lists fetched from the
 * server and with ad slots. Text color, background color and text size are read from PrefsHelper
 * at startup and written back each time a setting changes them, so the choices carry over to later
 * screens. One onClick handles everything by view id: the title bar, the settings popup, list
 * rows, follow and share. The network calls use FinalHttp callbacks that parse JSON with fastjson
 * before touching any views.
 */
package com.solmelix.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solmelix.irp.IrpInitializer;
import com.solmelix.irp.SpeechPlayer;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.ui.act.CommentActivity;
import com.solmelix.ui.act.LoginActivity;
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

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Registers itself as the click listener for the layout, the inflated popup and each list row, so
 * every clickable id handled below is routed into onClick.
 */
public class MinyanInfoActiviy extends BaseUI implements View.OnClickListener, EasyPermission.PermissionCallback {
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout bgLayout;
    private int textColor;
    private int bgColor;
    /**
     * Current text size, passed to TextView.setTextSize (scaled sp units) and stepped by 5 from
     * the settings popup.
     */
    private int textSize;
    private String title;
    /**
     * Item from the launching intent; name is used as the heading and text is appended in the body
     * and sent as the author in the share path.
     */
    private AppItem bean;
    TextView tv1, tv2, tv3;
    ImageView imageview1;
    TextView followUserButton;
    String openId;
    private IWXAPI wxApi;

    /**
     * Holds the most recently shown settings popup so the catalog menu button can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Follow and comment actions do nothing while this is null; a successful follow sets isFollow
     * on it, so later follow clicks return early.
     */
    ChatMessage currentArticle;

    public MinyanInfoActiviy() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because the framework rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestPermissions();
        // The caller must supply this extra, since bean.name is read two lines later; onClick
        // launches this screen and JZWenContentActivity under the same key.
        bean = (AppItem) getIntent().getSerializableExtra("intnetvalue");
        new IrpInitializer();
        title = bean.name;
        setContentView(R.layout.activity_mingyan_info);
        setupUi();

        // Creates and registers the WeChat API with the app id so that shareMiniProgram can send
        // requests through wxApi later.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        tv2 = (TextView) findViewById(R.id.text_propertly);
        tv3 = (TextView) findViewById(R.id.text_ip);
        TextView nameView = (TextView) findViewById(R.id.text_name);
        imageview1 = (ImageView) findViewById(R.id.user_head);
        // Hides the author block, avatar, property, IP and counter views, so this screen shows
        // only the item and the lists.
        findViewById(R.id.user_layout).setVisibility(View.GONE);
        imageview1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv1 = (TextView) findViewById(R.id.title_right_count);
        tv1.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_layout_sub_title1);
        subtitleView = (TextView) findViewById(R.id.title_layout_subtitle);
        // Same view id as subtitleView, so the item name set here is shown in the view that
        // setTextSize sizes two units larger.
        TextView textTitle = (TextView) findViewById(R.id.title_layout_subtitle);
        textTitle.setText(title);

        followUserButton = (TextView) findViewById(R.id.text_follow);
        followUserButton.setOnClickListener(this);
        ImageView imageback = (ImageView) findViewById(R.id.title_layout_back);
        imageback.setOnClickListener(this);
        imageback.setVisibility(View.VISIBLE);
        imageback.setImageResource(R.drawable.home_leftbar_bg);
        findViewById(R.id.title_wx_share).setOnClickListener(this);
        findViewById(R.id.title_wx_share).setVisibility(View.VISIBLE);
        ImageView setting = (ImageView) findViewById(R.id.title_setting);
        setting.setOnClickListener(this);
        setting.setVisibility(View.GONE);
        setting.setImageResource(R.drawable.main_tab_item_setting_bg);
        findViewById(R.id.title_chat).setVisibility(View.GONE);

        // A stored value of 0 counts as "not set" for all three preferences, so the layout
        // defaults are kept in that case.
        textColor = PrefsHelper.getInstance(this)
                .getInt("color");
        bgColor = PrefsHelper.getInstance(this)
                .getInt("bgcolor");
        textSize = PrefsHelper.getInstance(this)
                .getInt("size");

        if (textColor != 0) {
            setTextColor(textColor);
        }
        if (textSize != 0) {
            setTextSize(textSize);
        } else {
            // With no stored size the views keep their layout size, but the field starts at 14 so
            // the popup's plus and minus buttons step from there.
            textSize = 14;
        }
        // Must run after bgColor is loaded above; it also looks up bgLayout, which setBgColor
        // needs.
        applyBackground();
        findViewById(R.id.title_layout_play_bg).setOnClickListener(this);
        findViewById(R.id.title_layout_play_bg).setVisibility(View.GONE);
        // A long press copies the trimmed body text to the clipboard and shows a success toast;
        // returning true consumes the press.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    String artion = titleView.getText().toString().trim();
                    MiscUtil.copyToClipboard(artion, MinyanInfoActiviy.this);

                    ToastUtil.showToast(MinyanInfoActiviy.this,
                            R.string.toast_copy_success, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setupDrawer();
        try {
            // Body text is the title, a dashed separator, then bean.text; any failure is only
            // logged.
            titleView.setText(title + "--------------" + bean.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two requests run on their own and fill separate containers, so either list may
        // appear first.
        loadRandomArticle();
        loadRemarkSays();
    }

    /**
     * 广告
     */
    private void setupDrawer() {
        // Loads the first ad into ly_content once, when the screen is created.
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.ly_content);
        AdLoader customAdview1 = new AdLoader();
        customAdview1.loadAd(jyxpview, this, "YOUR_AD_CODE_ID_1");

        // 侧滑事件
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Each time the drawer opens a new AdLoader shows an ad; the other callbacks only log.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa", "onDrawerOpened");
                AdLoader customAdview = new AdLoader();
                customAdview.showAd(MinyanInfoActiviy.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i("aa", "onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("aa", newState + "====newState");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Must run before any popup action calls setBgColor, because that method writes to bgLayout.
     */
    private void applyBackground() {
        bgLayout = (LinearLayout) findViewById(R.id.sub_item_bgLayout);
        // 目前设置的是纯色，当然可以设置圖片
        if (bgColor != 0) {
            setBgColor(bgColor);
        }
    }

    /**
     * Applies the color and stores it under "bgcolor"; when onCreate calls it with the stored
     * value it rewrites the same value.
     */
    public void setBgColor(int bgcolor) {
        bgLayout.setBackgroundColor(bgcolor);
        PrefsHelper.getInstance(this)
                .putInt("bgcolor", bgcolor);
    }

    /**
     * Colors both the body and the heading and stores the color under "color".
     */
    private void setTextColor(int color) {
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
        PrefsHelper.getInstance(this)
                .putInt("color", color);
    }

    /**
     * The heading is always two units larger than the body; for example size 14 gives a 14 body
     * and a 16 heading. The value is stored under "size".
     */
    private void setTextSize(int size) {
        titleView.setTextSize(size);
        subtitleView.setTextSize(size + 2);
        PrefsHelper.getInstance(this)
                .putInt("size", size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                // The back icon closes the screen with the same slide exit that onKeyDown uses for
                // the hardware back key.
                finishWithSlide(this);
                break;
            case R.id.btn_setTextSizeSubtract: {
                // Stepping down stops once the size is 10 or less: 14 becomes 9, and a further
                // press shows the too-small toast.
                if (textSize > 10) {
                    textSize -= 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.showToast(this,
                            R.string.textsize_too_small, 0);
                }
                break;
            }
            // Each of the six swatches below sets only the text color from its matching resource;
            // the background is not changed.
            case R.id.setting_bgcolor_night:
                setTextColor(getResources().getColor(R.color.setting_textcolor_1));
                break;
            case R.id.setting_bgcolor_parent_green:
                setTextColor(getResources().getColor(R.color.setting_textcolor_2));
                break;
            case R.id.setting_bgcolor_parent_yellow:
                setTextColor(getResources().getColor(R.color.setting_textcolor_3));
                break;
            case R.id.setting_bgcolor_parent_blue:
                setTextColor(getResources().getColor(R.color.setting_textcolor_4));
                break;
            case R.id.setting_bgcolor_yellow:
                setTextColor(getResources().getColor(R.color.setting_textcolor_5));
                break;
            case R.id.setting_bgcolor_green:
                setTextColor(getResources().getColor(R.color.setting_textcolor_6));
                break;
            case R.id.btn_setTextSizeAdd: {
                // Stepping up is allowed while below 45, so from 14 it goes 19, 24, 29, 34, 39,
                // 44, 49, and 49 then shows the too-big toast.
                if (textSize < 45) {
                    textSize += 5;
                    setTextSize(textSize);
                } else {
                    ToastUtil.showToast(this,
                            R.string.textsize_too_big, 0);
                }
                break;
            }
            // Cycles the view's string tag "0" to "1" to "2" and back, applying light green, light
            // yellow and night backgrounds; the toggle needs a string tag set in the layout, and
            // any other value changes nothing.
            case R.id.is_setting_bgcolor: {
                // 實現切換背景顏色
                if (v.getTag().equals("0")) {
                    v.setTag("1");
                    setBgColor(getResources().getColor(
                            R.color.bg_color_lightGreen));
                } else if (v.getTag().equals("1")) {
                    v.setTag("2");
                    setBgColor(getResources().getColor(
                            R.color.bg_color_lightYellow));
                } else if (v.getTag().equals("2")) {
                    v.setTag("0");
                    setBgColor(getResources().getColor(R.color.bg_color_night));
                }
                break;
            }
            case R.id.btn_catelog_menu:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // Reachable only if the play button is shown, since onCreate hides it.
            case R.id.title_layout_play_bg: {
                String artion = titleView.getText().toString();
                new SpeechPlayer();
                ImageView playView = (ImageView) v;
                break;
            }
            case R.id.title_setting:
                showMorePopup(v);
                break;
            // Reached from the remark rows built in showRemarks, whose tag is a ChatMessage; it
            // opens another instance of this screen with title as name and the message's name as
            // text.
            case R.id.title_layout_subtitle: {
                ChatMessage Vbean = (ChatMessage) v.getTag();
                AppItem bean = new AppItem();
                bean.text = Vbean.name;
                bean.name = Vbean.title;
                try {
                    Intent inent = new Intent();
                    inent.putExtra("intnetvalue", bean);
                    inent.setClass(this, MinyanInfoActiviy.class);
                    startActivity(inent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Reached from the recommendation rows built in showRecommendations; it passes the
            // message id as text and title as name to JZWenContentActivity.
            case R.id.items_layout: {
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
            }
            case R.id.text_follow:
                // With no stored openid the user is sent to login and nothing else happens; an
                // item that is already followed is skipped.
                openId = PrefsHelper.getInstance(this).getString("openid");
                if (TextUtils.isEmpty(openId)) {
                    Intent intentt = new Intent();
                    intentt.setClass(this, LoginActivity.class);
                    startActivity(intentt);
                    return;
                }
                if (currentArticle != null) {
                    if (currentArticle.isFollow) {
                        return;
                    }
                    followUser(currentArticle.user.openId);
                }
                break;
            case R.id.title_chat: {
                if (currentArticle != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, CommentActivity.class);
                    // Passes the whole current article to the comment screen under
                    // "INTENTKEY_flag".
                    intent1.putExtra("INTENTKEY_flag", currentArticle);
                    startActivity(intent1);
                }
                break;
            }
            case R.id.title_wx_share: {
                shareMiniProgram();
                break;
            }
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
        // Consumes the back key by returning true, so the slide exit runs instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates a new settings view on every call and wires each control to this listener, so every
     * choice lands in onClick.
     */
    private void showMorePopup(View v) {
        View catalogView = getLayoutInflater().inflate(R.layout.pop_setting,
                null);
        ThemeHelper themeHelper = new ThemeHelper();
        // ThemeHelper applies the current theme to the settings panel before it is shown.
        themeHelper.applyTheme(catalogView.findViewById(R.id.setting_panel), this);

        catalogView.findViewById(R.id.setting_bgcolor_night)
                .setOnClickListener(this);
        catalogView.findViewById(R.id.setting_bgcolor_parent_green)
                .setOnClickListener(this);
        catalogView.findViewById(R.id.setting_bgcolor_parent_yellow)
                .setOnClickListener(this);
        catalogView.findViewById(R.id.setting_bgcolor_parent_blue)
                .setOnClickListener(this);
        catalogView.findViewById(R.id.setting_bgcolor_yellow).setOnClickListener(
                this);
        catalogView.findViewById(R.id.setting_bgcolor_green).setOnClickListener(
                this);
        catalogView.findViewById(R.id.btn_setTextSizeSubtract).setOnClickListener(this);
        catalogView.findViewById(R.id.btn_setTextSizeAdd).setOnClickListener(this);
        catalogView.findViewById(R.id.is_setting_bgcolor).setOnClickListener(this);
        catalogView.findViewById(R.id.btn_catelog_menu).setOnClickListener(this);

        popupWindow = new PopupWindow(catalogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, together with the focusable and outside-touchable
        // settings, lets a touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Full-screen popup anchored to the bottom of the background layout.
        popupWindow.showAtLocation(
                (View) findViewById(R.id.sub_item_bgLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 关注用户
     *
     * @param toUserid
     */
    private void followUser(String toUserid) {
        // The loading dialog is dismissed in both the failure and the success callbacks.
        LoadingDialogHelper.showLoading(this);
        // The follower is the stored openid and the target is the argument, posted as f_Id and
        // t_Id.
        String fid = PrefsHelper.getInstance(this)
                .getString("openid");
        net.tsz.afinal.FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("f_Id", fid);
        params.put("t_Id", toUserid);
        String path = "http://essays.example/Zuowen/user/user_addfollow.php";
        fh.post(path, params, new AjaxCallBack<Object>() {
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
                Log.i("aa", t.toString() + "=====");
                // An empty response leaves the button unchanged; otherwise J_return decides
                // between marking the button as followed and showing the server's J_data.msg.
                if (!TextUtils.isEmpty(t.toString())) {
                    OrderWrapper bean = JSON.parseObject(t.toString(),
                            OrderWrapper.class);
                    if (bean.J_return) {
                        followUserButton.setText("已关注");
                        followUserButton.setBackgroundResource(R.drawable.bg_btn_bt);
                        // Setting the flag makes later follow clicks return early in onClick.
                        currentArticle.isFollow = true;
                    } else {
                        ToastUtil.showMessage(MinyanInfoActiviy.this, bean.J_data.msg, 1);
                    }
                }
                super.onSuccess(t);
            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode, List<String> perms) {
    }

    /**
     * 安卓动态权限申请
     */
    @TargetApi(23)
    private void requestPermissions() {
        // Runtime requests apply only from API 23 on; on earlier versions permissions are granted
        // at install time. The request code is 11.
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission mEasyPermission = EasyPermission.with(this);
            mEasyPermission.addRequestCode(11);
            mEasyPermission.permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.INSTALL_SHORTCUT,
                    Manifest.permission.UNINSTALL_SHORTCUT,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.DISABLE_KEYGUARD,
                    Manifest.permission.CHANGE_WIFI_STATE
            );
            mEasyPermission.request();
        }
    }

    /**
     * 推荐文章
     */
    private void loadRandomArticle() {
        // Fetches recommended articles with a GET request and no parameters.
        String path = "http://essays.example/Zuowen/Service/getRadomZwen.php";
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
                Log.i("aa", t.toString() + "<<<<<<<<<<");
                // A parse failure leaves Bean null; rows are added only when J_return is true and
                // J_data is non-null, and failed requests show nothing.
                ChatResult Bean = null;
                try {
                    Bean = JSON.parseObject(t.toString(),
                            ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Bean != null && Bean.J_return && Bean.J_data != null) {
                    showRecommendations(Bean.J_data);
                }
                super.onSuccess(t);
            }
        });
    }

    private void showRecommendations(List<ChatMessage> datas) {
        // Appends one inflated row per message to ly_title_content without clearing it first, so
        // each call adds more rows.
        LinearLayout recomdView = (LinearLayout) findViewById(R.id.ly_title_content);
        for (ChatMessage Bean : datas) {
            View childeView = getLayoutInflater().inflate(R.layout.items_fragment_cur, null);
            TextView textview1 = (TextView) childeView.findViewById(R.id.title_layout_subtitle);
            TextView textview2 = (TextView) childeView.findViewById(R.id.title_layout_sub_title1);
            TextView textview3 = (TextView) childeView.findViewById(R.id.items_content);
            TextView textview4 = (TextView) childeView.findViewById(R.id.items_publish_time);
            TextView userText = (TextView) childeView.findViewById(R.id.user_name);
            RelativeLayout userLayout = (RelativeLayout) childeView.findViewById(R.id.items_layout);
            ImageView simpleDraweeView = (ImageView) childeView.findViewById(R.id.user_head);
            textview1.setText(Bean.title);
            textview2.setText(Bean.type);

            TextView textUserType = (TextView) childeView.findViewById(R.id.text_type);
            // The user-type label is shown only when the message has non-empty text for it.
            if (!TextUtils.isEmpty(Bean.typeUser)) {
                textUserType.setVisibility(View.VISIBLE);
                textUserType.setText(Bean.typeUser);
            } else {
                textUserType.setVisibility(View.GONE);
            }
            UserProfile user = Bean.user;
            // The name and the circle-cropped avatar, loaded with Glide, are filled only when the
            // message has a user; errors are only logged.
            if (user != null) {
                try {
                    userText.setText(user.nickname);
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this).load(Bean.user.image)
                            .apply(options)
                            .into(simpleDraweeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                String content = Bean.content;
                // Shows the content without its last five characters, so "abcdefgh" becomes "abc";
                // null or shorter content throws, the error is logged, and the view keeps its
                // inflated text.
                textview3.setText(content.subSequence(0, content.length() - 5));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The publish-time field is always cleared.
            textview4.setText("");
            // The tag carries the message to the items_layout case in onClick.
            userLayout.setTag(Bean);
            userLayout.setOnClickListener(this);
            recomdView.addView(childeView);
        }
    }

    /**
     * Fetches random remarks the same way loadRandomArticle fetches articles, into a different
     * container.
     */
    private void loadRemarkSays() {
        String path = "http://remarks.example/love_letter/getRadomRemarkSays.php";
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
                Log.i("aa", t + "==========getRadomRemarkSays");
                ChatResult Bean = null;
                try {
                    // String.valueOf turns a null response into the text "null" instead of
                    // throwing here.
                    Bean = JSON.parseObject(String.valueOf(t),
                            ChatResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Bean != null && Bean.J_return && Bean.J_data != null) {
                    showRemarks(Bean.J_data);
                }
                super.onSuccess(t);
            }
        });
    }

    private void showRemarks(List<ChatMessage> datas) {
        // Each call adds a new ad container and then a vertical data container to jyxpview, so the
        // ad sits above the remark rows.
        LinearLayout jyxpview = (LinearLayout) findViewById(R.id.jyxpview);

        LinearLayout adviewLayout = new LinearLayout(this);
        LinearLayout dataLayout = new LinearLayout(this);
        dataLayout.setOrientation(LinearLayout.VERTICAL);

        jyxpview.addView(adviewLayout);
        jyxpview.addView(dataLayout);
        Log.i("aa", datas.size() + "==========size");

        for (ChatMessage Bean : datas) {
            View childeView = getLayoutInflater().inflate(R.layout.items_fragment_remark, null);
            TextView textview1 = (TextView) childeView.findViewById(R.id.title_layout_subtitle);
            textview1.setText(Bean.title);
            // The tag and the listener route a tap to the title_layout_subtitle case in onClick.
            textview1.setTag(Bean);
            textview1.setOnClickListener(this);
            dataLayout.addView(childeView);
        }

        AdLoader customAdview1 = new AdLoader();
        // The second ad slot is loaded only after the rows are added, into the container placed
        // above them.
        customAdview1.loadAd(adviewLayout, this, "YOUR_AD_CODE_ID_2");

    }

    private void shareMiniProgram() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
        // The path uses bean.name as both the content and the title value and bean.text as the
        // author value, appended as they are.
        miniProgramObj.path = "/pages/mingyaninfo/mingyaninfo?content=" + bean.name + "&title=" + bean.name + "&author=" + bean.text;            // 小程序路径
        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = "《" + bean.name + "》";                    // 小程序消息title
        mediaMessage.description = bean.name;             // 小程序消息desc
        // The thumbnail is a randomly chosen drawable, decoded and converted to bytes by
        // BitmapUtil.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), MiscUtil.randomImageResId());
        mediaMessage.thumbData = BitmapUtil.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        // WXSceneSession sends the share to a chat conversation rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = mediaMessage;

        // Hands the request to the WeChat client through wxApi, which onCreate registered.
        wxApi.sendReq(req);
    }
}
