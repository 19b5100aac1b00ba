/*
 * Shows an update prompt and, on confirmation, downloads an APK through the system DownloadManager
 * into the public "APK" folder as newobject.apk, then starts the package installer once that
 * download succeeds. onCreate wires the views, the Handler, the download observer and a broadcast
 * receiver, so the setters that touch views only work after the dialog has been created. The
 * download id is kept both in a field and in preferences, and the receiver matches completion
 * broadcasts against it. A content observer, registered only between onStart and onStop, re-reads
 * progress and posts it to the Handler.
 */
package com.solmelix.view;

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
import com.solmelix.view.util.DownloadManagerPro;
import com.solmelix.view.util.PreferencesUtils;

import java.io.File;
import java.text.DecimalFormat;

public class UpdataDialog extends Dialog {
	public String APK_URL = "";
	private Context context;
	/**
	 * Id returned by DownloadManager.enqueue; restored from preferences in initData, so a
	 * completion broadcast for a download enqueued earlier can still match it.
	 */
	private long downloadId = 0;// 唯一的
	private String packname;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private TextView Tipview, Jview, JTipview;
	private Button Bview, B1view;
	// 广播监听下载的各个状态
	private CompleteReceiver completeReceiver;
	private boolean isdisplay = false;
	public final static int KB_2_BYTE = 1024;
	public final static int MB_2_BYTE = 1024 * 1024;
	public static final String DOWNLOAD_FILE_NAME = "newobject.apk";
	public static final String DOWNLOAD_FOLDER_NAME = "APK";
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Keeps at most two decimals, so 1.5 prints as "1.5" and 3.0 as "3".
	 */
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	private DownloadChangeObserver downloadObserver;// 下载管理器 数据库监听

	// 创建Handler
	private MyHandler handler;

	/**
	 * Receives the messages posted by updateView and reads the download status from msg.obj; it
	 * also supplies the thread on which the content observer is notified.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				int status = (Integer) msg.obj;
				if (isDownloading(status)) {
				}
			}

		}
	}

	public UpdataDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public UpdataDialog(Context context, int them) {
		super(context, them);
		this.context = context;
	}

	/**
	 * Must be called before the download button is clicked, because Onclickdown builds its request
	 * from APK_URL.
	 */
	public void seturl(String url, String packagename) {
		APK_URL = url;
		packname = packagename;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.updata_dialog_ui);
		// The Handler has to exist before DownloadChangeObserver is built below, since that
		// constructor passes it to ContentObserver.
		handler = new MyHandler();
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		Bview = (Button) findViewById(R.id.but_2);
		B1view = (Button) findViewById(R.id.but_1);
		B1view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				UpdataDialog.this.cancel();// Dialog消失即可
			}
		});
		JTipview = (TextView) findViewById(R.id.textView1);
		Tipview = (TextView) findViewById(R.id.textView2);
		Jview = (TextView) findViewById(R.id.tip);

		downloadObserver = new DownloadChangeObserver();

		/** register download success broadcast **/
		completeReceiver = new CompleteReceiver();
		// One receiver serves both the download-complete and the notification-clicked actions;
		// onReceive tells them apart only by download id and status.
		context.registerReceiver(
				completeReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		/** register download notification clicked broadcast **/
		context.registerReceiver(
				completeReceiver,
				new IntentFilter(
						DownloadManager.ACTION_NOTIFICATION_CLICKED));
		initData();
	}

	public void settext(String str) {
		Tipview.setText(str);
	}

	/**
	 * With true, the cancel button is hidden and the download button keeps the dialog open;
	 * combined with the consumed back key, the dialog then cannot be dismissed by the user.
	 */
	public void setboolean(boolean bool) {
		isdisplay = bool;
		if (isdisplay) {
			try {
				B1view.setVisibility(View.GONE);
				Jview.setText(context.getResources().getString(
						R.string.updata_varsion));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void settext(int str) {
		Tipview.setText(str);
	}

	/**
	 * Creates the target folder if needed, removes any earlier file at the path that install later
	 * reads, enqueues the download and saves its id for later broadcasts.
	 */
	private void Onclickdown() {
		File path = Environment
				.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		if (!path.exists() || !path.isDirectory()) {
			path.mkdirs();
		}
		// mkdirs can fail, for example without mounted external storage; the download is then
		// abandoned with a toast.
		if (!path.exists()) {
			Toast.makeText(context, "no SDCard", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			StringBuilder localStringBuilder = new StringBuilder();
			String str = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String str2 = File.separator;
			localStringBuilder.append(str).append(str2)
					.append(DOWNLOAD_FOLDER_NAME).append(str2)
					.append(DOWNLOAD_FILE_NAME);
			File f = new File(localStringBuilder.toString());
			if (f.exists())
				f.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DownloadManager.Request localRequest = new DownloadManager.Request(
				Uri.parse(APK_URL));

		localRequest.setDestinationInExternalPublicDir(
				DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
		localRequest.setTitle(context
				.getString(R.string.app_name));
		localRequest.setDescription(context
				.getString(R.string.app_name));
		localRequest
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		localRequest.setVisibleInDownloadsUi(false);

		localRequest.setMimeType("application/vnd.android.package-archive");
		// The id is stored in preferences as well as the field so initData of a later dialog
		// instance can pick it up again.
		downloadId = downloadManager.enqueue(localRequest);
		PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID,
				downloadId);
		updateView();
	}

	/** 安装APK文件 */
	public static boolean install(Context context, String filePath) {
		// Only a non-empty regular file is offered; otherwise nothing is started and false is
		// returned.
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file.length() > 0) && file.exists() && file.isFile()) {
			// The content URI comes from a FileProvider whose authority is the package name plus
			// ".fileprovider", which must match the provider declared in the manifest.
			i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed because the caller may pass a non-Activity context such as the
			// receiver's; the read grant lets the installer open the content URI.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(i);
			return true;
		}
		return false;
	}

	// 初始化数据
	private void initData() {

		downloadId = PreferencesUtils.getLong(context,
				KEY_NAME_DOWNLOAD_ID);
		updateView();
		Bview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without isdisplay the dialog closes and the download continues in the
				// background; with it the button hides itself and the dialog stays up.
				if (!isdisplay) {
					UpdataDialog.this.cancel();// Dialog消失即可
				} else {
					view.setVisibility(View.GONE);// 设置不可用
				}
				Onclickdown();
			}
		});
	}

	// 接受下载完成后的intent
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which fails the id match for any id the DownloadManager
			// hands out.
			long completeDownLoadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownLoadId == downloadId) {
				// The status check stops a notification click or a failed download from launching
				// the installer.
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					StringBuilder localStringBuilder = new StringBuilder();
					String str = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					String str2 = File.separator;
					localStringBuilder.append(str).append(str2)
							.append(DOWNLOAD_FOLDER_NAME).append(str2)
							.append(DOWNLOAD_FILE_NAME);
					UpdataDialog.install(context,
							localStringBuilder.toString());

				}
			}
		}
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}

	// 更新下载表格
	public void updateView() {
		// Puts the array's first two values into arg1 and arg2 and the third into obj, which
		// MyHandler casts to Integer and treats as the status.
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	// 获取APK文件的大小
	public static CharSequence getAppSize(long size) {
		// Worked examples: 500 gives "500B", 1536 gives 1536/1024 = 1.5 and "1.5K", 3145728 gives
		// "3M", and zero or negative sizes give "0M".
		if (size <= 0) {
			return "0M";
		}
		if (size >= MB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT.format((double) size
							/ MB_2_BYTE)).append("M");
		}
		if (size >= KB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT.format((double) size
							/ KB_2_BYTE)).append("K");
		}
		return size + "B";
	}

	/**
	 * 获取下载百分比
	 */
	public static String getNotiPercent(long bytesSoFar, long bytesTotal) {
		// Example: 512 of 2048 bytes gives 0.25 × 100 = 25, printed "25%"; non-positive inputs
		// give "0%" and overshoot is capped at "100%".
		int result = 0;
		if (bytesSoFar > 0 && bytesTotal > 0) {
			if (bytesSoFar > bytesTotal) {
				result = 100;
			} else {
				result = (int) (((double) bytesSoFar / bytesTotal) * 100);
			}
		}
		return new StringBuilder(16).append(result).append("%").toString();
	}

	public static boolean isDownloading(int downloadManagerStatus) {
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The URI is watched with descendants, so a change to any row of this app's downloads
		// triggers updateView.
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering here pairs with onStart, so no progress callbacks reach a dialog that is
		// no longer visible.
		context.getContentResolver().unregisterContentObserver(downloadObserver);
	}

	/**
	 * 处理返回
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is the back key; returning true consumes it so back never dismisses the
		// dialog.
		if (paramInt == 4) {// 不处理返回
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Must run after onCreate; resource lookups that fail only print a stack trace, leaving
	 * earlier texts in place.
	 */
	public void setTstr(String paramString) {
		try {
			Jview.setText(paramString);
			JTipview.setVisibility(View.GONE);
			Bview.setText(context.getResources()
					.getString(
							R.string.down_str));
			B1view.setText(context.getResources()
					.getString(
							R.string.no_down_str));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

}
