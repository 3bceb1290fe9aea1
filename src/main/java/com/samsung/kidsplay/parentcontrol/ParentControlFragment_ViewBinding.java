/*
 * Binds the parent control screen's views into ParentControlFragment's fields with ButterKnife,
 * then clears them again on unbind. The constructor finds each view by id under the given root and
 * assigns it straight into the fragment. unbind nulls the same six fields and drops the stored
 * target, so each binding can be unbound only once.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.views.CustomFontTextView;
import com.samsung.kidsplay.views.CustomViewPager;

public class ParentControlFragment_ViewBinding implements Unbinder {
  private ParentControlFragment target;

  @UiThread
  public ParentControlFragment_ViewBinding(ParentControlFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw,
    // and the quoted field name appears in the error message.
    target.mKidsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.kids_list, "field 'mKidsListRecyclerView'", RecyclerView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.parent_controls_tabLayout, "field 'mTabs'", TabLayout.class);
    target.mSelectedTabLabelGuide = Utils.findRequiredViewAsType(source, R.id.tab_label_guide, "field 'mSelectedTabLabelGuide'", Guideline.class);
    target.mSelectedTabLabel = Utils.findRequiredViewAsType(source, R.id.tab_label, "field 'mSelectedTabLabel'", CustomFontTextView.class);
    target.mTabContentPager = Utils.findRequiredViewAsType(source, R.id.parent_controls_viewPager, "field 'mTabContentPager'", CustomViewPager.class);
    // The bottom sheet container is typed as a plain View, so unlike the lines above no type cast
    // is checked here.
    target.mBottomDrawerContainer = Utils.findRequiredView(source, R.id.bottom_sheet_container, "field 'mBottomDrawerContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlFragment target = this.target;
    // Because the first call sets target to null, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKidsListRecyclerView = null;
    target.mTabs = null;
    target.mSelectedTabLabelGuide = null;
    target.mSelectedTabLabel = null;
    target.mTabContentPager = null;
    target.mBottomDrawerContainer = null;
  }
}
