/*
 * Receives the iFlytek engine's init result and, for any code other than success, shows a toast
 * with the failure text followed by the code; context must be set before onInit runs.
 */
package com.solmelix.irp;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.solmelix.imageku.R;
import com.solmelix.util.ToastUtil;

/**
 * 监听加载成功与失败的类
 */
public class TtsinitListener implements InitListener {
	public Context context;
	@Override
	public void onInit(int code) {
		if (code != ErrorCode.SUCCESS) {
			try {
				ToastUtil.showToast(
						context,
						context.getString(R.string.yueyin_fail)+ code, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
