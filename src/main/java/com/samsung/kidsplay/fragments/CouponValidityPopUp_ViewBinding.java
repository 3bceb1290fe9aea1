/*
 * ButterKnife binding for CouponValidityPopUp. It casts three text views into the dialog's fields
 * and wires the cancel and apply buttons to onCancelCouponClick and onCouponApplied. unbind clears
 * the fields and both listeners, and refuses a second call.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class CouponValidityPopUp_ViewBinding implements Unbinder {
  private CouponValidityPopUp target;

  /**
   * Kept only so unbind can detach the cancel button's listener.
   */
  private View view7f090069;

  /**
   * Kept only so unbind can detach the apply button's listener.
   */
  private View view7f090030;

  @UiThread
  public CouponValidityPopUp_ViewBinding(final CouponValidityPopUp target, View source) {
    this.target = target;

    View view;
    target.mCouponMetaDataView = Utils.findRequiredViewAsType(source, R.id.coupon_meta_data, "field 'mCouponMetaDataView'", TextView.class);
    target.mCouponCodeView = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'mCouponCodeView'", TextView.class);
    target.mCouponApplyText = Utils.findRequiredViewAsType(source, R.id.coupon_apply_text, "field 'mCouponApplyText'", TextView.class);
    // Both buttons are looked up with findRequiredView, so a layout missing either id throws here.
    view = Utils.findRequiredView(source, R.id.cancel_coupon, "method 'onCancelCouponClick'");
    view7f090069 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap posts one CouponApplied
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelCouponClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_coupon, "method 'onCouponApplied'");
    view7f090030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCouponApplied();
      }
    });
  }

  @Override
  public void unbind() {
    CouponValidityPopUp target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponMetaDataView = null;
    target.mCouponCodeView = null;
    target.mCouponApplyText = null;

    // Clearing each listener drops its reference to the dialog.
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
    view7f090030.setOnClickListener(null);
    view7f090030 = null;
  }
}
