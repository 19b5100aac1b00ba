/*
 * Callback whose single method receives a View.OnClickListener for the implementer to use.
 */
package com.solmelix.irp;

import android.view.View;

public interface OnAdViewCustomClickLinster {
	void OnAdViewCustomClickLinster(View.OnClickListener onclicklinster);
}
