/*
 * Shows an app update prompt that, when its action button is pressed, downloads an APK through the
 * system DownloadManager into the app's external files directory and starts the installer once
 * that download succeeds. onCreate binds the views and creates the handler and DownloadQuery. It
 * then registers a broadcast receiver for completion and notification clicks, restores the saved
 * download id and wires the action button. The id is kept in SharedPrefs so the receiver can match
 * it. A ContentObserver, registered only between onStart and onStop, queries progress again
 * whenever the downloads provider changes.
 */
package com.solmelix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.view.prefs.DownloadQuery;
import com.solmelix.view.prefs.SharedPrefs;

import java.io.File;
import java.text.DecimalFormat;

/****
 * 版本更新的弹框
 */
public class UpdateDialog extends Dialog {
    /**
     * Created in onCreate; DownloadObserver hands it to ContentObserver, so the observer must be
     * built after it.
     */
    private UpdateHandler handler;
    private Button actionButton, cancelButton;
    private TextView messageView, titleView, tipView;
    private DownloadCompleteReceiver completeReceiver;
    private DownloadManager downloadManager;
    private DownloadQuery downloadQuery;
    private DownloadObserver downloadObserver;
    private Context context;
    /**
     * Read by the action button: when true the dialog is not cancelled on click and the button
     * hides itself instead.
     */
    private boolean forced = false;//是否强制更新
    // 下载的地址
    public String downloadUrl = "";
    // download id
    private long downloadId = 0;

    // DecimalFormat便于格式化的显示
    static DecimalFormat df = new DecimalFormat("0.##");

    /**
     * Uses the library's MyDialog style; the context is kept for system services, resources and
     * registering the receiver.
     */
    public UpdateDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Must be called before the action button is pressed, since startDownload parses this URL at
     * that moment.
     */
    public void setDownloadUrl(String url, String packagename) {
        this.downloadUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.updata_dialog_ui);
        // default handler
        handler = new UpdateHandler();
        // init DownloadManager
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // One query helper serves both the progress refresh and the success check in the receiver.
        downloadQuery = new DownloadQuery(downloadManager);
        // bind the dialog button
        actionButton = (Button) this.findViewById(R.id.but_2);
        cancelButton = (Button) this.findViewById(R.id.but_1);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.cancel();
            }
        });
        titleView = (TextView) findViewById(R.id.textView1);
        messageView = (TextView) this.findViewById(R.id.textView2);
        tipView = (TextView) this.findViewById(R.id.tip);
        /** 监听下载完成事件 */
        completeReceiver = new DownloadCompleteReceiver();
        // Built only after handler exists; it is registered in onStart, not here.
        downloadObserver = new DownloadObserver();
        // The same receiver listens for two actions, and onReceive filters both by the download
        // id.
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // Must run after the views are bound, because it attaches the action button's listener.
        restoreDownloadState();
    }

    /**
     * Works only after onCreate has run, since messageView is null until then.
     */
    public void setMessage(String str) {
        messageView.setText(str);
    }

    /***
     * 是否强制更新
     */
    public void showForceUpdate(boolean isDisplay) {
        // The flag is stored even when views are not yet bound; any exception from hiding the
        // button or reading the string is caught and printed.
        this.forced = isDisplay;
        if (isDisplay) {
            try {
                cancelButton.setVisibility(View.GONE);
                tipView.setText(context.getResources().getString(
                        R.string.updata_varsion));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // start the download
    @SuppressLint("NewApi")
    private void startDownload() {
        // getExternalFilesDir returns null when shared storage is unavailable; that case, or a
        // failed mkdirs, shows a toast and enqueues nothing.
        File file = context.getExternalFilesDir("APK");
        // 判断文件夹是否存在,如果不存在就创建，否则不创建
        if (file != null && (!file.exists() || !file.isDirectory())) {
            file.mkdirs();
        }
        if (file == null || !file.exists()) {
            Toast toast = Toast.makeText(context, "no SDCard",
                    Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        try {
            // The receiver installs from this same fixed path, so an older file there is removed
            // before the new download is written.
            File test = new File(file, "newobject" + ".apk");
            if (test.exists())
                test.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // start the download
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // save the file
        request.setDestinationInExternalFilesDir(context, "APK",
                "newobject" + ".apk");
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription(context.getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setMimeType("application/vnd.android.package-archive");
        // The new id replaces the field and is persisted so a later dialog can restore it;
        // progress is then queried once right away.
        downloadId = downloadManager.enqueue(request);
        SharedPrefs.saveLong(context, "downloadId", downloadId);
        this.refreshProgress();
    }

    // 安装程序
    public static boolean installApk(Context context, String path) {

        // Returns false without starting anything when the path is missing, empty or not a regular
        // file; File.length is 0 for a missing file, so the first test already rejects it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        long len = file.length();

        if (len > 0 && file.exists() && file.isFile()) {
            // The authority is the package name plus ".fileprovider"; a FileProvider with that
            // authority covering this directory must be declared, or getUriForFile throws.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
            // installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

            return true;

        }
        return false;

    }

    // retrieve the downloadid,check and refresh the progress
    private void restoreDownloadState() {
        // retrieve the id
        downloadId = SharedPrefs
                .getLong(context, "downloadId");
        // When nothing was ever saved, getLong gives -1 and that id is what gets queried.
        this.refreshProgress();
        // Either way the click starts a download; in forced mode only the button disappears and
        // the dialog stays.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel the dialog
                if (!forced) {
                    UpdateDialog.this.cancel();
                } else {
                    v.setVisibility(View.GONE);
                }
                // setup and start the download
                startDownload();

            }
        });
    }

    // the status check and progress display
    public void refreshProgress() {
        // The query yields three ints: the first two go into arg1 and arg2, and the third is boxed
        // into obj, which UpdateHandler reads as a DownloadManager status.
        int[] result = downloadQuery.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, result[0], result[1],
                result[2]));
    }

    // does download actually started...?
    public static boolean isDownloading(int downloadManagerStatus) {
        // Pending, running and paused count as in progress; successful, failed or any other code
        // gives false.
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING
                || downloadManagerStatus == DownloadManager.STATUS_PAUSED
                || downloadManagerStatus == DownloadManager.STATUS_PENDING;
    }

    /**
     * Change callbacks are delivered through handler, so they run on the thread that created it in
     * onCreate.
     */
    class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(handler);

        }

        // 当所监听的Uri发生改变时，就会回调此方法
        @Override
        public void onChange(boolean selfChange) {
            refreshProgress();
        }
    }

    // download complete receiver
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent in) {

            // Broadcasts for other downloads carry other ids and are skipped by the comparison
            // below.
            long completeDownloadId = in.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (completeDownloadId == downloadId) {
                // if the download is successful
                if (downloadQuery.getStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {

                    // start install
                    File apkDir = context.getExternalFilesDir("APK");
                    if (apkDir != null) {
                        String newPath = new File(apkDir, "newobject" + ".apk")
                                .getAbsolutePath();
                        UpdateDialog.installApk(c, newPath);
                    }

                }

            }

        }
    }

    // update handler
    private class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // The status boxed by refreshProgress.
                    int status = (Integer) msg.obj;
                    if (isDownloading(status)) {

                        int contentSizeDangerous = msg.arg2;

                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Watches the whole downloads tree (descendants included) only while the dialog is
        // started; onStop removes it again.
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        context.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    // 监听back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the key never closes the dialog, forced or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Turns the dialog into a download prompt by hiding the title and relabelling both buttons; a
     * missing string resource is caught and printed.
     */
    public void showDownloadPrompt(String prompt) {
        try {
            tipView.setText(prompt);
            titleView.setVisibility(View.GONE);
            actionButton.setText(context.getResources().getString(R.string.down_str));
            cancelButton.setText(context.getResources().getString(R.string.no_down_str));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
