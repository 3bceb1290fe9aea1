/*
 * Binds the views of a LandingPageActivity layout into that activity's fields and wires six
 * clickable views to its handler methods, then undoes all of it in unbind. The constructor looks
 * up each required view under the given root with ButterKnife's Utils, casts it to the expected
 * type and assigns it into the target's fields. Clicks pass through a DebouncingOnClickListener
 * that forwards to a method on the target. The clicked views are also kept in private fields so
 * unbind can detach their listeners. unbind may run once per binding, because a second call
 * throws.
 */
package com.samsung.kidsplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.samsung.kidsplay.activities.BaseActivity_ViewBinding;

public class LandingPageActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null on unbind, which marks this
   * binding as already cleared.
   */
  private LandingPageActivity target;

  /**
   * Holds the search view so unbind can remove its click listener; the five View fields below do
   * the same for the other clicked views.
   */
  private View view7f090285;

  private View view7f090173;

  private View view7f0900f3;

  private View view7f0902a4;

  private View view7f090206;

  private View view7f090103;

  public LandingPageActivity_ViewBinding(LandingPageActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public LandingPageActivity_ViewBinding(final LandingPageActivity target, View source) {
    // The superclass binds its own fields from the same root before this class binds the landing
    // page's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception whose message carries this description if the id
    // is absent or the view has another type, so a layout change fails here rather than later.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ContentLoadingProgressBar.class);
    target.mBottomDrawerContainer = Utils.findRequiredView(source, R.id.bottom_sheet_container, "field 'mBottomDrawerContainer'");
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
    target.mActiveKidContainer = Utils.findRequiredView(source, R.id.active_kid_container, "field 'mActiveKidContainer'");
    target.mProfileListView = Utils.findRequiredViewAsType(source, R.id.profile_list, "field 'mProfileListView'", RecyclerView.class);
    target.mActiveKidAvatar = Utils.findRequiredViewAsType(source, R.id.active_kid_icon, "field 'mActiveKidAvatar'", ImageView.class);
    target.mActiveKidName = Utils.findRequiredViewAsType(source, R.id.active_kid_name, "field 'mActiveKidName'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.htab_toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is looked up once and used for both the field and the listener, so the description
    // names both uses.
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchIcon' and method 'onSearchClick'");
    target.mSearchIcon = Utils.castView(view, R.id.search, "field 'mSearchIcon'", ImageView.class);
    view7f090285 = view;
    // The debouncing listener ignores further clicks until its reset has been posted, so a quick
    // double tap calls onSearchClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hamburger_menu, "field 'mHamBurgerMenu' and method 'onMenuClick'");
    target.mHamBurgerMenu = Utils.castView(view, R.id.hamburger_menu, "field 'mHamBurgerMenu'", ImageView.class);
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    target.mExit = Utils.findRequiredViewAsType(source, R.id.txt_exit, "field 'mExit'", TextView.class);
    target.mParents = Utils.findRequiredViewAsType(source, R.id.txt_parents, "field 'mParents'", TextView.class);
    target.mSettings = Utils.findRequiredViewAsType(source, R.id.txt_settings, "field 'mSettings'", TextView.class);
    target.mEmergencyDial = Utils.findRequiredViewAsType(source, R.id.txt_emergency_dial, "field 'mEmergencyDial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emergency_dialer, "field 'mEmergencyDialerContainer' and method 'onEmergencyDialerClick'");
    target.mEmergencyDialerContainer = Utils.castView(view, R.id.emergency_dialer, "field 'mEmergencyDialerContainer'", ViewGroup.class);
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmergencyDialerClick();
      }
    });
    // The settings view has no field on the activity; it is looked up only for its click, so only
    // the private field below refers to it.
    view = Utils.findRequiredView(source, R.id.settings, "method 'onSettingsClick'");
    view7f0902a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_controls, "method 'onShowParentControlsClick'");
    view7f090206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowParentControlsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExitTheApp'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitTheApp();
      }
    });
  }

  @Override
  public void unbind() {
    LandingPageActivity target = this.target;
    // A second call finds the target already cleared and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer refers to the bound views after unbind.
    target.mLoadingView = null;
    target.mBottomDrawerContainer = null;
    target.mDrawerLayout = null;
    target.mNavView = null;
    target.mActiveKidContainer = null;
    target.mProfileListView = null;
    target.mActiveKidAvatar = null;
    target.mActiveKidName = null;
    target.mToolbar = null;
    target.mSearchIcon = null;
    target.mHamBurgerMenu = null;
    target.mExit = null;
    target.mParents = null;
    target.mSettings = null;
    target.mEmergencyDial = null;
    target.mEmergencyDialerContainer = null;

    // Removing the listeners drops the anonymous listeners, which capture the target, from the
    // views.
    view7f090285.setOnClickListener(null);
    view7f090285 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;

    // The superclass clears its own bindings last, after this class has released its views.
    super.unbind();
  }
}
