/*
 * Looks up the skill list RecyclerView and the download button LinearLayout by id, after the base
 * popup bindings are made. If either id is missing or has the wrong view type, it fails with an
 * exception that names the field.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SpeedBumpPopup_ViewBinding extends BaseSpeedBumpPopup_ViewBinding {
  private SpeedBumpPopup target;

  public SpeedBumpPopup_ViewBinding(SpeedBumpPopup target, View source) {
    super(target, source);

    this.target = target;

    target.mSkillsList = Utils.findRequiredViewAsType(source, R.id.skills_list, "field 'mSkillsList'", RecyclerView.class);
    target.mDownloadBtnContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'mDownloadBtnContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpeedBumpPopup target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkillsList = null;
    target.mDownloadBtnContainer = null;

    super.unbind();
  }
}
