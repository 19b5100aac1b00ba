/*
 * Binds the couplet display activity's views from a root view and routes clicks on seven of them
 * to the activity's single onClick handler. The constructor looks up every required view by id,
 * stores it on the activity's fields and attaches the click listeners, so it must run after the
 * layout holding those ids is in place. unbind later clears the same fields and drops the stored
 * target, so only the first call has any effect.
 */
package com.solmelix.ui.couplet;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.umeng.umcrash.R;

public class CoupletDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind call; the null value is what makes
   * later unbind calls return at once.
   */
  private CoupletDisplayActivity target;

  @UiThread
  public CoupletDisplayActivity_ViewBinding(final CoupletDisplayActivity target, View source) {
    this.target = target;
    // Each required lookup fails with an exception that names the field if the id is missing or
    // the view has a different type, so the layout must contain every id bound here.
    target.mlLayout = Utils.findRequiredViewAsType(source, 2131296626, "field 'mlLayout'", LinearLayout.class);
    target.mrLayout = Utils.findRequiredViewAsType(source, 2131296772, "field 'mrLayout'", LinearLayout.class);

    target.adviewlyout = Utils.findRequiredViewAsType(source, 2131296328, "field 'adviewlyout'", LinearLayout.class);

    target.l_top_Image = Utils.findRequiredViewAsType(source, 2131296599, "field 'l_top_Image'", ImageView.class);
    target.l_btm_Image = Utils.findRequiredViewAsType(source, 2131296597, "field 'l_btm_Image'", ImageView.class);
    target.r_top_Image = Utils.findRequiredViewAsType(source, 2131296732, "field 'r_top_Image'", ImageView.class);
    target.r_btm_Image = Utils.findRequiredViewAsType(source, 2131296730, "field 'r_btm_Image'", ImageView.class);

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131296741, "field 'recyclerView'", RecyclerView.class);
    target.bitmapLayout = Utils.findRequiredViewAsType(source, 2131296356, "field 'bitmapLayout'", LinearLayout.class);
    // hpLayout is both a stored field and a click target, so it is looked up once as a plain View,
    // cast for the field and given the listener from the same reference.
    View hpView = Utils.findRequiredView(source, 2131296524, "field 'hpLayout' and method 'onClick'");
    target.hpLayout = Utils.castView(hpView, 2131296524, "field 'hpLayout'", LinearLayout.class);
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a double tap reaches target.onClick only once.
    hpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fontRecyclerView = Utils.findRequiredViewAsType(source, 2131296742, "field 'fontRecyclerView'", RecyclerView.class);
    target.hpRecyclerView = Utils.findRequiredViewAsType(source, 2131296743, "field 'hpRecyclerView'", RecyclerView.class);
    target.colorRecyclerView = Utils.findRequiredViewAsType(source, 2131296744, "field 'colorRecyclerView'", RecyclerView.class);

    // The remaining ids are click targets only; no field keeps them, so unbind has nothing of
    // theirs to clear.
    View view;
    view = Utils.findRequiredView(source, 2131296349, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, 2131296572, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });


    view = Utils.findRequiredView(source, 2131297096, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296724, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296725, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131297106, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // The target is read into a local and the field is nulled before the view fields are cleared,
    // so a second unbind takes the early return.
    CoupletDisplayActivity target = this.target;
    if (target == null) return;
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity holds none of these
    // views after unbinding; the click listeners stay on the views themselves.
    target.mlLayout = null;
    target.mrLayout = null;
    target.adviewlyout = null;
    target.l_top_Image = null;
    target.l_btm_Image = null;
    target.r_top_Image = null;
    target.r_btm_Image = null;
    target.titleView = null;
    target.recyclerView = null;
    target.bitmapLayout = null;
    target.hpLayout = null;
    target.fontRecyclerView = null;
    target.hpRecyclerView = null;
    target.colorRecyclerView = null;
  }

}
