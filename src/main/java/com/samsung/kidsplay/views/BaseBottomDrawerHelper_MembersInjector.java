/*
 * Sets BaseBottomDrawerHelper.mLocaleManager from a LocaleManager Provider under Dagger's
 * MembersInjector contract. Each injection calls get(), so the provider's scope decides whether
 * helpers share one manager.
 */
package com.samsung.kidsplay.views;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBottomDrawerHelper_MembersInjector implements MembersInjector<BaseBottomDrawerHelper> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public BaseBottomDrawerHelper_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<BaseBottomDrawerHelper> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new BaseBottomDrawerHelper_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(BaseBottomDrawerHelper instance) {
    // A null target fails fast here; the static injectMLocaleManager performs the same assignment
    // without this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMLocaleManager(BaseBottomDrawerHelper instance,
      Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
