/*
 * Callback whose single method receives a list of ZuoWenBean objects.
 */
package com.solmelix.irp;

import com.solmelix.bean.ZuoWenBean;

import java.util.List;

public interface OnBackLinstenr {
	void onBackFile(List<ZuoWenBean> beans);
}
