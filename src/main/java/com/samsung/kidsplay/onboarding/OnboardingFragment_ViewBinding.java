/*
 * Binds OnboardingFragment's pager, dot tabs and trial message from source, and sends debounced
 * clicks on sign_in and join_today to onSignIn and onJoinToday. Both clickable views are kept in
 * fields so unbind can detach their listeners. unbind nulls the fragment's view fields and throws
 * IllegalStateException if it is called a second time. The fragment keeps the Unbinder from
 * ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.samsung.kidsplay.onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  private View view7f0902aa;

  private View view7f0901ae;

  public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.intro_pager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_dots, "field 'tabLayout'", TabLayout.class);
    target.mTrialPeriodMessage = Utils.findRequiredViewAsType(source, R.id.trial_message, "field 'mTrialPeriodMessage'", TextView.class);
    // sign_in has no field on the fragment, only a click handler; it is kept here just so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'onSignIn'");
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_today, "method 'onJoinToday'");
    view7f0901ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinToday();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.mTrialPeriodMessage = null;

    // The listeners capture the fragment, so they are removed here to stop the views from keeping
    // it reachable.
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f0901ae.setOnClickListener(null);
    view7f0901ae = null;
  }
}
