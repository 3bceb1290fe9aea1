/*
 * Binds an AppUpdateDialog's view fields and click handlers to views found under the source view,
 * and unbind undoes that. may_be_later is both the mMayBeLaterOrExitButton field and a click
 * target for onCloseClick, the same handler btn_close uses, while btn_update calls onUpdateClick.
 * Each clickable view is kept in its own field so that unbind can clear its listener.
 */
package com.samsung.kidsplay.appupdate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class AppUpdateDialog_ViewBinding implements Unbinder {
  private AppUpdateDialog target;

  private View view7f0901c9;

  private View view7f090062;

  private View view7f090058;

  public AppUpdateDialog_ViewBinding(AppUpdateDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent or its view has a different type, so the
    // layout must contain each of these ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.may_be_later, "field 'mMayBeLaterOrExitButton' and method 'onCloseClick'");
    target.mMayBeLaterOrExitButton = Utils.castView(view, R.id.may_be_later, "field 'mMayBeLaterOrExitButton'", TextView.class);
    view7f0901c9 = view;
    // The debouncing listener drops extra taps until the current click is handled, so a double tap
    // posts only one PIN request or dismiss event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onUpdateClick'");
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
    view7f090058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppUpdateDialog target = this.target;
    // Because target is cleared below, a second unbind throws here rather than touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mImage = null;
    target.mDescription = null;
    target.mMayBeLaterOrExitButton = null;
    target.mAppVersion = null;

    // Listeners are removed because each one holds the dialog, which would otherwise stay
    // reachable from its views.
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
  }
}
