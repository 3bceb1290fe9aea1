/*
 * Fills the Picasso and LocaleManager fields of a SpeedBumpFavoritePopup from two Dagger
 * providers. The constructor or create stores the providers once, and each injectMembers call then
 * asks each provider for a value. Whether the popup gets a shared or a fresh instance depends on
 * how each provider is bound.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedBumpFavoritePopup_MembersInjector implements MembersInjector<SpeedBumpFavoritePopup> {
  private final Provider<Picasso> mPicassoProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public SpeedBumpFavoritePopup_MembersInjector(Provider<Picasso> mPicassoProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mPicassoProvider = mPicassoProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<SpeedBumpFavoritePopup> create(Provider<Picasso> mPicassoProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new SpeedBumpFavoritePopup_MembersInjector(mPicassoProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(SpeedBumpFavoritePopup instance) {
    // A null target is rejected before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicasso = mPicassoProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
