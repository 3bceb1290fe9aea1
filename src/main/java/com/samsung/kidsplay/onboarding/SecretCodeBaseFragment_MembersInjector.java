/*
 * Injects the session and locale managers into a SecretCodeBaseFragment by handing each provider
 * to the base fragment's static inject helpers, so this class adds no injection of its own. create
 * is a factory for the constructor. injectMembers must be given a non-null fragment.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.basefragments.BaseFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecretCodeBaseFragment_MembersInjector implements MembersInjector<SecretCodeBaseFragment> {
  /**
   * Providers are stored, not resolved, so each value is fetched only when injectMembers runs.
   */
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public SecretCodeBaseFragment_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider, Provider<LocaleManager> mLocaleManagerProvider) {  
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<SecretCodeBaseFragment> create(Provider<SKSessionManager> mSessionManagerProvider, Provider<LocaleManager> mLocaleManagerProvider) {  
      return new SecretCodeBaseFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(SecretCodeBaseFragment instance) {
    // A null instance fails fast with NullPointerException instead of inside the helpers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseFragment_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
  }
}
