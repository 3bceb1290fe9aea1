/*
 * Dagger member injector for BaseFragment that fills its session manager and locale manager
 * fields. Each field takes its value from its own provider on every injection. injectMembers sets
 * both fields after a null check, and the static helpers each set one field without that check.
 */
package com.samsung.kidsplay.basefragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public BaseFragment_MembersInjector(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new BaseFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null target fails before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Sets the session manager first, then the locale manager, calling each provider's get once.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Sets only the session manager field and needs no injector instance.
   */
  public static void injectMSessionManager(
      BaseFragment instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Sets only the locale manager field, again without a null check on the instance.
   */
  public static void injectMLocaleManager(
      BaseFragment instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
