/*
 * Binds SettingsActivity's toolbar title, back button, spinner and spinner parent by id, on top of
 * what the base activity binding does, and on unbind clears them before handing off to the base.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // This form uses the window's decor view, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBack'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ProgressBar.class);
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBack = null;
    target.mLoadingView = null;
    target.mLoadingParent = null;

    // The base unbind runs last, after this class has cleared its own fields and target; a second
    // call throws before reaching it.
    super.unbind();
  }
}
