/*
 * Binds the activity's four view fields to the views with the matching ids under source. Every
 * lookup is required, so a missing id fails at bind time. unbind does nothing, so the fields stay
 * set.
 */
package com.solmelix.ui.act;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.umeng.umcrash.R;

public class UserPushZwenActivity_ViewBinding implements Unbinder {

	@UiThread
	public UserPushZwenActivity_ViewBinding(UserPushZwenActivity target, View source) {
		target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
		target.Cleartableview = Utils.findRequiredViewAsType(source, R.id.clear, "field 'Cleartableview'", ImageView.class);
		target.Tiview = Utils.findRequiredViewAsType(source, R.id.title, "field 'Tiview'", TextView.class);
		// This lookup has no type check because backView is declared as a plain View.
		target.backView = Utils.findRequiredView(source, R.id.back, "field 'backView'");
	}

	@Override
	public void unbind() {
	}

}
