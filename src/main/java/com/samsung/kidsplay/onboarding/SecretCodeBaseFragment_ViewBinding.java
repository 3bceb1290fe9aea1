/*
 * Binds the SecretCodeBaseFragment layout to that fragment's fields and wires the next button's
 * debounced click to onNextButton. The constructor looks up each required view in source,
 * including the six PIN boxes collected into one list. unbind clears every bound field and
 * detaches the click listener, and calling it a second time throws.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SecretCodeBaseFragment_ViewBinding implements Unbinder {
  private SecretCodeBaseFragment target;

  /**
   * Keeps the next button view so unbind can still remove its click listener after the target
   * fields have been cleared.
   */
  private View view7f0901bb;

  public SecretCodeBaseFragment_ViewBinding(final SecretCodeBaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source, and the quoted field and method
    // names go into that failure message.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextButton'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view7f0901bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButton();
      }
    });
    target.hiddenPin = Utils.findRequiredViewAsType(source, R.id.hidden_pin, "field 'hiddenPin'", EditText.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hint'", TextView.class);
    // pin holds the six digit boxes in order, pin_0 first and pin_5 last; listFilteringNull drops
    // null entries, though each lookup here is a required one.
    target.pin = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.pin_0, "field 'pin'", EditText.class), Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pin'", EditText.class), Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pin'", EditText.class), Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pin'", EditText.class), Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pin'", EditText.class), Utils.findRequiredViewAsType(source, R.id.pin_5, "field 'pin'", EditText.class));
  }

  @Override
  public void unbind() {
    SecretCodeBaseFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.hiddenPin = null;
    target.hint = null;
    target.pin = null;

    view7f0901bb.setOnClickListener(null);
    view7f0901bb = null;
  }
}
