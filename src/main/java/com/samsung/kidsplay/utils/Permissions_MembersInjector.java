/*
 * Dagger members injector that sets Permissions' mLocaleManager from a Provider. injectMembers
 * rejects a null target. The static injectMLocaleManager does the same assignment without that
 * check.
 */
package com.samsung.kidsplay.utils;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Permissions_MembersInjector implements MembersInjector<Permissions> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public Permissions_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<Permissions> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new Permissions_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(Permissions instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, so the provider's scope decides whether instances share one
    // LocaleManager.
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMLocaleManager(
      Permissions instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
