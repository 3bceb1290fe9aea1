/*
 * Binds the timeout popup's message, cancel and OK views to its fields. Clicks on OK and on the
 * close button go to onUnlockBtnClicked through debouncing listeners. The two clickable views are
 * kept so unbind can remove their listeners after nulling the fields, and unbind may run only
 * once.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class VideoTimeOutPopUp_ViewBinding implements Unbinder {
  private VideoTimeOutPopUp target;

  private View okBtnView;

  private View closeBtnView;

  public VideoTimeOutPopUp_ViewBinding(VideoTimeOutPopUp target, View source) {
    this.target = target;

    View view;
    target.mMsgView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMsgView'", TextView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mButtonCancel'", TextView.class);
    // OK is looked up once as a plain View, so the same object takes both the field cast and the
    // click listener. The description string names both uses in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mButtonOk' and method 'onUnlockBtnClicked'");
    target.mButtonOk = Utils.castView(view, R.id.btn_ok, "field 'mButtonOk'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onUnlockBtnClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoTimeOutPopUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgView = null;
    target.mButtonCancel = null;
    target.mButtonOk = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
