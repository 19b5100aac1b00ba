/*
 * Callback whose single method receives a View, like View.OnClickListener under another name.
 */
package com.solmelix.irp;

import android.view.View;

public interface ViewOnClickListener {
	void onViewClickListener(View v);
}
