/*
 * Connects the views of a create-account layout to the fields of a CreateAccountFragment, sends
 * their events to the fragment's methods, and undoes all of this in unbind. The constructor looks
 * up each required view in source, casts it and stores it on the target. It also keeps its own
 * reference to each view and to each TextWatcher, so the same listener objects can be detached
 * later. The first name, last name, email and password fields send IME actions to
 * target.onEditorAction and text changes to target.onTextChanged, while confirm password sends
 * only text changes. Sign-in and next use debounced click listeners, and the checkbox passes on
 * its checked state. The constructor must run before unbind, and unbind may run only once.
 */
package com.samsung.kidsplay.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class CreateAccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private CreateAccountFragment target;

  private View view7f0a0097;

  /**
   * Kept because removeTextChangedListener needs the very same instance that was added. A new
   * watcher would not match, and the old one would stay attached to the field.
   */
  private TextWatcher view7f0a0097TextWatcher;

  private View view7f0a0099;

  private TextWatcher view7f0a0099TextWatcher;

  private View view7f0a008e;

  private TextWatcher view7f0a008eTextWatcher;

  private View view7f0a039e;

  private View view7f0a00d2;

  private TextWatcher view7f0a00d2TextWatcher;

  private View view7f0a0085;

  private TextWatcher view7f0a0085TextWatcher;

  private View view7f0a00ef;

  private View view7f0a00eb;

  public CreateAccountFragment_ViewBinding(CreateAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source. The description string names the
    // field and methods that needed the view, for that error.
    view = Utils.findRequiredView(source, R.id.first_name, "field 'mFirstName', method 'onEditorAction', and method 'onTextChanged'");
    target.mFirstName = Utils.castView(view, R.id.first_name, "field 'mFirstName'", EditText.class);
    // Raw reference kept only so unbind can detach the listeners after the fragment's fields are
    // cleared.
    view7f0a0097 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The KeyEvent is dropped, so the fragment sees only the view and action id. Its boolean
        // result tells the TextView whether the action was consumed.
        return target.onEditorAction(textView,actionId);
      }
    });
    // Only afterTextChanged forwards, so the fragment gets one call per edit, after the new text
    // is in place.
    view7f0a0097TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0097TextWatcher);
    view = Utils.findRequiredView(source, R.id.last_name, "field 'mLastName', method 'onEditorAction', and method 'onTextChanged'");
    target.mLastName = Utils.castView(view, R.id.last_name, "field 'mLastName'", EditText.class);
    view7f0a0099 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView,actionId);
      }
    });
    view7f0a0099TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0099TextWatcher);
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailId', method 'onEditorAction', and method 'onTextChanged'");
    target.mEmailId = Utils.castView(view, R.id.email, "field 'mEmailId'", EditText.class);
    view7f0a008e = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView,actionId);
      }
    });
    view7f0a008eTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a008eTextWatcher);
    // Stored as a field only. It has no listener, so unbind just nulls the field.
    target.textViewPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.textViewPrivacyPolicy, "field 'textViewPrivacyPolicy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_onboard, "field 'sign_in_onboard' and method 'onSignIn'");
    target.sign_in_onboard = Utils.castView(view, R.id.sign_in_onboard, "field 'sign_in_onboard'", TextView.class);
    view7f0a039e = view;
    // The debouncing listener stops a fast double tap from calling onSignIn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.password, "field 'mPassword', method 'onEditorAction', and method 'onTextChanged'");
    target.mPassword = Utils.castView(view, R.id.password, "field 'mPassword'", EditText.class);
    view7f0a00d2 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView,actionId);
      }
    });
    view7f0a00d2TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a00d2TextWatcher);
    target.mPasswordImage = Utils.findRequiredViewAsType(source, R.id.password_validation_mark, "field 'mPasswordImage'", ImageView.class);
    // Unlike the other four fields, confirm password gets no editor-action listener, only a text
    // watcher.
    view = Utils.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword' and method 'onTextChanged'");
    target.mConfirmPassword = Utils.castView(view, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
    view7f0a0085 = view;
    view7f0a0085TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0085TextWatcher);
    target.mConfirmPasswordImage = Utils.findRequiredViewAsType(source, R.id.confirm_password_validation_mark, "field 'mConfirmPasswordImage'", ImageView.class);
    target.mConfirmPasswordError = Utils.findRequiredViewAsType(source, R.id.confirm_password_error, "field 'mConfirmPasswordError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'clickNext'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0a00ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickNext();
      }
    });
    // The loading container and progress bar get no listeners. The fragment only reads them
    // through these fields.
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.check_box_pp_tou, "field 'mCheckBox' and method 'clickCheckBox'");
    target.mCheckBox = Utils.castView(view, R.id.check_box_pp_tou, "field 'mCheckBox'", CheckBox.class);
    view7f0a00eb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Receives the new checked state rather than the view. It also fires when the state is
        // changed in code through setChecked.
        target.clickCheckBox(isChecked);
      }
    });
  }

  /**
   * Copies target to a local and clears the field first, so a repeated call throws instead of
   * running twice. It then nulls every fragment field and detaches every listener from the stored
   * views, so the fragment and the discarded view hierarchy no longer refer to each other.
   */
  @Override
  public void unbind() {
    CreateAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared so the fragment does not keep views of a destroyed hierarchy
    // alive.
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmailId = null;
    target.textViewPrivacyPolicy = null;
    target.sign_in_onboard = null;
    target.mPassword = null;
    target.mPasswordImage = null;
    target.mConfirmPassword = null;
    target.mConfirmPasswordImage = null;
    target.mConfirmPasswordError = null;
    target.mNextButton = null;
    target.mLoadingParent = null;
    target.mLoading = null;
    target.mCheckBox = null;

    ((TextView) view7f0a0097).setOnEditorActionListener(null);
    ((TextView) view7f0a0097).removeTextChangedListener(view7f0a0097TextWatcher);
    // The watcher field is nulled only after removal, because removal needs the original instance.
    view7f0a0097TextWatcher = null;
    view7f0a0097 = null;
    ((TextView) view7f0a0099).setOnEditorActionListener(null);
    ((TextView) view7f0a0099).removeTextChangedListener(view7f0a0099TextWatcher);
    view7f0a0099TextWatcher = null;
    view7f0a0099 = null;
    ((TextView) view7f0a008e).setOnEditorActionListener(null);
    ((TextView) view7f0a008e).removeTextChangedListener(view7f0a008eTextWatcher);
    view7f0a008eTextWatcher = null;
    view7f0a008e = null;
    view7f0a039e.setOnClickListener(null);
    view7f0a039e = null;
    ((TextView) view7f0a00d2).setOnEditorActionListener(null);
    ((TextView) view7f0a00d2).removeTextChangedListener(view7f0a00d2TextWatcher);
    view7f0a00d2TextWatcher = null;
    view7f0a00d2 = null;
    ((TextView) view7f0a0085).removeTextChangedListener(view7f0a0085TextWatcher);
    // Confirm password never got an editor-action listener, so only its watcher was removed.
    view7f0a0085TextWatcher = null;
    view7f0a0085 = null;
    view7f0a00ef.setOnClickListener(null);
    view7f0a00ef = null;
    ((CompoundButton) view7f0a00eb).setOnCheckedChangeListener(null);
    // The checked-change listener was cleared just above, before the reference is dropped.
    view7f0a00eb = null;
  }
}
