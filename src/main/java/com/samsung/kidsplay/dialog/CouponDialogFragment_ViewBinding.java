/*
 * Wires CouponDialogFragment's three text fields and two button handlers to a view tree, and
 * undoes that wiring in unbind. The constructor looks up each view by id and fails when a required
 * one is missing. It gives the close and OK buttons debouncing listeners that call
 * onButtonCloseClick and onCouponApply. It keeps both button views so unbind can detach their
 * listeners later.
 */
package com.samsung.kidsplay.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class CouponDialogFragment_ViewBinding implements Unbinder {
  private CouponDialogFragment target;

  /**
   * Close button, kept only so unbind can remove its listener.
   */
  private View view7f090058;

  /**
   * OK button, kept for the same reason.
   */
  private View view7f09005d;

  @UiThread
  public CouponDialogFragment_ViewBinding(final CouponDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'tvDesc'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'tvDesc2'", TextView.class);
    target.tvDesc3 = Utils.findRequiredViewAsType(source, R.id.desc_3, "field 'tvDesc3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onButtonCloseClick'");
    view7f090058 = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // which limits duplicate doAction calls and events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onCouponApply'");
    view7f09005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialogFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so any later call trips this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvDesc2 = null;
    target.tvDesc3 = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f09005d.setOnClickListener(null);
    view7f09005d = null;
  }
}
