/*
 * Decides at launch between a three-page first-run guide and a splash screen, then hands off to
 * HomeActivity. The stored integer load_time picks the branch: zero shows the guide, and any other
 * value shows the splash layout. A stored adview_tag boolean decides whether the splash loads a
 * network ad or goes straight home. requestAdViewFlag writes that boolean asynchronously from a
 * remote JSON reply, so the reply takes effect on a later launch. Leaving the guide requires every
 * permission in REQUIRED_PERMISSIONS; once they are granted, load_time becomes 1 so the guide is
 * not shown again.
 */
package com.solmelix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solmelix.adpter.GuidePageAdapter;
import com.solmelix.imageku.AplayApplication;
import com.solmelix.imageku.R;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.uitl.PrefsHelper;
import com.solmelix.util.DateUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;

import com.solmelix.ad.AdManagerHolder;
import com.solmelix.model.ContentListResponse;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class WelComeActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Index of the guide page selected last; onPageSelected sets it.
     */
    private int currentPage;
    private GuidePageAdapter guideAdapter;
    /**
     * The tv_guide_next view. It is visible only on the last guide page, and tapping it runs the
     * permission check in onClick.
     */
    private View skipButton;

    /**
     * Created anew on each splash load from the manager that AdManagerHolder returns.
     */
    private TTAdNative adNative;
    /**
     * The splash_image view; its empty click listener consumes taps on it.
     */
    private ImageView splashContainer;
    /**
     * Host layout that receives the ad's splash view; onSplashAdLoad clears it first.
     */
    private RelativeLayout splashContainer2;

    /**
     * Must run before super.onCreate and any setContentView, because requestWindowFeature throws
     * once content has been added. API 19 and later get a translucent status bar; older versions
     * get the translucent navigation flag instead.
     */
    @SuppressLint("InlinedApi")
    public void enableFullScreen() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableFullScreen();
        super.onCreate(savedInstanceState);
        try {
            getWindow().
                    getDecorView().
                    setSystemUiVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This replaces the flags set just above. The light status bar flag asks for dark
        // status-bar icons, which take effect from API 23.
        try {
            getWindow().
                    getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks on every launch, separately from the guide's own request in onClick.
        requestPermissions();
        // A zero value selects the first-run guide; onClick and onRequestPermissionsResult store 1
        // once the permissions are granted.
        int load_time = PrefsHelper.getInstance(this).getInt("load_time");
        if (load_time != 0) {
            showSplashOrGuide();

        } else {
            // The flag is fetched only while adview_tag is false. The store channel comes from
            // this activity's data_chinal manifest meta-data, and the guide shows without waiting
            // for the reply.
            if (!PrefsHelper.getInstance(this).getBoolean("adview_tag")) {
                try {
                    PackageManager pm = this.getPackageManager();
                    ActivityInfo ai = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                    String msg = ai.metaData.getString("data_chinal");
                    requestAdViewFlag(msg);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            initGuidePages();
        }
    }


    /**
     * Splash branch for launches after the guide. When adview_tag is true it loads the splash ad,
     * and the ad callbacks call goToHome. Otherwise it refreshes the flag in the background and
     * goes home at once, so a true reply only changes the next launch.
     */
    private void showSplashOrGuide() {
        setContentView(R.layout.activity_splash);
        setupLayout();
        initSplashViews();
        if (PrefsHelper.getInstance(this).getBoolean("adview_tag")) {
            String csjSplashAdId = "YOUR_SPLASH_AD_CODE_ID";
            loadSplashAd(csjSplashAdId);
        } else {
            try {
                PackageManager pm = this.getPackageManager();
                ActivityInfo ai = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                String msg = ai.metaData.getString("data_chinal");
                requestAdViewFlag(msg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            goToHome();
        }
    }

    /**
     * Binds the splash views and shows the version name followed by "for android" in the mcode
     * text view.
     */
    private void initSplashViews() {
        splashContainer = findViewById(R.id.splash_image);
        splashContainer2 = findViewById(R.id.splash_container);
        // The empty listener makes the image clickable, so taps on it are consumed and do nothing.
        splashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView Versionview = findViewById(R.id.mcode);
        try {
            Versionview.setText(getVersionName() + " " + "for android");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown task stops it from posting to the handler after the activity is
        // gone. Setting it to null makes a repeated onDestroy a no-op.
        try {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLayout() {
    }

    /**
     * On API 23 and later, asks for the listed permissions under request code 11. Below 23,
     * permissions are granted at install time, so nothing is asked.
     */
    @TargetApi(23)
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission mPermission = EasyPermission.with(this);
            mPermission.addRequestCode(11);
            mPermission.permissions

                    (
                            "android.permission.WRITE_EXTERNAL_STORAGE",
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
                            "android.permission.CHANGE_WIFI_STATE",
                            "android.permission.ACCESS_NETWORK_STATE",
                            "android.permission.REQUEST_INSTALL_PACKAGES"
                    );
            mPermission.request();

        }
    }

    /**
     * Reads versionName from this package's own PackageInfo; the flags value 0 requests no extra
     * data. NameNotFoundException propagates to initSplashViews, which catches it.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        String version = packInfo.versionName;
        String pckName = packInfo.applicationInfo.className;
        String pckageName1 = packInfo.applicationInfo.name;
        return version;
    }

    @Override
    public void onPermissionResult(int requestCode, List<String> perms) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows back presses, so the back key cannot dismiss the guide or the
        // splash; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the guide screen. The dot row stays hidden, the page listener tracks the current page
     * and the skip button, and the adapter is built from guidePages after populateGuidePages fills
     * it.
     */
    private void initGuidePages() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_guide_points);
        dotsLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        populateGuidePages();
        guideAdapter = new GuidePageAdapter(guidePages);
        viewPager.setAdapter(guideAdapter);
        skipButton = findViewById(R.id.tv_guide_next);
        skipButton.setOnClickListener(this);
    }

    /**
     * Page views for the ViewPager, rebuilt by populateGuidePages; each index matches the dot at
     * the same index in dotsLayout.
     */
    private ArrayList<View> guidePages = new ArrayList<View>();

    @SuppressLint("NewApi")
    private void populateGuidePages() {
        try {
            // Clearing both lists first keeps pages and dots in one-to-one order if this runs
            // again.
            guidePages.clear();
            dotsLayout.removeAllViews();
            // Builds three pages, indices 0 to 2, each inflated from guide_body; only the
            // background image differs. Each page's own button and web view stay hidden, so the
            // only way out of the guide is skipButton.
            for (int i = 0; i < 3; i++) {
                View view = getLayoutInflater().inflate(
                        R.layout.guide_body, null);
                ImageView imageview = (ImageView) view
                        .findViewById(R.id.guide_backimage);
                Button button = (Button) view.findViewById(R.id.guidesure);
                WebView jwebview = (WebView) view.findViewById(R.id.jwebview);
                jwebview.getSettings().setJavaScriptEnabled(true);
                jwebview.setVisibility(View.GONE);
                jwebview.setOverScrollMode(View.OVER_SCROLL_NEVER);
                button.setOnClickListener(this);
                switch (i) {
                    case 0:
                        imageview.setBackgroundResource(R.drawable.guide0);
                        button.setVisibility(View.GONE);
                        break;
                    case 1:
                        imageview.setBackgroundResource(R.drawable.guide1);
                        button.setVisibility(View.GONE);
                        break;
                    case 2:
                        imageview.setBackgroundResource(R.drawable.guide2);
                        button.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                guidePages.add(view);
                // One dot per page, with 3 px side margins; onPageSelected swaps its drawable.
                ImageView pimageview = new ImageView(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setMargins(3, 0, 3, 0);
                pimageview.setLayoutParams(layout);
                pimageview.setImageResource(R.drawable.point);
                dotsLayout.addView(pimageview);
            }

            guideAdapter.setViews(guidePages);
            guideAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the dots and the skip button in step with the visible page.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;

            // Only the dot whose index equals the new position is highlighted. For example,
            // selecting page 1 gives point_hover on dot 1 and point on dots 0 and 2.
            for (int i = 0; i < dotsLayout.getChildCount(); i++) {
                if (position == i) {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.point_hover);
                } else {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.point);
                }
            }
            // Page 2 is the last of the three, so the skip button appears only there and hides
            // again when the user swipes back.
            if (position == 2) {
                skipButton.setVisibility(View.VISIBLE);
            } else {
                skipButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks each entry of REQUIRED_PERMISSIONS and stops at the first one not granted. If any
        // is missing, the system dialog opens with request code 1001 and the answer arrives in
        // onRequestPermissionsResult. Otherwise load_time is set to 1 before HomeActivity starts,
        // so the next launch takes the splash branch.
        if (v.getId() == R.id.tv_guide_next) {
            Intent intent = new Intent();
            intent.setClass(WelComeActivity.this, HomeActivity.class);
            boolean mHasPermission = true;
            String[] permissions = AplayApplication.REQUIRED_PERMISSIONS;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(WelComeActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    mHasPermission = false;
                    break;
                }
            }
            if (!mHasPermission) {
                Log.i("aa", "==========mHasPermission=false==");
                ActivityCompat.requestPermissions(
                        WelComeActivity.this,
                        AplayApplication.REQUIRED_PERMISSIONS, 1001);
            } else {
                Log.i("aa", "==========mHasPermission=true==");
                PrefsHelper.getInstance(WelComeActivity.this).putInt("load_time", 1);
                startActivity(intent);
                finish();
            }
            return;
        }

    }

    /**
     * Sends the package name and the store channel as query parameters to the ad-control endpoint.
     * A reply whose J_return is true stores adview_tag false, which means no splash ad; any other
     * parsed reply stores true. Failures and unparseable replies leave the stored flag unchanged,
     * since both failure callbacks are empty and the parse exception is caught.
     */
    private void requestAdViewFlag(String store) {
        LogUtil.LogInfo("jzj", store + "==========");
        String path = "http://app.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?"
                + "app_pagename=" + getPackageName() + "&"
                + "app_stroe=" + store;
        HttpMannanger.getHttp(path, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    ContentListResponse pagejsonbean = JSON.parseObject(o
                            .toString(), ContentListResponse.class);
                    if (pagejsonbean.J_return) {
                        PrefsHelper.getInstance(WelComeActivity.this).putBoolean("adview_tag", false);
                    } else {
                        PrefsHelper.getInstance(WelComeActivity.this).putBoolean("adview_tag", true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aa", "===onRequestPermissionsResult====");
        // 1001 is the request code used in onClick. An empty grantResults, from an interrupted
        // request, counts as not granted. After a denial the user stays on the last guide page, and tapping
        // skip asks again.
        if (requestCode == 1001) {
            boolean isGranted = grantResults.length > 0;
            for (int granted : grantResults) {
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                Log.i("aa", "===isGranted====true");
                Intent intent = new Intent();
                intent.setClass(WelComeActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                // In this path load_time is written only on a full grant, so after a denial a new
                // launch still shows the guide.
                PrefsHelper.getInstance(WelComeActivity.this).putInt("load_time", 1);

            } else {
                Log.i("aa", "===isGranted====false");

            }
        }
    }


    /**
     * Requests a splash ad for the given slot with deep links allowed and a preferred 1080x1920
     * image. An error, a timeout, a missing view, a skip and the ad's time running out all lead to
     * goToHome.
     */
    private void loadSplashAd(String mCodeId) {
        LogUtil.LogInfo("jzj", mCodeId);
        adNative = AdManagerHolder.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The last argument is the load timeout in milliseconds; if no ad arrives within 5000 ms,
        // onTimeout sends the user home.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                LogUtil.LogInfo("jzj", String.valueOf(message));
                goToHome();
            }

            @MainThread
            @Override
            public void onTimeout() {
                LogUtil.LogInfo("jzj", "onTimeout");
                goToHome();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtil.LogInfo("jzj", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is attached only if the container exists and the activity is not
                // finishing; otherwise going home keeps the user off an empty splash.
                if (view != null && splashContainer2 != null && !WelComeActivity.this.isFinishing()) {
                    splashContainer2.removeAllViews();
                    splashContainer2.addView(view);

                } else {
                    goToHome();
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.LogInfo("jzj", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.LogInfo("jzj", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.LogInfo("jzj", "onAdSkip");
                        goToHome();

                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.LogInfo("jzj", "onAdTimeOver");
                        goToHome();

                    }
                });

                // Download-type ads get a listener; hasShow turns true on the first progress
                // callback and stays true.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(
                            new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {

                                }

                                boolean hasShow = false;

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                             String appName) {

                                    if (!hasShow) {
                                        hasShow = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                             String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                             String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {

                                }
                            });
                }

            }
        }, 5000);
    }

    /**
     * Finishing after startActivity takes the welcome screen off the back stack, so pressing back
     * from home does not return here.
     */
    private void goToHome() {
        Intent intent = new Intent();
        intent.setClass(WelComeActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Ticks left before the countdown fires. Each run of countdownTask decrements it first, so
     * starting from 6 the first five runs send message 1 and the sixth sends 0.
     */
    int countdown = 6;
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (--countdown == 0) {
                handler.sendEmptyMessage(0);
            } else
                handler.sendEmptyMessage(1);
        }
    };
    /**
     * Delivers the timer's messages on the thread that created the activity. Message 0 opens home
     * and stores today's date under the data key; message 1 matches no case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    Intent intent = new Intent();
                    intent.setClass(WelComeActivity.this, HomeActivity.class);
                    startActivity(intent);

                    String toda_date = DateUtil.getCurrentDate();
                    PrefsHelper.getInstance(WelComeActivity.this).putString("data", toda_date);

                    finish();

                    break;
            }
        }
    };


}
