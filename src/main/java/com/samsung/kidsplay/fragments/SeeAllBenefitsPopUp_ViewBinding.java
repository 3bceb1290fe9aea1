/*
 * Binds the benefits RecyclerView of a SeeAllBenefitsPopUp and sends clicks on btn_close to
 * onUnlockBtnClicked. The close button is kept in a field only so unbind can remove its listener.
 * unbind clears everything once and throws on a second call.
 */
package com.samsung.kidsplay.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SeeAllBenefitsPopUp_ViewBinding implements Unbinder {
  private SeeAllBenefitsPopUp target;

  private View view7f090078;

  public SeeAllBenefitsPopUp_ViewBinding(SeeAllBenefitsPopUp target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; it is used here because the list
    // needs no listener and so no kept reference.
    target.mBenefitsList = Utils.findRequiredViewAsType(source, R.id.benefits_list, "field 'mBenefitsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onUnlockBtnClicked'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SeeAllBenefitsPopUp target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBenefitsList = null;

    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
