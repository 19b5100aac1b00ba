/*
 * Binds the registration screen's views: the constructor looks up each of the six field views by
 * id in the source view and assigns them to the activity. unbind clears the activity's fields.
 */
package com.solmelix.ui.act;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmelix.R;

public class PhoneRigesterActivity_ViewBinding implements Unbinder {
  private PhoneRigesterActivity target;

  @UiThread
  public PhoneRigesterActivity_ViewBinding(PhoneRigesterActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing or the view has another type, it throws, and
    // the message names the field.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.phone_View = Utils.findRequiredViewAsType(source, R.id.phone_View, "field 'phone_View'", EditText.class);
    target.password_View = Utils.findRequiredViewAsType(source, R.id.password_View, "field 'password_View'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
    target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRigesterActivity target = this.target;
    // Clearing target makes a second call to unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.phone_View = null;
    target.password_View = null;
    target.et_code = null;
    target.get_code = null;
    target.iv_checkbox = null;
  }
}
