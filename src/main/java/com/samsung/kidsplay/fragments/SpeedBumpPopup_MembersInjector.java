/*
 * Injects Picasso and LocaleManager into SpeedBumpPopup. The two providers are kept for the
 * injector's lifetime, and each is read once per injectMembers call, in field order.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedBumpPopup_MembersInjector implements MembersInjector<SpeedBumpPopup> {
  private final Provider<Picasso> mPicassoProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public SpeedBumpPopup_MembersInjector(Provider<Picasso> mPicassoProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mPicassoProvider = mPicassoProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<SpeedBumpPopup> create(
      Provider<Picasso> mPicassoProvider, Provider<LocaleManager> mLocaleManagerProvider) {
    return new SpeedBumpPopup_MembersInjector(mPicassoProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(SpeedBumpPopup instance) {
    // Fails fast on null, before either provider is read, so no value is requested for a call that
    // cannot complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicasso = mPicassoProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
