/*
 * Dagger member injector that fills the locale manager field of a BaseDialogFragment. It takes the
 * value from its provider on each injection, and whether that value is a shared instance depends
 * on the provider.
 */
package com.samsung.kidsplay.basefragments;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public BaseDialogFragment_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new BaseDialogFragment_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // A null target fails with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Sets the same field as injectMembers, but without the null check on the instance.
   */
  public static void injectMLocaleManager(
      BaseDialogFragment instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
