/*
 * Looks up the main, drawer and title layouts of the given activity by id, and reads the integer
 * preference stored under the key bgthem.
 */
package com.solmelix.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.solmelix.uitl.PrefsHelper;
import com.umeng.umcrash.R;

public class ThemeHelper {

	// find views.
	public void findLayouts(Activity activity) {
		LinearLayout layoutMain = (LinearLayout) activity.findViewById(R.id.layout_main);
		LinearLayout layoutMain2 = (LinearLayout) activity.findViewById(R.id.layout_drawer_main);
		activity.findViewById(R.id.title_top_layout);
	}

	public void applyTheme(View lview,Activity activity) {
		PrefsHelper.getInstance(activity).getInt("bgthem");

		// Assigning to lview changes only this method's local parameter, not the reference the
		// caller passed in.
		lview = activity.findViewById(R.id.title_top_layout);
	}
}
