/*
 * Fills the LocaleManager field of a ChildListAdapter.ChildViewHolder from a Provider, calling get
 * once per injection. It can assign the field directly because the field is protected and this
 * class sits in the same package.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChildListAdapter_ChildViewHolder_MembersInjector
        implements MembersInjector<ChildListAdapter.ChildViewHolder> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public ChildListAdapter_ChildViewHolder_MembersInjector(
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<ChildListAdapter.ChildViewHolder> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new ChildListAdapter_ChildViewHolder_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(ChildListAdapter.ChildViewHolder instance) {
    // A null holder fails here, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Static form with no null check; a null holder throws a NullPointerException at the assignment.
   */
  public static void injectMLocaleManager(
      ChildListAdapter.ChildViewHolder instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
