/*
 * Binds the message text view of a PriceConfirmPopUp and wires its update and cancel buttons to
 * onUpdateClick and onCancelClick. The two buttons are not fields on the dialog, so they are kept
 * here only so unbind can clear their click listeners. unbind works once and throws if called
 * again.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class PriceConfirmPopUp_ViewBinding implements Unbinder {
  private PriceConfirmPopUp target;

  private View view7f0901b4;

  private View view7f090041;

  public PriceConfirmPopUp_ViewBinding(PriceConfirmPopUp target, View source) {
    this.target = target;

    View view;
    // The message view has no handler, so it is only assigned here and nulled in unbind.
    target.mPricePopUpMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mPricePopUpMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update, "method 'onUpdateClick'");
    view7f0901b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view7f090041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PriceConfirmPopUp target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPricePopUpMessage = null;

    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f090041.setOnClickListener(null);
    view7f090041 = null;
  }
}
