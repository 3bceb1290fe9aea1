/*
 * Implements Dagger's MembersInjector for AppViewHolder by setting its mLocaleManager field from a
 * provider. injectMembers serves the instance form made by create, and injectMLocaleManager does
 * the same from a static call. Each call asks the provider again.
 */
package com.samsung.kidsplay.adapter;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppViewHolder_MembersInjector implements MembersInjector<AppViewHolder> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public AppViewHolder_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<AppViewHolder> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new AppViewHolder_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(AppViewHolder instance) {
    if (instance == null) {
      // A null holder is rejected with a NullPointerException before any field is set.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMLocaleManager(
      AppViewHolder instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
