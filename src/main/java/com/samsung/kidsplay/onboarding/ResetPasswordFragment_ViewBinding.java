/*
 * Connects a reset-password fragment to its layout. Each password field gets a text watcher that
 * passes the new text to the fragment's newPassEntered or confirmPassEntered. Next is wired to
 * onNextButton and Cancel to onCancel. The fields and watchers are kept so unbind can remove
 * exactly the watcher instances it added, then clear the fragment's view fields. Only
 * onTextChanged forwards anything; the before and after callbacks are empty.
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

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  private View view2131296736;

  private TextWatcher view2131296736TextWatcher;

  private View view2131296416;

  private TextWatcher view2131296416TextWatcher;

  private View view2131296737;

  private View view2131296358;

  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description names the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.new_password, "field 'mNewPasswordText' and method 'newPassEntered'");
    target.mNewPasswordText = Utils.castView(view, R.id.new_password, "field 'mNewPasswordText'", EditText.class);
    view2131296736 = view;
    // The watcher is kept in a field because removeTextChangedListener needs the same instance
    // that was added.
    view2131296736TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Forwards the whole current text (p0), not just the changed range; the start, before and
        // count values are ignored.
        target.newPassEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296736TextWatcher);
    view = Utils.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPasswordText' and method 'confirmPassEntered'");
    target.mConfirmPasswordText = Utils.castView(view, R.id.confirm_password, "field 'mConfirmPasswordText'", EditText.class);
    view2131296416 = view;
    view2131296416TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.confirmPassEntered(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296416TextWatcher);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextButton'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view2131296737 = view;
    // The debouncing listener filters out rapid repeat taps, which helps keep a quick double tap
    // from starting two change-password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A repeated unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewPasswordText = null;
    target.mConfirmPasswordText = null;
    target.mNextButton = null;

    ((TextView) view2131296736).removeTextChangedListener(view2131296736TextWatcher);
    // Watchers are removed before the references are dropped; otherwise the fields would keep
    // calling into a fragment whose views are gone.
    view2131296736TextWatcher = null;
    view2131296736 = null;
    ((TextView) view2131296416).removeTextChangedListener(view2131296416TextWatcher);
    view2131296416TextWatcher = null;
    view2131296416 = null;
    // Click listeners are detached so the button views no longer reference the fragment.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
