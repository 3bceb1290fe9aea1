/*
 * Adds the description text view and the resend link to the base binding, and routes the link's
 * debounced click to onResendSecreteCode. The parent constructor runs first and binds the shared
 * next button and PIN views. unbind clears this class's field and listener, then hands over to the
 * parent.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SecretCodeFragment_ViewBinding extends SecretCodeBaseFragment_ViewBinding {
  private SecretCodeFragment target;

  private View view7f090391;

  public SecretCodeFragment_ViewBinding(final SecretCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.secret_code_title_description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.secret_code_resend, "method 'onResendSecreteCode'");
    view7f090391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendSecreteCode();
      }
    });
  }

  @Override
  public void unbind() {
    SecretCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;

    view7f090391.setOnClickListener(null);
    view7f090391 = null;

    // The parent unbind runs last and clears the next button, the hint and the PIN fields; a
    // second call on this class has already thrown at the target check above.
    super.unbind();
  }
}
