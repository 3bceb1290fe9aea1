/*
 * Fills ParentControlActivity's three bound views from a source view, after the base binding has
 * handled its own views, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the source. Each lookup is required, so a missing id or a wrong view type
 * fails at bind time.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity_ViewBinding;

public class ParentControlActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ParentControlActivity target;

  public ParentControlActivity_ViewBinding(ParentControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentControlActivity_ViewBinding(ParentControlActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBack'", ImageView.class);
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ParentControlActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running the
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBack = null;
    target.mLoadingParent = null;

    super.unbind();
  }
}
