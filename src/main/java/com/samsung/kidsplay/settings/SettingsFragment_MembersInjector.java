package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.basefragments.BaseFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Both injected fields are declared on BaseFragment, so injection is delegated to BaseFragment's
 * injector.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public SettingsFragment_MembersInjector(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new SettingsFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseFragment_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
  }
}
