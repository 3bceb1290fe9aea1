/*
 * Binds the cancel_btn view of a SpeedBumpFavoritePopup layout to mCancelBtn, after the base
 * popup's bindings are made, and clears it again on unbind.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SpeedBumpFavoritePopup_ViewBinding extends BaseSpeedBumpPopup_ViewBinding {
  private SpeedBumpFavoritePopup target;

  public SpeedBumpFavoritePopup_ViewBinding(SpeedBumpFavoritePopup target, View source) {
    super(target, source);

    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedBumpFavoritePopup target = this.target;
    // Target is nulled on the first unbind, so a second call throws. The subclass field is cleared
    // before the base class clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;

    super.unbind();
  }
}
