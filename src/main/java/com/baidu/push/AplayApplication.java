/*
 * Sets up the app process: on startup it creates the iFlytek speech utility with the app id from
 * resources, checks whether it is running in the main process, then publishes itself through
 * static fields. onInit gets the process name from getAppName, which scans the running processes
 * for the current pid. Only a name equal to "com.solmelix.imageku" (case ignored) sets sdkInited.
 * Once sdkInited is true, later calls return true without scanning again.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.baidu.frontia.FrontiaApplication;
import com.iflytek.cloud.SpeechUtility;
import com.solmelix.imageku.R;

import java.util.Iterator;
import java.util.List;

public class AplayApplication extends FrontiaApplication {
    public static Context applicationContext;
    private static AplayApplication instance;
    // login user name
    public final String PREF_USERNAME = "username";

    /**
     * nickname for current user
     */
    public static String currentUserNick = "";
    /**
     * Stays false in any other process, so each call there repeats the process scan.
     */
    private boolean sdkInited;

    @Override
    public void onCreate() {
        super.onCreate();
        SpeechUtility.createUtility(AplayApplication.this, "appid=" + getString(R.string.app_id));
        // applicationContext and instance are assigned only after onInit returns, so both are
        // still null while it runs.
        this.onInit(getApplicationContext());
        applicationContext = this;
        instance = this;
    }

    /**
     * synchronized so that two callers cannot run the check and set sdkInited at the same time.
     */
    public synchronized boolean onInit(Context context) {
        if (!sdkInited) {
            int pid = Process.myPid();
            String processAppName = getAppName(pid);
            // only the app's main process marks the SDK as initialized
            if (processAppName == null || !processAppName.equalsIgnoreCase("com.solmelix.imageku")) {

                // A null name (no pid matched) and any other process name both return false.
                sdkInited = false;
                return sdkInited;
            }
            sdkInited = true;
        }
        return sdkInited;
    }


    /**
     * Returns the name of the running process whose pid equals pID, or null if none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // The label lookup throws for a process name that is not an installed package
                    // name; the catch below then skips that entry, so null can be returned even
                    // when the pid matched.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public static AplayApplication getInstance() {

        // Null until onCreate has run.
        return instance;
    }

}
