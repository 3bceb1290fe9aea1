/*
 * Binds PauseConfirmationDialog's views and click handlers with ButterKnife. The constructor fills
 * seven fields by id and attaches debouncing listeners: btn_ok calls onButtonConfirmClick, while
 * btn_cancel and btn_close both call onButtonCloseClick. The clicked views are kept in this
 * object's own fields so unbind can remove their listeners after nulling the dialog's fields.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class PauseConfirmationDialog_ViewBinding implements Unbinder {
  private PauseConfirmationDialog target;

  private View btnOkView;

  private View btnCancelView;

  /**
   * btn_close has no field in the dialog, so this reference is the only one kept for detaching its
   * listener.
   */
  private View btnCloseView;

  @UiThread
  public PauseConfirmationDialog_ViewBinding(final PauseConfirmationDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mKidName = Utils.findRequiredViewAsType(source, R.id.kid_name, "field 'mKidName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'mTitle2'", TextView.class);
    target.mPauseInfo = Utils.findRequiredViewAsType(source, R.id.pause_info, "field 'mPauseInfo'", TextView.class);
    // The button is found once as a plain View, which is both cast into mBtnOk and given the
    // listener; the error text names the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onButtonConfirmClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    // The debouncing listener filters rapid repeated clicks, so a burst of taps does not post
    // several pause events before the dialog dismisses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onButtonCloseClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClick();
      }
    });
    // Only the close handler is bound here because no field is declared for it, but the lookup is
    // still required and throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onButtonCloseClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseConfirmationDialog target = this.target;
    // As in the other unbinders, a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mKidName = null;
    target.mTitle = null;
    target.mTitle2 = null;
    target.mPauseInfo = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;

    // Each listener is detached and its view reference dropped, so the buttons no longer call back
    // into the dialog after unbinding.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
