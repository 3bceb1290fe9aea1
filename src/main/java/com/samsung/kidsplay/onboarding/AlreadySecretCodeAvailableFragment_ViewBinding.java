/*
 * Binds the email field and the resend control on top of the bindings made by
 * SecretCodeBaseFragment_ViewBinding. The superclass constructor runs first, and unbind() clears
 * this class's references before delegating, so each level releases its own fields.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class AlreadySecretCodeAvailableFragment_ViewBinding extends SecretCodeBaseFragment_ViewBinding {
  private AlreadySecretCodeAvailableFragment target;

  private View secretCodeResendView;

  public AlreadySecretCodeAvailableFragment_ViewBinding(final AlreadySecretCodeAvailableFragment target,
      View source) {
    // Base-class views such as the next button and PIN fields are bound before this class adds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.secret_code_resend, "method 'resendSecretCode'");
    secretCodeResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSecretCode();
      }
    });
  }

  @Override
  public void unbind() {
    AlreadySecretCodeAvailableFragment target = this.target;
    // Throws on a repeated call, before the superclass unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailText = null;

    secretCodeResendView.setOnClickListener(null);
    secretCodeResendView = null;

    // Runs last so the base binding releases its own target and listeners after this level's
    // fields are cleared.
    super.unbind();
  }
}
