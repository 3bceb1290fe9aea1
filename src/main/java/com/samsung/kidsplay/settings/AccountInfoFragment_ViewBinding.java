/*
 * Connects AccountInfoFragment to its layout for ButterKnife. The constructor looks up each
 * annotated view under the given root, stores it in the fragment's fields and attaches click
 * listeners that call the matching @OnClick methods. The five clickable views are also kept in
 * this binding so unbind can detach their listeners. unbind clears the fragment's view fields and
 * listeners and may run only once per binding.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call detects the null and throws.
   */
  private AccountInfoFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other four
   * view fields.
   */
  private View view7f0900f0;

  private View view7f09020d;

  private View view7f090081;

  private View view7f0902b1;

  private View view7f09022d;

  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field or method when the id is missing or
    // the view has the wrong type. A layout change therefore fails at bind time rather than as a
    // later null.
    target.mUserEmailId = Utils.findRequiredViewAsType(source, R.id.email_id_desc, "field 'mUserEmailId'", TextView.class);
    target.mSignoutSwitch = Utils.findRequiredViewAsType(source, R.id.signout_switch, "field 'mSignoutSwitch'", SwitchCompat.class);
    target.mProfileSwitch = Utils.findRequiredViewAsType(source, R.id.require_pin_switch, "field 'mProfileSwitch'", SwitchCompat.class);
    target.mRequirePin = Utils.findRequiredViewAsType(source, R.id.txt_require_pin, "field 'mRequirePin'", TextView.class);
    target.mPinChange = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mPinChange'", TextView.class);
    target.mAccountSettings = Utils.findRequiredViewAsType(source, R.id.account_settings_text, "field 'mAccountSettings'", TextView.class);
    target.mChangeEmailText = Utils.findRequiredViewAsType(source, R.id.email_id, "field 'mChangeEmailText'", TextView.class);
    // A container that is both a field and a click target is looked up once, cast for the field,
    // and then reused for its listener.
    view = Utils.findRequiredView(source, R.id.email_change_container, "field 'mChangeEmailContainer' and method 'changeEmail'");
    target.mChangeEmailContainer = Utils.castView(view, R.id.email_change_container, "field 'mChangeEmailContainer'", ViewGroup.class);
    view7f0900f0 = view;
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    target.mChangePassword = Utils.findRequiredViewAsType(source, R.id.title3, "field 'mChangePassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.password_change_container, "field 'mPasswordChangeContainer' and method 'changePassword'");
    target.mPasswordChangeContainer = Utils.castView(view, R.id.password_change_container, "field 'mPasswordChangeContainer'", ViewGroup.class);
    view7f09020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    target.mChangeLanguage = Utils.findRequiredViewAsType(source, R.id.title4, "field 'mChangeLanguage'", TextView.class);
    target.mLanguage = Utils.findRequiredViewAsType(source, R.id.description4, "field 'mLanguage'", TextView.class);
    target.mSignOut = Utils.findRequiredViewAsType(source, R.id.txt_sign_out, "field 'mSignOut'", TextView.class);
    target.mSignOutDesc = Utils.findRequiredViewAsType(source, R.id.signout_description, "field 'mSignOutDesc'", TextView.class);
    // A view bound only for a click gets no fragment field; the reference is held just here.
    view = Utils.findRequiredView(source, R.id.signout_container, "method 'signOut'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.pin_change_container, "method 'changePin'");
    view7f09022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePin();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_language_container, "method 'changeLanguage'");
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    // Fails fast on a second call instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment does not keep the destroyed view hierarchy
    // alive.
    target.mUserEmailId = null;
    target.mSignoutSwitch = null;
    target.mProfileSwitch = null;
    target.mRequirePin = null;
    target.mPinChange = null;
    target.mAccountSettings = null;
    target.mChangeEmailText = null;
    target.mChangeEmailContainer = null;
    target.mChangePassword = null;
    target.mPasswordChangeContainer = null;
    target.mChangeLanguage = null;
    target.mLanguage = null;
    target.mSignOut = null;
    target.mSignOutDesc = null;

    // Removing the listeners drops their references to the fragment.
    view7f0900f0.setOnClickListener(null);
    view7f0900f0 = null;
    view7f09020d.setOnClickListener(null);
    view7f09020d = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
    view7f09022d.setOnClickListener(null);
    view7f09022d = null;
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
