/*
 * Fills AppListAdapter3's two injected fields, mPicasso and mLocaleManager, from Dagger Providers.
 * injectMembers sets both fields and throws NullPointerException for a null instance. The static
 * inject methods set one field each, without that check. Each assignment takes a fresh get() from
 * its provider, so whether adapters share a Picasso or LocaleManager depends on that provider's
 * scope.
 */
package com.samsung.kidsplay.adapter;

import com.samsung.kidsplay.language.LocaleManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppListAdapter3_MembersInjector implements MembersInjector<AppListAdapter3> {
  private final Provider<Picasso> mPicassoProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public AppListAdapter3_MembersInjector(
      Provider<Picasso> mPicassoProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mPicassoProvider = mPicassoProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<AppListAdapter3> create(
      Provider<Picasso> mPicassoProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new AppListAdapter3_MembersInjector(mPicassoProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(AppListAdapter3 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicasso = mPicassoProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Static single-field variants that fetch a value from the given provider at the moment of the
   * call.
   */
  public static void injectMPicasso(AppListAdapter3 instance, Provider<Picasso> mPicassoProvider) {
    instance.mPicasso = mPicassoProvider.get();
  }

  public static void injectMLocaleManager(AppListAdapter3 instance,
      Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
