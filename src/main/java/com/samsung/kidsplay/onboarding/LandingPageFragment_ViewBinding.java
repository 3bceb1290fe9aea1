/*
 * Finds the views of LandingPageFragment's layout inside a given root view, stores them in the
 * fragment's fields, and clears them again on unbind. The constructor does every lookup at once.
 * unbind can succeed only once: it nulls its own target reference first, so a second call throws
 * IllegalStateException.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.animation.CarsContainer;
import com.samsung.kidsplay.views.CenteredViewPager;
import com.samsung.kidsplay.views.CustomViewPager;

public class LandingPageFragment_ViewBinding implements Unbinder {
    private LandingPageFragment target;

    public LandingPageFragment_ViewBinding(LandingPageFragment target, View source) {
        this.target = target;

        // Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is not
        // found under source or the view is not of the given class. The quoted field name is used
        // to name the field in that error.
        target.mBillBoardViewPager = Utils.findRequiredViewAsType(source, R.id.bill_board_display, "field 'mBillBoardViewPager'", CenteredViewPager.class);
        target.mTabFragments = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mTabFragments'", CustomViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabs'", TabLayout.class);
        target.mCarsContainer = Utils.findRequiredViewAsType(source, R.id.cars_container, "field 'mCarsContainer'", CarsContainer.class);
        target.mSearchFragmentContainer = Utils.findRequiredViewAsType(source, R.id.search_fragment_container, "field 'mSearchFragmentContainer'", FrameLayout.class);
        target.mMenuParentsArea = Utils.findRequiredViewAsType(source, R.id.menu_parents_area, "field 'mMenuParentsArea'", RelativeLayout.class);
        target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.htab_collapse_toolbar, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
        target.mParentsArea = Utils.findRequiredViewAsType(source, R.id.txt_parents_area, "field 'mParentsArea'", TextView.class);
        target.mParentsAreaDesc = Utils.findRequiredViewAsType(source, R.id.txt_parents_area_desc, "field 'mParentsAreaDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        LandingPageFragment target = this.target;
        // The check runs before this.target is cleared, so a repeat call stops here and never
        // touches the fragment's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field means the fragment keeps no references to these views after
        // unbinding.
        target.mBillBoardViewPager = null;
        target.mTabFragments = null;
        target.mTabs = null;
        target.mCarsContainer = null;
        target.mSearchFragmentContainer = null;
        target.mMenuParentsArea = null;
        target.mCollapsingLayout = null;
        target.mParentsArea = null;
        target.mParentsAreaDesc = null;
    }
}
