/*
 * Wires VideoPlayErrorDialog's views from its layout. The message and OK button become fields, the
 * cancel button becomes a field with a click handler, and the close button only gets a handler.
 * Both handlers call onCancelPressed, and the views with listeners are kept so unbind can detach
 * them.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class VideoPlayErrorDialog_ViewBinding implements Unbinder {
  private VideoPlayErrorDialog target;

  private View cancelBtnView;

  private View closeBtnView;

  public VideoPlayErrorDialog_ViewBinding(VideoPlayErrorDialog target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mOkBtn'", AppCompatButton.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onCancelPressed'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", AppCompatButton.class);
    cancelBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another handled click, so a
    // quick double tap does not call onCancelPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCancelPressed'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPressed();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayErrorDialog target = this.target;
    // Fields are nulled and both listeners removed, so the old views no longer reach the dialog. A
    // second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mOkBtn = null;
    target.mCancelBtn = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
