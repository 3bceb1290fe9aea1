/*
 * Connects the five view fields of BaseSpeedBumpPopup to views in an inflated layout and later
 * clears them. The constructor looks up each view by id, and unbind nulls the same fields and
 * drops the target, so a second unbind fails.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class BaseSpeedBumpPopup_ViewBinding implements Unbinder {
  private BaseSpeedBumpPopup target;

  @UiThread
  public BaseSpeedBumpPopup_ViewBinding(BaseSpeedBumpPopup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is what appears in that error.
    target.mAppImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mAppImage'", ImageView.class);
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mAppTitle'", TextView.class);
    target.mAppType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mAppType'", TextView.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'mCloseBtn'", ImageButton.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'mOkBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseSpeedBumpPopup target = this.target;
    // Because target is cleared before the fields, any later unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppImage = null;
    target.mAppTitle = null;
    target.mAppType = null;
    target.mCloseBtn = null;
    target.mOkBtn = null;
  }
}
