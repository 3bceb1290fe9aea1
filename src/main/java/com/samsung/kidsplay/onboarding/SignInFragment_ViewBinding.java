/*
 * Wires the sign-in layout to a SignInFragment. The constructor looks up each required view in
 * source and stores the email field, password field and sign-in button into the target's fields.
 * It also attaches listeners that forward text edits and clicks to target methods. Every view and
 * watcher is kept in a field of this binding so that unbind can detach the same listener objects
 * and drop all references. The constructor runs once per view hierarchy, and unbind may run only
 * once afterwards.
 */
package com.samsung.kidsplay.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  private SignInFragment target;

  private View view7f0a0572;

  /**
   * Kept because removeTextChangedListener needs the very same watcher instance that was added; a
   * new anonymous watcher would not match.
   */
  private TextWatcher view7f0a0572TextWatcher;

  private View view7f0a056f;

  private TextWatcher view7f0a056fTextWatcher;

  private View view7f0a0570;

  private View view7f0a0559;

  private View view7f0a0558;

  private View view7f0a0565;

  private View view7f0a0566;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source has no view with this id, and its error message carries
    // this description string.
    view = Utils.findRequiredView(source, R.id.sign_in_email, "field 'mEmailId' and method 'onTextChanged'");
    target.mEmailId = Utils.castView(view, R.id.sign_in_email, "field 'mEmailId'", EditText.class);
    view7f0a0572 = view;
    // Only onTextChanged forwards, with no arguments. The email and password watchers both call
    // the same target.onTextChanged, so the target cannot tell which field changed and has to read
    // both fields itself.
    view7f0a0572TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0572TextWatcher);
    view = Utils.findRequiredView(source, R.id.sign_in_password, "field 'mPassword' and method 'onTextChanged'");
    target.mPassword = Utils.castView(view, R.id.sign_in_password, "field 'mPassword'", EditText.class);
    view7f0a056f = view;
    view7f0a056fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a056fTextWatcher);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mSignInButton' and method 'onClickNext'");
    target.mSignInButton = Utils.castView(view, R.id.sign_in_button, "field 'mSignInButton'", Button.class);
    view7f0a0570 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so
    // onClickNext is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // This binding is method-only: no field on target receives the view, so it is stored here
    // solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.google_sign_in, "method 'onGoogleSignIn'");
    view7f0a0559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.samsung_sign_in, "method 'onSamsungSignIn'");
    view7f0a0558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSamsungSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_forgot_password, "method 'forgotPassword'");
    view7f0a0565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_create_account, "method 'forgotPassword'");
    view7f0a0566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the bindings count as released even though the
    // cleanup below still follows.
    this.target = null;

    target.mEmailId = null;
    target.mPassword = null;
    target.mSignInButton = null;

    ((TextView) view7f0a0572).removeTextChangedListener(view7f0a0572TextWatcher);
    view7f0a0572TextWatcher = null;
    view7f0a0572 = null;
    ((TextView) view7f0a056f).removeTextChangedListener(view7f0a056fTextWatcher);
    view7f0a056fTextWatcher = null;
    view7f0a056f = null;
    // Passing null removes the click listener, so the view no longer holds a reference back to the
    // fragment.
    view7f0a0570.setOnClickListener(null);
    view7f0a0570 = null;
    view7f0a0559.setOnClickListener(null);
    view7f0a0559 = null;
    view7f0a0558.setOnClickListener(null);
    view7f0a0558 = null;
    view7f0a0565.setOnClickListener(null);
    view7f0a0565 = null;
    view7f0a0566.setOnClickListener(null);
    view7f0a0566 = null;
  }
}
