/*
 * Shows the splash layout, with the version label, and then either goes straight on to
 * WelComeActivity or first shows a privacy-rule dialog. Two stored "APP_LOAD_MARK" values, read
 * through AppPreferences and SharedpreferenceUtils, decide the path. onCreate goes through
 * setFullScreen, then super.onCreate, then loadSplash, which may already have moved on. It then
 * shows the dialog only when the SharedpreferenceUtils mark is 0. Otherwise it moves on, unless
 * loadSplash has already finished the activity. On a first launch loadSplash also reads the
 * activity's "data_chinal" meta-data and asks the server whether ads are shown, saving the answer
 * as "adview_tag".
 */
package com.solmelix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import app.core.model.AdStatusResponse;

import com.solmelix.R;
import com.solmelix.uitl.AppPreferences;
import com.solmelix.uitl.JsonParser;
import com.solmelix.uitl.TextStyleUtil;
import com.tdpanda.npclib.www.dialog.MaxPrivateRuleDialog;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView adImage;
    private RelativeLayout adLayout;

    /**
     * Looks up the ad views and fills the version label. It must run after setContentView, because
     * each findViewById here searches the layout that call set.
     */
    private void initViews() {
        adImage = findViewById(R.id.iv_ad);
        adLayout = findViewById(R.id.rl_ad);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            // The label reads "<versionName> for android", for example "1.2 for android". If the
            // package lookup fails, the label keeps its layout text.
            tv_version.setText(getVersionName() + " for android");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the package name and channel as query parameters and stores the reply under
     * "adview_tag". Nothing waits for this reply: the splash may already have moved on by the time
     * it arrives.
     */
    private void checkAdStatus(String appChannel) {
        LogUtil.LogInfo("dev",appChannel+"==========");
        HttpMannanger.getHttp("http://portal.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?app_pagename=" + getPackageName() + "&app_stroe=" + appChannel, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogError("dev", response.toString()+"============onBackListenerSuceesse");
                try {
                    // J_return true stores false, and J_return false stores true.
                    AdStatusResponse adStatusResponse = JsonParser.fromJson(response.toString(), AdStatusResponse.class);
                    boolean adviewTag = adStatusResponse.J_return;
                    // The stored flag is the inverse of the server's answer
                    if (adviewTag) {
                        AppPreferences.getInstance(SplashActivity.this).putBoolean("adview_tag", false);
                    } else {
                        AppPreferences.getInstance(SplashActivity.this).putBoolean("adview_tag", true);
                    }
                } catch (Exception e) {
                    // A malformed reply lands here and leaves any previously stored flag
                    // untouched.
                    e.printStackTrace();
                }

            }

            // On failure and on network error nothing is written, so "adview_tag" keeps whatever
            // value it had before.
            @Override
            public void onBackListenerFailer(Object response) {
            }

            @Override
            public void onBackListenerSafeNetError(Object response) {
            }
        });
    }

    /**
     * finish() takes the splash off the back stack, so leaving WelComeActivity does not land back
     * on this screen.
     */
    private void goToMainActivity() {
        LogUtil.LogError("dev","=========goToMainActivity========");
        Intent i = new Intent();
        i.setClass(SplashActivity.this, WelComeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Whatever id is passed, this only moves on to WelComeActivity.
     */
    private void enterApp(String adid) {
        goToMainActivity();
    }

    /**
     * A stored AppPreferences mark of 1 means the user was already let in, so the ad check is
     * skipped and the app moves on at once. Any other value, including no stored value, takes the
     * channel and ad-status path.
     */
    private void loadSplash() {
        setContentView(R.layout.act_splash);
        initViews();
        if (AppPreferences.getInstance(this).getInt("APP_LOAD_MARK") == 1) {
            enterApp("YOUR_AD_SLOT_ID");
        }else{
            String appChannel = null;
            try {
                // Reads the "data_chinal" entry from the meta-data declared for this activity in
                // the manifest. That entry becomes the channel sent to the server.
                appChannel = getPackageManager().getActivityInfo(SplashActivity.this.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("data_chinal");
                checkAdStatus(appChannel);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the versionName from the installed package info. It throws NameNotFoundException if
     * the package manager cannot find this package; initViews catches that.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        ApplicationInfo applicationInfo = packInfo.applicationInfo;
        String className = applicationInfo.className;
        String name1 = applicationInfo.name;
        return version;
    }
    /**
     * 全屏，并且沉侵式状态栏
     */
    @SuppressLint("InlinedApi")
    public void setFullScreen() {
        //注意：requestWindowFeature一定要写在setContentView前边。
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //5.0以上系统状态栏透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend under the status
                // bar while keeping the insets steady.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色透明
            } catch (Exception e) {
                // If any window call throws, the error is printed and the window keeps its default
                // appearance.
                e.printStackTrace();
            }
        } else {//4.4 全透明状态栏
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and loadSplash, because the window feature request has to
        // come before any content is set.
        setFullScreen();
        super.onCreate(savedInstanceState);
        loadSplash();
        // The dialog reads SharedpreferenceUtils, while loadSplash reads AppPreferences. Only this
        // check decides whether the rules are shown.
        if(SharedpreferenceUtils.getInitstance(this).getInt("APP_LOAD_MARK") == 0){
            // The two keys each map a rule name to the page that the dialog's rule entry opens.
            Map<String, String> ruleMaps = new HashMap<>();
            ruleMaps.put("PrivateRule_Key_user_1", "http://portal.example/privacy_policy/zwk_policy.html");
            ruleMaps.put("PrivateRule_Key_user_2", "http://portal.example/web/zuowku_rule.html");
            final MaxPrivateRuleDialog maxPrivateRuleDialog = new MaxPrivateRuleDialog(this, ruleMaps);
            List<SpannableString> str=new ArrayList<>();
            String s1 = getString(R.string.text_info_private_qiye1);
            // The two rule strings are joined, and the size span is given a range that covers only
            // the first string's characters. For example, a first string of 4 characters gives
            // range(0, 4).
            SpannableString s1s = TextStyleUtil.createSizeSpan(s1 + getString(R.string.text_info_private_qiye2), 1.1f, TextStyleUtil.range(0, s1.length()));
            str.add(s1s);
            String s2 = getString(R.string.text_info_private_user1);
            SpannableString s2s = TextStyleUtil.createSizeSpan(s2 + getString(R.string.text_info_private_user2), 1.1f, TextStyleUtil.range(0, s2.length()));
            str.add(s2s);
            // The spanned texts are handed to the dialog in order: the company rule first, then
            // the user rule.
            maxPrivateRuleDialog.initRecycle(str);
            maxPrivateRuleDialog.setOkOnLinstener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Accepting saves the mark as 1, so the next launch skips this dialog, and then
                   // moves on.
                   SharedpreferenceUtils.getInitstance(SplashActivity.this).setInt("APP_LOAD_MARK",1);
                   goToMainActivity();
               }
           });
            maxPrivateRuleDialog.setCacleOnLinstener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Declining closes the splash without saving the mark, so the dialog appears
                   // again on the next launch.
                   SplashActivity.this.finish();
               }
           });
            maxPrivateRuleDialog.show();
        }else if(!isFinishing()){ // loadSplash has already gone on when the mark is 1
            goToMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored on the splash screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aa", "===onRequestPermissionsResult====");
        // Only request code 1001 is examined. Any other code is passed to super and otherwise
        // ignored.
        switch (requestCode) {
            case 1001:
                boolean isGranted = true;
                // isGranted stays true only if every result is PERMISSION_GRANTED. An empty
                // results array also leaves it true. The outcome is only logged.
                for (int gransResult : grantResults) {
                    if (gransResult != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    Log.i("aa", "===isGranted====true");
                } else {
                    Log.i("aa", "===isGranted====false");
                }
                return;
            default:
                break;

        }
    }
}
