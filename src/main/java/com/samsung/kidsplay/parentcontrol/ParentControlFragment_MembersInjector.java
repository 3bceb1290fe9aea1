/*
 * Fills a ParentControlFragment's session manager and locale manager through Dagger. It reuses
 * BaseFragment_MembersInjector's static inject methods, so the fields inherited from BaseFragment
 * are filled from the two providers held here.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.basefragments.BaseFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentControlFragment_MembersInjector implements MembersInjector<ParentControlFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public ParentControlFragment_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  /**
   * Static factory with the same result as calling the constructor with these two providers.
   */
  public static MembersInjector<ParentControlFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new ParentControlFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(ParentControlFragment instance) {
    // A null instance fails at once, before either provider is handed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The session manager is injected first, then the locale manager, and each call gets the
    // Provider itself rather than a value already taken from it.
    BaseFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseFragment_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
  }
}
