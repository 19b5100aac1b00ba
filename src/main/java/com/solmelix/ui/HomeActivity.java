/*
 * Hosts the app's main screen, which has a four-page ViewPager, a bottom tab bar, a title bar and
 * a side drawer. onCreate requests runtime permissions, runs app bootstrap and builds the views.
 * While the stored load mark reads 0 it shows a privacy dialog, whose OK stores a flag and whose
 * cancel closes the activity. Tab clicks move the pager, and MyOnPageChangeListener.onPageSelected
 * recolors the tab texts, icons and title for taps and swipes alike. Compose taps go to login when
 * no openid is stored, and the login result is saved to preferences and sent on by registerUser.
 */
package com.solmelix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.adpter.MyFragmentPagerAdapter;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.ui.act.LoginActivity;
import com.solmelix.ui.act.PushTextActivity;
import com.solmelix.uitl.AppBootstrap;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.util.AdLoader;
import com.tdpanda.npclib.www.dialog.PrivateRuleDialog;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.umeng.umcrash.R;

import com.solmelix.model.StatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for the header buttons, the four tab layouts, the compose button and
 * the drawer's message entry, and as the callback for the runtime permission request.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, EasyPermission.PermissionCallback {

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    private TextView homeTab;
    private TextView recommendTab;
    private TextView tikuTab;
    private TextView mineTab;
    private ImageView homeIcon;
    private ImageView recommendIcon;
    private ImageView tikuIcon;
    private ImageView mineIcon;
    private View homeTabLayout;
    private View recommendTabLayout;
    private View tikuTabLayout;
    private View mineTabLayout;
    private TextView titleText;

    private DrawerLayout drawerLayout;
    private RelativeLayout drawerMenu;
    View msgDotOne;
    View msgDotTwo;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Starting at 0 means
     * the first press always prompts, because the current time minus 0 is far above the 2800 ms
     * window.
     */
    public long lastBackTime = 0;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Permissions are requested before the views are built, and the result comes back through
        // the PermissionCallback methods.
        requestPermissions();

        AppBootstrap.init();

        initViews();
        PrefsHelper mHelper = PrefsHelper.getInstance(this);
        // The mark is written as 1 only by the privacy dialog's OK button, so the dialog keeps
        // appearing on each launch until the user accepts it.
        int mark = mHelper.getInt("APP_LOAD_MARK");

        if(mark==0){
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // Passes the dialog two page addresses under fixed key names.
        Map<String,String> urlMap = new HashMap<>();
        urlMap.put("PrivateRule_Key_user_1","http://app.host.example/web/privacy_policy.html");
        urlMap.put("PrivateRule_Key_user_2","http://app.host.example/web/zuowku_rule.html");

        PrivateRuleDialog dialog = new PrivateRuleDialog(this,urlMap);
        dialog.show();
        dialog.setOkOnLinstener(new View.OnClickListener() {
            public void onClick(View view) {
                PrefsHelper mHelper = PrefsHelper.getInstance(HomeActivity.this);
                // Storing 1 makes the check in onCreate skip the dialog on later launches.
                mHelper.putInt("APP_LOAD_MARK",1);
            }
        });

        dialog.setCacleOnLinstener(new View.OnClickListener() {
            public void onClick(View view) {
                // Declining the privacy terms closes the home screen.
                HomeActivity.this.finish();
            }
        });
    }

    /**
     * Assigns every view field that onClick, onResume, onKeyDown and the page listener use later,
     * so it must run in onCreate before any of them. onResume follows onCreate, so the message
     * dots are set by then.
     */
    public void initViews() {

        msgDotOne = findViewById(R.id.msg_dot);
        msgDotTwo = findViewById(R.id.more_dot);
        // drawer menu button
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        ThemeHelper mhelper = new ThemeHelper();
        mhelper.findLayouts(this);

        ImageView menuImage = (ImageView)findViewById(R.id.back);
        menuImage.setImageResource(R.drawable.msg);
        ImageView chatImage = (ImageView)findViewById(R.id.more);
        chatImage.setImageResource(R.drawable.icon_5_d);
        chatImage.setVisibility(View.VISIBLE);
        findViewById(R.id.send_zuowen).setOnClickListener(this);

        // bottom tabs
        homeTabLayout = findViewById(R.id.tab_layout_1);
        recommendTabLayout = findViewById(R.id.tab_layout_2);
        tikuTabLayout = findViewById(R.id.tab_layout_3);
        mineTabLayout = findViewById(R.id.tab_layout_4);

        homeIcon = (ImageView) findViewById(R.id.Tab_icon_1);
        recommendIcon = (ImageView) findViewById(R.id.Tab_icon_2);
        tikuIcon = (ImageView) findViewById(R.id.Tab_icon_3);
        mineIcon = (ImageView) findViewById(R.id.Tab_icon_4);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.title_tab_dingyue));

        viewPager = (ViewPager) findViewById(R.id.viewpager_home);

        homeTab = (TextView) findViewById(R.id.Tab_text_1);
        homeTabLayout.setOnClickListener(this);
        recommendTab =  (TextView) findViewById(R.id.Tab_text_2);
        recommendTabLayout.setOnClickListener(this);
        tikuTab =  (TextView) findViewById(R.id.Tab_text_3);
        tikuTabLayout.setOnClickListener(this);
        mineTab = (TextView) findViewById(R.id.Tab_text_4);
        mineTabLayout.setOnClickListener(this);

        // The list order fixes the page indexes: 0 to 3 match tab_layout_1 to tab_layout_4 in
        // onClick and cases 0 to 3 in onPageSelected. Reordering one of these without the others
        // puts the highlight on the wrong tab.
        fragments = new ArrayList<Fragment>();
        fragments.add(new DyueFragment());
        fragments.add(new TuijianFragment());
        fragments.add(TikuFragment.newInstance());
        fragments.add(new SetFragment());

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The first tab's text and icon highlight is set by hand below instead of relying on a
        // page-change callback for the starting page.
        viewPager.setCurrentItem(0);

        setTabTextSelected(homeTab,true);
        setTabTextSelected(recommendTab,false);
        setTabTextSelected(tikuTab,false);
        setTabTextSelected(mineTab,false);
        setIconSelected(homeIcon,R.drawable.icon_x_1,true);
        setIconSelected(recommendIcon,R.drawable.icon_x_2,false);
        setIconSelected(tikuIcon,R.drawable.icon_x_3,false);
        setIconSelected(mineIcon,R.drawable.icon_x_4,false);

        // Both the drawer toggle and the back key check this view to see whether the drawer is
        // open.
        drawerMenu = (RelativeLayout)findViewById(android.support.v4.R.id.left);
        findViewById(R.id.left_msg).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("aa","onDrawerOpened");
                AdLoader mAdLoader = new AdLoader();
                // A new AdLoader is created and an ad shown on every opening of the drawer.
                mAdLoader.showAd(HomeActivity.this);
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
    public void onClick(View v) {
        // A single Intent is shared by the cases that start another activity; each case sets its
        // own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                // The menu button toggles the drawer: it closes the drawer when open and opens it
                // otherwise.
                if (drawerLayout.isDrawerOpen(drawerMenu)) {
                    drawerLayout.closeDrawer(drawerMenu);
                } else {
                    drawerLayout.openDrawer(drawerMenu);
                }
                break;
            case R.id.tab_layout_1:
                // Tab clicks set the page, the text colors and the title directly. The icon tint
                // is applied by onPageSelected, which the pager calls when the page changes.
                viewPager.setCurrentItem(0);
                setTabTextSelected(homeTab,true);
                setTabTextSelected(recommendTab,false);
                setTabTextSelected(tikuTab,false);
                setTabTextSelected(mineTab,false);
                titleText.setText(getResources().getString(R.string.title_tab_dingyue));
                break;
            case R.id.tab_layout_2:
                viewPager.setCurrentItem(1);
                setTabTextSelected(homeTab,false);
                setTabTextSelected(recommendTab,true);
                setTabTextSelected(tikuTab,false);
                setTabTextSelected(mineTab,false);
                titleText.setText(getResources().getString(R.string.title_tab_tuijian));
                break;
            case R.id.tab_layout_3:
                viewPager.setCurrentItem(2);
                setTabTextSelected(homeTab,false);
                setTabTextSelected(recommendTab,false);
                setTabTextSelected(tikuTab,true);
                setTabTextSelected(mineTab,false);
                titleText.setText(getResources().getString(R.string.title_tab_tiku));
                break;
            case R.id.tab_layout_4:
                viewPager.setCurrentItem(3);
                setTabTextSelected(homeTab,false);
                setTabTextSelected(recommendTab,false);
                setTabTextSelected(tikuTab,false);
                setTabTextSelected(mineTab,true);
                titleText.setText(getResources().getString(R.string.title_tab_mine));
                break;
            case R.id.more:
            // The header's more icon and the compose button share this path.
            case R.id.send_zuowen:
                String uid = PrefsHelper.getInstance(HomeActivity.this).getString("openid");
                // An empty stored openid means no one is logged in. In that case login starts for
                // a result with request code 1, which onActivityResult handles. registerUser
                // resets openid to empty when the server reports a failure, which sends the next
                // tap back to login.
                if(uid.equals("")){
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent,1);
                }else{
                    intent.setClass(this, PushTextActivity.class);
                    startActivity(intent);
                    List<String> mUsers = new ArrayList<String>();
                    mUsers.add(uid);
                }
                break;
            case R.id.left_msg:
                intent.setClass(this, MsgTableFragmentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * After startup this listener is the one place that tints the tab icons. It runs for swipes
     * and for pager moves made by tab clicks.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Any soft keyboard left open on the previous page is hidden before the new page is
            // styled.
            hideKeyboard();


            switch (arg0) {
                case 0:
                    setTabTextSelected(homeTab,true);
                    setTabTextSelected(recommendTab,false);
                    setTabTextSelected(tikuTab,false);
                    setTabTextSelected(mineTab,false);
                    titleText.setText(getResources().getString(R.string.title_tab_dingyue));
                    setIconSelected(homeIcon,R.drawable.icon_x_1,true);
                    setIconSelected(recommendIcon,R.drawable.icon_x_2,false);
                    setIconSelected(tikuIcon,R.drawable.icon_x_3,false);
                    setIconSelected(mineIcon,R.drawable.icon_x_4,false);
                    break;
                case 1:
                    setTabTextSelected(homeTab,false);
                    setTabTextSelected(recommendTab,true);
                    setTabTextSelected(tikuTab,false);
                    setTabTextSelected(mineTab,false);
                    titleText.setText(getResources().getString(R.string.title_tab_tuijian));
                    setIconSelected(homeIcon,R.drawable.icon_x_1,false);
                    setIconSelected(recommendIcon,R.drawable.icon_x_2,true);
                    setIconSelected(tikuIcon,R.drawable.icon_x_3,false);
                    setIconSelected(mineIcon,R.drawable.icon_x_4,false);
                    break;
                case 2:
                    setTabTextSelected(homeTab,false);
                    setTabTextSelected(recommendTab,false);
                    setTabTextSelected(tikuTab,true);
                    setTabTextSelected(mineTab,false);
                    titleText.setText(getResources().getString(R.string.title_tab_tiku));
                    setIconSelected(homeIcon,R.drawable.icon_x_1,false);
                    setIconSelected(recommendIcon,R.drawable.icon_x_2,false);
                    setIconSelected(tikuIcon,R.drawable.icon_x_3,true);
                    setIconSelected(mineIcon,R.drawable.icon_x_4,false);
                    break;
                case 3:
                    setTabTextSelected(homeTab,false);
                    setTabTextSelected(recommendTab,false);
                    setTabTextSelected(tikuTab,false);
                    setTabTextSelected(mineTab,true);
                    titleText.setText(getResources().getString(R.string.title_tab_mine));
                    setIconSelected(homeIcon,R.drawable.icon_x_1,false);
                    setIconSelected(recommendIcon,R.drawable.icon_x_2,false);
                    setIconSelected(tikuIcon,R.drawable.icon_x_3,false);
                    setIconSelected(mineIcon,R.drawable.icon_x_4,true);
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet, and in that
        // case there is no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // An open drawer takes the back press and closes, and the activity stays.
            if (drawerLayout.isDrawerOpen(drawerMenu)) {
                drawerLayout.closeDrawer(drawerMenu);
                return true;
            }else{
                long secondTime = System.currentTimeMillis();
                // Exit needs two presses within 2800 ms. For example, a press at 10000 ms with
                // lastBackTime at 0 differs by more than 2800, so it shows the toast and records
                // 10000. A second press at 11500 differs by 1500, so the activity finishes.
                if (secondTime - lastBackTime > 2800) {
                    ToastUtil.show(this, "再点一次退出", 500);
                    lastBackTime =  secondTime;
                    return true;
                }else{
                    finish();
                }
            }
        }
        // Other keys, and the press that called finish, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // Only the login request (code 1) returning result code 0 is processed here.
        if (requestCode == 1 && resultCode == 0) {
            try {
                String jstr = data.getStringExtra("intnetvalue");
                JSONObject jb = new JSONObject(jstr);
                Log.i("aa", "image_uri:"+jb.getString("figureurl_qq_2"));
                PrefsHelper.getInstance(HomeActivity.this).putString("nickname", jb.getString("nickname"));
                PrefsHelper.getInstance(HomeActivity.this).putString("figureurl_qq_2", jb.getString("figureurl_qq_2"));
                // The openid comes from the static tencent object on LoginActivity, not from the
                // returned JSON.
                PrefsHelper.getInstance(HomeActivity.this).putString("openid", LoginActivity.tencent.getOpenId());
                registerUser(LoginActivity.tencent.getOpenId(),"PASSWORD_PLACEHOLDER",jb.getString("nickname"),jb.getString("figureurl_qq_2"));
                Intent intentx = new Intent();
                // A broadcast with action xuser announces the completed login to any registered
                // receivers.
                intentx.setAction("xuser");
                sendBroadcast(intentx);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 注册用户
     */
    public void registerUser( String user,String password,String name,String image) {
        // The form fields are userid, password, name and image, all sent as strings.
        Map<String, String> params = new HashMap<>();
        params.put("userid",user);
        params.put("password",password);
        params.put("name",name);
        params.put("image",image);
        HttpMannanger.getSafeFromPost(this,"https://api.host.example/Zuowen/Mothed/user/regester_v3.php?", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                try{
                    StatusResponse bean = com.alibaba.fastjson.JSON.parseObject(o.toString(), StatusResponse.class);
                    // Here a code of 0 means registration failed. Clearing nickname, avatar and
                    // openid makes the next compose tap treat the user as logged out.
                    if(bean.code==0){
                        ToastUtil.show(HomeActivity.this, "注册失败", 2000);
                        PrefsHelper.getInstance(HomeActivity.this).putString("nickname","");
                        PrefsHelper.getInstance(HomeActivity.this).putString("figureurl_qq_2","");
                        PrefsHelper.getInstance(HomeActivity.this).putString("openid", "");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Request failures and network errors are ignored, so the identity saved before the
            // call is kept.
            @Override
            public void onBackListenerFailer(Object o) {
            }
            @Override
            public void onBackListenerSafeNetError(Object o) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show the unread message dots when there are tips
        int msgNum = PrefsHelper.getInstance(this).getInt("TipNum");
        if (msgNum != 0) {
            msgDotOne.setVisibility(View.VISIBLE);
            msgDotTwo.setVisibility(View.VISIBLE);
        } else {
            msgDotOne.setVisibility(View.GONE);
            msgDotTwo.setVisibility(View.GONE);
        }
    }


    /**
     * 根据传递的参数，设置对应底部标签的图标的选中与否
     */
    private void setIconSelected(ImageView imgView,int drawId,boolean select){
        // The same drawable is loaded in both branches, and only the tint color differs between
        // selected and normal.
        if(select){
            Drawable drawable = ContextCompat.getDrawable(this, drawId);
            setTintedIcon(imgView,drawable, ContextCompat.getColor(this, R.color.tab_text_select));
        }else{
            Drawable drawable = ContextCompat.getDrawable(this, drawId);
            setTintedIcon(imgView,drawable, ContextCompat.getColor(this, R.color.tab_text_normal));
        }
    }

    /**
     * 为图标设置颜色
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The tint is set on the wrapped drawable, so callers must use the returned drawable, not
        // the one passed in.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * 设置图标
     */
    private void setTintedIcon(ImageView imageView,Drawable drawable, int color) {
        // ColorStateList.valueOf gives the same color for every state, so the icon is a flat color
        // whether pressed or not.
        Drawable drawable1 = tintDrawable(drawable, ColorStateList.valueOf(color));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The icon edge is scaled from the screen height against a 2560-pixel reference using
        // integer math. A 2560-pixel-tall screen gives 90, and one 1920 pixels tall gives
        // 1920*90/2560 = 67.
        int size = dm.heightPixels*90/2560;
        drawable1.setBounds(0,0, size, size);
        imageView.setImageDrawable(drawable1);
    }

    /**
     * 根据传递的参数，设置对应底部标签的文字颜色
     * @param button 文本
     * @param isselector 是否选中
     */
    private void setTabTextSelected(TextView button,boolean isselector)
    {
        if(isselector)
        {
            button.setTextColor(getResources().getColor(R.color.tab_text_select));
        }
        else
        {
            button.setTextColor(getResources().getColor(R.color.tab_text_normal));
        }
    }

    /**
     * 申请系统权限
     */
    @TargetApi(value = 23)
    private void requestPermissions() {
        // Runtime permission prompts exist only from API 23, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission permission = EasyPermission.with(this);
            // Request code 11 identifies this batch when results come back to the
            // PermissionCallback methods.
            permission.addRequestCode(11);
            permission.permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE",
                            "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.INTERNET", "com.android.launcher.permission.INSTALL_SHORTCUT",
                            "com.android.launcher.permission.UNINSTALL_SHORTCUT", "android.permission.RECORD_AUDIO", "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.RECEIVE_BOOT_COMPLETED",
                            "android.permission.DISABLE_KEYGUARD", "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE");
            permission.request();

        }
    }
}
