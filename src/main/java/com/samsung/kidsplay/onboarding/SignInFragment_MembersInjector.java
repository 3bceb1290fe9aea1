/*
 * Fills the session manager and locale manager fields that SignInFragment inherits from
 * BaseFragment, using Dagger's MembersInjector. The providers are kept from construction, and
 * create is a static shortcut for the constructor. injectMembers passes both providers to the
 * BaseFragment injection helpers, which set those inherited fields.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.basefragments.BaseFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public SignInFragment_MembersInjector(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new SignInFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // A null instance fails at once with a NullPointerException, so no field is left half
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the two inherited fields are injected; SignInFragment declares no injected members of
    // its own.
    BaseFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseFragment_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
  }
}
