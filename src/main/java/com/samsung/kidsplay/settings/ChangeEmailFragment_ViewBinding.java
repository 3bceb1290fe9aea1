/*
 * Connects a ChangeEmailFragment to the views in its layout and later disconnects them. The
 * constructor finds five required views under source and stores each in a fragment field. It adds
 * two debounced click listeners and three text watchers that forward to fragment methods, and
 * keeps every view and watcher in a field of its own. The constructor must run before unbind. Only
 * the first unbind does anything: it clears the fragment's fields, detaches every listener through
 * the saved references and clears them, and any later call throws IllegalStateException.
 */
package com.samsung.kidsplay.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what the guard there checks to refuse a second call.
   */
  private ChangeEmailFragment target;

  /**
   * Kept so unbind can still reach this view after it has already nulled the fragment's own field
   * for it.
   */
  private View view7f090080;

  private View view7f0901df;

  /**
   * The watcher object is kept because removeTextChangedListener only removes the exact instance
   * that was added.
   */
  private TextWatcher view7f0901dfTextWatcher;

  private View view7f09009f;

  private TextWatcher view7f09009fTextWatcher;

  private View view7f0900c1;

  private TextWatcher view7f0900c1TextWatcher;

  private View view7f090130;

  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and the method so that error message identifies the binding.
    view = Utils.findRequiredView(source, R.id.change_email_button, "field 'mChangeEmailButton' and method 'changeEmail'");
    // castView checks that the found view really is a Button before it is assigned to the field.
    target.mChangeEmailButton = Utils.castView(view, R.id.change_email_button, "field 'mChangeEmailButton'", Button.class);
    view7f090080 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a burst of
    // taps does not call changeEmail several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_email, "field 'mNewEmail' and method 'newEmailEntered'");
    target.mNewEmail = Utils.castView(view, R.id.new_email, "field 'mNewEmail'", AppCompatEditText.class);
    view7f0901df = view;
    // Only afterTextChanged forwards, handing the finished Editable to the fragment after each
    // edit; the other two callbacks are empty because the interface requires them.
    view7f0901dfTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.newEmailEntered(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0901dfTextWatcher);
    // Bound the same way as the new-email field, with its own watcher kept so it can be removed
    // separately.
    view = Utils.findRequiredView(source, R.id.confirm_email, "field 'mConfirmEmail' and method 'confirmEmailEntered'");
    target.mConfirmEmail = Utils.castView(view, R.id.confirm_email, "field 'mConfirmEmail'", AppCompatEditText.class);
    view7f09009f = view;
    view7f09009fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.confirmEmailEntered(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09009fTextWatcher);
    // Cast to plain EditText, while the two email fields are checked as AppCompatEditText.
    view = Utils.findRequiredView(source, R.id.current_password, "field 'mCurrentPassword' and method 'currentPassEntered'");
    target.mCurrentPassword = Utils.castView(view, R.id.current_password, "field 'mCurrentPassword'", EditText.class);
    view7f0900c1 = view;
    view7f0900c1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.currentPassEntered(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0900c1TextWatcher);
    // A TextView used as a link; it gets a debounced click listener rather than a watcher.
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'mForgotPassword' and method 'onForgotPasswordClick'");
    target.mForgotPassword = Utils.castView(view, R.id.forgot_password, "field 'mForgotPassword'", TextView.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first means a repeated unbind reaches the guard and
    // throws instead of touching views a second time.
    ChangeEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment loses its view references first; the listeners are then detached through this
    // binding's saved references, which are still set.
    target.mChangeEmailButton = null;
    target.mNewEmail = null;
    target.mConfirmEmail = null;
    target.mCurrentPassword = null;
    target.mForgotPassword = null;

    // Passing null removes the click handler so the view no longer calls into the fragment.
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    ((TextView) view7f0901df).removeTextChangedListener(view7f0901dfTextWatcher);
    // Each watcher is removed from its view before both references are dropped.
    view7f0901dfTextWatcher = null;
    view7f0901df = null;
    ((TextView) view7f09009f).removeTextChangedListener(view7f09009fTextWatcher);
    view7f09009fTextWatcher = null;
    view7f09009f = null;
    ((TextView) view7f0900c1).removeTextChangedListener(view7f0900c1TextWatcher);
    view7f0900c1TextWatcher = null;
    view7f0900c1 = null;
    // The forgot-password link is cleared last, in the same way as the first button.
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
