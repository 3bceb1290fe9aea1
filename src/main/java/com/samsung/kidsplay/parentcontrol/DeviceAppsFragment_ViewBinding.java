/*
 * Butter Knife binding for DeviceAppsFragment. The constructor finds the Apply button and the app
 * grid in the inflated view, assigns them to the fragment's fields and routes debounced clicks on
 * the button to onApplyBtnClick. unbind clears those fields and the listener, and a second call
 * throws.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class DeviceAppsFragment_ViewBinding implements Unbinder {
  private DeviceAppsFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View mApplyBtnView;

  public DeviceAppsFragment_ViewBinding(final DeviceAppsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.apply_btn, "field 'mApplyBtn' and method 'onApplyBtnClick'");
    target.mApplyBtn = Utils.castView(view, R.id.apply_btn, "field 'mApplyBtn'", Button.class);
    mApplyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyBtnClick();
      }
    });
    target.mOutsideAppsGrid = Utils.findRequiredViewAsType(source, R.id.apps_grid, "field 'mOutsideAppsGrid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceAppsFragment target = this.target;
    // A null target marks a finished unbind, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplyBtn = null;
    target.mOutsideAppsGrid = null;

    mApplyBtnView.setOnClickListener(null);
    mApplyBtnView = null;
  }
}
