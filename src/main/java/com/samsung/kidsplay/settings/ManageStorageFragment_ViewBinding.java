/*
 * Connects ManageStorageFragment's four view fields to views found by id under a given root and
 * clears them on unbind. The constructor throws if an id is missing or the view has the wrong
 * type, and unbind may run only once.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class ManageStorageFragment_ViewBinding implements Unbinder {
  private ManageStorageFragment target;

  public ManageStorageFragment_ViewBinding(ManageStorageFragment target, View source) {
    this.target = target;

    target.mManageStorageDescription = Utils.findRequiredViewAsType(source, R.id.header, "field 'mManageStorageDescription'", TextView.class);
    target.mDeviceHeader = Utils.findRequiredViewAsType(source, R.id.device_header, "field 'mDeviceHeader'", TextView.class);
    target.mBottomDrawerContainer = Utils.findRequiredView(source, R.id.bottom_sheet_container, "field 'mBottomDrawerContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.installed_apps_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManageStorageFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, isViewCreated in the fragment returns false, so updateViews and updateLayout do
    // nothing.
    target.mManageStorageDescription = null;
    target.mDeviceHeader = null;
    target.mBottomDrawerContainer = null;
    target.mRecyclerView = null;
  }
}
