/*
 * Sets up logging, the BeeCloud SDK, ads, the Fresco image pipeline, analytics and push when the
 * application starts. onCreate reads a channel tag from the welcome activity's metadata for
 * analytics setup and registers for push. It also installs a handler that turns each custom push
 * message into a row of the local "Messages" table and sets an unread flag in preferences.
 * isMainProcess checks whether the current process is the main app process by matching its pid
 * against the running processes, and caches a positive answer.
 */
package com.solmelix.imageku;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.beecloud.BeeCloud;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.solmelix.ad.AdManagerHolder;
import com.solmelix.db.LocalDatabase;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AplayApplication extends Application{

    /**
     * Only a positive result is remembered; a false result is computed again on each call.
     */
    private boolean mainProcessDetected;

    public static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * One quarter of the maximum heap, used for both Fresco memory size limits. For example, a 256
     * MB heap gives 268435456 / 4 = 67108864 bytes, which is 64 MB.
     */
    public static final int MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory())/4;
    UmengMessageHandler messageHandler = new UmengMessageHandler(){
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            // The work is posted to the main looper, so the database insert and the preference
            // write run on the UI thread.
            new Handler(AplayApplication.this.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    boolean isClickOrDismissed = true;
                    if(isClickOrDismissed) {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    } else {
                        //自定义消息的忽略统计
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                    }
                    Log.i("TAG", "msg.custom-------->  " + msg.custom);

                    ContentValues contentValues=new ContentValues();
                    contentValues.put("type","text");
                    contentValues.put("title","系统消息");
                    contentValues.put("message",msg.custom);
                    contentValues.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                    LocalDatabase.getInstance(context).insertWithoutClose(contentValues,"Messages");

                    Log.i("aa","++++++++++++++++透传消息");

                    // TipNum is set to 1 rather than incremented, so several messages still leave
                    // a value of 1.
                    PrefsHelper.getInstance(context).putInt("TipNum",1);
                }
            });
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        this.isMainProcess(getApplicationContext());
        LogUtil.openLog(true);//init Log open
        MultiDex.install(this);
        //BeeCloud init
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID","YOUR_BEECLOUD_APP_SECRET");
        AdManagerHolder.init(this);
        // Fresco must be initialized before any drawee view is inflated; doing it here in onCreate
        // covers every activity.
        initFresco();

        //友盟集成SDK
        String YOUMENG_CANCEL="Other";
        try {
            ComponentName componentName=new ComponentName(getPackageName(),
                    "com.solmelix.ui.WelComeActivity");
            ActivityInfo activityInfo=getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // The channel value is cut at the first underscore, so "store_2" becomes "store". An
            // empty or null value skips the split and is passed on as it is, replacing "Other".
            String data_chinal=activityInfo.metaData.getString("data_chinal");
            if(!TextUtils.isEmpty(data_chinal) && data_chinal.contains("_")){
                data_chinal=data_chinal.split("_")[0];
            }
            YOUMENG_CANCEL=data_chinal;
        } catch (Exception e) {
            // A missing activity, a null metadata bundle or any other failure here keeps the
            // default "Other".
            e.printStackTrace();
        }
        LogUtil.LogDebug("jzj", YOUMENG_CANCEL+"====YOUMENG_CANCEL====");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", YOUMENG_CANCEL, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //接受通知
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("TAG", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("TAG", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        mPushAgent.setMessageHandler(messageHandler);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Compares the current process name, ignoring case, with the app's package name, so a
     * secondary process whose name has a ":" suffix does not match.
     */
    public synchronized boolean isMainProcess(Context context) {
        if (mainProcessDetected) {
            return true;
        }

        int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid);

        if (processAppName != null && processAppName.equalsIgnoreCase("com.solmelix.imageku")) {
            mainProcessDetected = true;
            return true;
        }

        return false;
    }

    /**
     * Walks the running processes to find the one with this pid. getApplicationInfo receives the
     * process name, so a name that is not an installed package throws. The empty catch swallows
     * that, and the method then returns null.
     */
    private String getProcessName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }

        return processName;
    }
    private void initFresco(){
        ImagePipelineConfig config =createPipelineConfig();
        Fresco.initialize(this,config);
    }

    private ImagePipelineConfig createPipelineConfig() {
        // Both byte limits use MEMORY_CACHE_SIZE, while the count limits and the per-image cap are
        // Integer.MAX_VALUE, so only total bytes bound this cache.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,                      // 内存缓存中图片的最大数量。
                MEMORY_CACHE_SIZE,                                     // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,                             // 内存缓存中准备清除的图片的最大数量。
                Integer.MAX_VALUE);                  // 内存缓存中单个图片的最大大小。
        // Set memory cache parameters
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            // Returns the same params on every call, so the limits never change while the app
            // runs.
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        // The disk cache sits in a hidden folder under the external cache dir and is capped at 200
        // MB. The cap drops to 100 MB when free disk space is low and to 80 MB when it is very
        // low.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(getApplicationContext().getExternalCacheDir())
                .setBaseDirectoryName(".HairDesser")
                .setMaxCacheSize(200 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(80 * ByteConstants.MB)
                .build();
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha; a 1000×1000
        // image takes 2,000,000 bytes instead of 4,000,000.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        return config;
    }
}
