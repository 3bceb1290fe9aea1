/*
 * Binds PaywallActivity's loading spinner and its parent layout to the activity's fields and
 * clears them on unbind. The one-argument constructor uses the window's decor view as the lookup
 * root. A second unbind throws because target is cleared on the first.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity_ViewBinding;

public class PaywallActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PaywallActivity target;

  public PaywallActivity_ViewBinding(PaywallActivity target) {
    // The decor view covers the whole window, so the ids are searched across the activity's full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PaywallActivity_ViewBinding(PaywallActivity target, View source) {
    // The base activity binding runs first; unbind reverses this order and calls super last.
    super(target, source);

    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ProgressBar.class);
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaywallActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLoadingView = null;
    target.mLoadingParent = null;

    super.unbind();
  }
}
