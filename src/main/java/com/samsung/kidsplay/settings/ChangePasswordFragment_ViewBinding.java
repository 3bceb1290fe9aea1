/*
 * Connects a ChangePasswordFragment to its three password fields, save button and forgot-password
 * link, and disconnects them on unbind. Each field gets a watcher that forwards from
 * onTextChanged, so the fragment re-validates after every change with the field's whole current
 * text. Both clickable views get debounced click listeners that call onNext or
 * onForgotPasswordClick. Every view and watcher is saved in a field so unbind can detach them
 * after nulling the fragment's fields. A second unbind throws IllegalStateException.
 */
package com.samsung.kidsplay.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a second unbind throw.
   */
  private ChangePasswordFragment target;

  private View view7f0b0066;

  /**
   * Kept so removeTextChangedListener can be given the same instance that was added.
   */
  private TextWatcher view7f0b0066TextWatcher;

  private View view7f0b0127;

  private TextWatcher view7f0b0127TextWatcher;

  private View view7f0b0072;

  private TextWatcher view7f0b0072TextWatcher;

  private View view7f0b0062;

  private View view7f0b025f;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws if current_password is missing, naming both the field and the handler in the message.
    view = Utils.findRequiredView(source, R.id.current_password, "field 'mCurrentPassword' and method 'currentPassEntered'");
    target.mCurrentPassword = Utils.castView(view, R.id.current_password, "field 'mCurrentPassword'", AppCompatEditText.class);
    view7f0b0066 = view;
    // Forwards from onTextChanged rather than afterTextChanged; s is the field's full text at that
    // moment, which is what currentPassEntered validates.
    view7f0b0066TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.currentPassEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0066TextWatcher);
    // Same pattern for the new-password field, forwarding to newPassEntered.
    view = Utils.findRequiredView(source, R.id.new_password, "field 'mNewPassword' and method 'newPassEntered'");
    target.mNewPassword = Utils.castView(view, R.id.new_password, "field 'mNewPassword'", AppCompatEditText.class);
    view7f0b0127 = view;
    view7f0b0127TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.newPassEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0127TextWatcher);
    // Same pattern for the confirm field; together these three watchers keep all three validity
    // flags current.
    view = Utils.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword' and method 'confirmPassEntered'");
    target.mConfirmPassword = Utils.castView(view, R.id.confirm_password, "field 'mConfirmPassword'", AppCompatEditText.class);
    view7f0b0072 = view;
    view7f0b0072TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.confirmPassEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0072TextWatcher);
    // The save button is bound to mNextButton, which the fragment keeps disabled until every field
    // is valid.
    view = Utils.findRequiredView(source, R.id.change_password_button, "field 'mNextButton' and method 'onNext'");
    target.mNextButton = Utils.castView(view, R.id.change_password_button, "field 'mNextButton'", Button.class);
    view7f0b0062 = view;
    // Debouncing stops a quick double tap from starting two password updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'mForgotPassword' and method 'onForgotPasswordClick'");
    target.mForgotPassword = Utils.castView(view, R.id.forgot_password, "field 'mForgotPassword'", TextView.class);
    view7f0b025f = view;
    // Debounced too, so a repeated tap does not send several reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets a repeated call fail at the guard.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; the detaching below uses this binding's saved references.
    target.mCurrentPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mNextButton = null;
    target.mForgotPassword = null;

    ((TextView) view7f0b0066).removeTextChangedListener(view7f0b0066TextWatcher);
    // The watcher has just been removed from its view, so both references can be dropped.
    view7f0b0066TextWatcher = null;
    view7f0b0066 = null;
    ((TextView) view7f0b0127).removeTextChangedListener(view7f0b0127TextWatcher);
    view7f0b0127TextWatcher = null;
    view7f0b0127 = null;
    ((TextView) view7f0b0072).removeTextChangedListener(view7f0b0072TextWatcher);
    view7f0b0072TextWatcher = null;
    view7f0b0072 = null;
    // Clearing the click listeners stops the views from calling into a fragment whose bindings are
    // gone.
    view7f0b0062.setOnClickListener(null);
    view7f0b0062 = null;
    view7f0b025f.setOnClickListener(null);
    view7f0b025f = null;
  }
}
