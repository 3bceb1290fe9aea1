/*
 * Wires an OnBoardCreatePin screen to its layout. The constructor looks up each required child
 * view inside source, stores it in the target's fields, and attaches click listeners that forward
 * taps to the target's handlers. Each clickable view is also kept in a private field here, so
 * unbind can later detach its listener. The ten digit keys and create_pin_num_x all call
 * target.onClick with the tapped view, while next_button and create_pin_num_ok both call
 * clickNext. unbind clears the target's view fields and every listener, and a second call to it
 * throws IllegalStateException.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class OnBoardCreatePin_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind; setting it to null there is what marks the bindings as
   * cleared for the guard on a second call.
   */
  private OnBoardCreatePin target;

  /**
   * Holds the next button so unbind can remove its listener; each of the other View fields below
   * does the same for one clickable view.
   */
  private View view7f0901e1;

  private View view7f0900ba;

  private View view7f0900f3;

  private View view7f0902e9;

  private View view7f0900b0;

  private View view7f0900b1;

  private View view7f0900b2;

  private View view7f0900b3;

  private View view7f0900b4;

  private View view7f0900b5;

  private View view7f0900b6;

  private View view7f0900b7;

  private View view7f0900b8;

  private View view7f0900b9;

  private View view7f0900bb;

  /**
   * Every lookup is required, so the layout in source must contain all these views. If one is
   * missing, the lookup fails with an exception and the screen is left partly bound.
   */
  public OnBoardCreatePin_ViewBinding(OnBoardCreatePin target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a click handler, or only
    // a click handler.
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class in one step; the
    // quoted text only names the field in error messages.
    target.mCreatePinTitle = Utils.findRequiredViewAsType(source, R.id.create_pin_title, "field 'mCreatePinTitle'", TextView.class);
    target.mCreatePinMatchError = Utils.findRequiredViewAsType(source, R.id.create_pin_match_error, "field 'mCreatePinMatchError'", TextView.class);
    target.mCreatePinDescription = Utils.findRequiredViewAsType(source, R.id.create_pin_description, "field 'mCreatePinDescription'", TextView.class);
    target.mPinPosition1 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_1, "field 'mPinPosition1'", ImageView.class);
    target.mPinPosition2 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_2, "field 'mPinPosition2'", ImageView.class);
    target.mPinPosition3 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_3, "field 'mPinPosition3'", ImageView.class);
    target.mPinPosition4 = Utils.findRequiredViewAsType(source, R.id.create_pin_position_4, "field 'mPinPosition4'", ImageView.class);
    // This view is found once and then cast separately, because the same view fills mNextButton
    // and also gets a listener. That is why it is kept in view7f0901e1 as well.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'clickNext'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0901e1 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls clickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.mCurrentStepLayout = Utils.findRequiredViewAsType(source, R.id.onboard_current_step_layout, "field 'mCurrentStepLayout'", LinearLayout.class);
    target.mDialerContainer = Utils.findRequiredViewAsType(source, R.id.dialer_container, "field 'mDialerContainer'", RelativeLayout.class);
    target.mDialerParentLayout = Utils.findRequiredViewAsType(source, R.id.dialer_parent_layout, "field 'mDialerParentLayout'", FrameLayout.class);
    // The field name mPinStandAlon3Layout is bound to the rlSetParentPin view; the two names
    // differ but refer to the same view.
    target.mPinStandAlon3Layout = Utils.findRequiredViewAsType(source, R.id.rlSetParentPin, "field 'mPinStandAlon3Layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.emergency_dialer, "field 'mEmergencyDialer' and method 'onEmergencyDialerClick'");
    target.mEmergencyDialer = Utils.castView(view, R.id.emergency_dialer, "field 'mEmergencyDialer'", ImageView.class);
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmergencyDialerClick();
      }
    });
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.textForgetPin, "field 'textForgetPin' and method 'clickForgotPIN'");
    target.textForgetPin = Utils.castView(view, R.id.textForgetPin, "field 'textForgetPin'", TextView.class);
    view7f0902e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgotPIN();
      }
    });
    // The OK key has no field on the target, only a click handler. It leads to the same clickNext
    // as the next button, so both paths must behave alike.
    view = Utils.findRequiredView(source, R.id.create_pin_num_ok, "method 'clickNext'");
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    // Digit keys pass the tapped view p0 through, because they all share one onClick; onClick has
    // to read the view's id to know which key was pressed.
    view = Utils.findRequiredView(source, R.id.create_pin_num_0, "method 'onClick'");
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_1, "method 'onClick'");
    view7f0900b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_2, "method 'onClick'");
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_3, "method 'onClick'");
    view7f0900b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_4, "method 'onClick'");
    view7f0900b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_5, "method 'onClick'");
    view7f0900b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_6, "method 'onClick'");
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_7, "method 'onClick'");
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_8, "method 'onClick'");
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_pin_num_9, "method 'onClick'");
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // create_pin_num_x also goes to the shared onClick, so onClick must tell this key apart from
    // the ten digits.
    view = Utils.findRequiredView(source, R.id.create_pin_num_x, "method 'onClick'");
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardCreatePin target = this.target;
    // Guard against a double unbind: target is read into a local first, so a second call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even if a later step fails, the binding already counts as
    // released.
    this.target = null;

    // Nulling the target's view fields lets the views be garbage-collected while the screen object
    // itself stays alive.
    target.mCreatePinTitle = null;
    target.mCreatePinMatchError = null;
    target.mCreatePinDescription = null;
    target.mPinPosition1 = null;
    target.mPinPosition2 = null;
    target.mPinPosition3 = null;
    target.mPinPosition4 = null;
    target.mNextButton = null;
    target.mCurrentStepLayout = null;
    target.mDialerContainer = null;
    target.mDialerParentLayout = null;
    target.mPinStandAlon3Layout = null;
    target.mEmergencyDialer = null;
    target.mLoadingParent = null;
    target.mLoading = null;
    target.textForgetPin = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // screen reachable.
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0902e9.setOnClickListener(null);
    view7f0902e9 = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f0900b1.setOnClickListener(null);
    view7f0900b1 = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2 = null;
    view7f0900b3.setOnClickListener(null);
    view7f0900b3 = null;
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
  }
}
