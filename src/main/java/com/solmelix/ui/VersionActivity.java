/*
 * Provides the "about" screen: it shows the installed app's version name and offers feedback by
 * email, two web pages, and a confirmed logout. One onClick dispatches every tappable view by id.
 * Back navigation, from the toolbar icon or the hardware key, goes through finishWithSlide.
 */
package com.solmelix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.PrefsHelper;
import com.tdpanda.npclib.www.LibWebActivity;
import com.umeng.umcrash.R;

public class VersionActivity extends BaseUI implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version);

		setupUi();

		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setOnClickListener(this);

		TextView version = (TextView) findViewById(R.id.version);
		findViewById(R.id.layout_feedback).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("关于我们");
		// getVersionName declares NameNotFoundException. On failure the version view keeps its
		// layout text.
		try {
			version.setText("v " + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.version_policy).setOnClickListener(this);
		findViewById(R.id.version_rule).setOnClickListener(this);
		findViewById(R.id.layout_login).setOnClickListener(this);
	}

	public String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		String className=packInfo.applicationInfo.className;
		String name=packInfo.applicationInfo.name;
		return version;
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both web-page cases, each setting the value_path extra and target
		// class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.back:
			finishWithSlide(this);
			break;

		case R.id.layout_feedback:
			DensityUtil.sendEmail(this,"support@example.com");
			break;
			case R.id.version_policy:
				String policypath ="http://site.example/web/privacy_policy.html";
				intent.putExtra("value_path", policypath);
				intent.setClass(this, LibWebActivity.class);
				startActivity(intent);
				break;

			case R.id.version_rule:
				String rulePath ="http://site.example/web/zuowku_rule.html";
				intent.putExtra("value_path", rulePath);
				intent.setClass(this, LibWebActivity.class);
				startActivity(intent);
				break;

			// Logout only takes effect after the positive button is pressed. Cancel passes a null
			// listener, which just closes the dialog.
			case R.id.layout_login:
				// clears the stored login data after confirmation
				new AlertDialog.Builder(this).setMessage("是否注销当前账号").setNegativeButton(R.string.cancel,null)
					.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout writes empty strings over the stored nickname, avatar address
							// and openid. The screen stays open afterwards.
							PrefsHelper.getInstance(VersionActivity.this).putString("nickname", "");
							PrefsHelper.getInstance(VersionActivity.this).putString("figureurl_qq_2", "");
							PrefsHelper.getInstance(VersionActivity.this).putString("openid", "");
						}
					}).create().show();
				break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default back handling that would call
			// onBackPressed does not run for it.
			finishWithSlide(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
