/*
 * Dagger members injector for ChangeLanguageAdapter that fills mLocaleManager by calling get on a
 * Provider at each injection. injectMembers rejects a null instance with NullPointerException. The
 * static injectMLocaleManager makes the same assignment without that check.
 */
package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeLanguageAdapter_MembersInjector implements MembersInjector<ChangeLanguageAdapter> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public ChangeLanguageAdapter_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<ChangeLanguageAdapter> create(Provider<LocaleManager> mLocaleManagerProvider) {
    return new ChangeLanguageAdapter_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(ChangeLanguageAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get call is made on every injection, so whether adapters share one LocaleManager
    // depends on the provider.
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMLocaleManager(ChangeLanguageAdapter instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
