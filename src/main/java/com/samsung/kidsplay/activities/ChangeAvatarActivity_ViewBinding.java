/*
 * Binds ChangeAvatarActivity's views and click handlers on top of BaseActivity_ViewBinding. The
 * constructor first lets the parent bind the toolbar and the base loading view. It then looks up
 * this screen's views as required and wires the cancel and save buttons to onCancel() and
 * onSave(). unbind() reverses this: it nulls the fields, detaches both listeners and then hands
 * off to the parent.
 */
package com.samsung.kidsplay.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ChangeAvatarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeAvatarActivity target;

  /**
   * Holds the cancel button so unbind() can detach its listener.
   */
  private View view7f090066;

  /**
   * Holds the save button so unbind() can detach its listener.
   */
  private View view7f090278;

  @UiThread
  public ChangeAvatarActivity_ViewBinding(ChangeAvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAvatarActivity_ViewBinding(final ChangeAvatarActivity target, View source) {
    // The parent binds first, filling BaseActivity's toolbar and loading fields from the same
    // source view.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing or has another type, so the layout must contain
    // every one of these views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCurrentAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mCurrentAvatar'", ImageView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mProfileName'", TextView.class);
    // This fills ChangeAvatarActivity's own mLoadingView, which hides the base field of the same
    // name. The base field was already set by super.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ContentLoadingProgressBar.class);
    target.mLoadingParent = Utils.findRequiredViewAsType(source, R.id.loadingParent, "field 'mLoadingParent'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view7f090066 = view;
    // The debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
    view7f090278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAvatarActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCurrentAvatar = null;
    target.mProfileName = null;
    target.mLoadingView = null;
    target.mLoadingParent = null;
    target.mTitle = null;
    target.mBack = null;

    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090278.setOnClickListener(null);
    view7f090278 = null;

    // The parent is unbound last, clearing BaseActivity's toolbar and loading fields through its
    // own separate target reference.
    super.unbind();
  }
}
