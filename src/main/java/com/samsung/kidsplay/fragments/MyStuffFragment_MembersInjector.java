/*
 * Fills MyStuffFragment's two injected manager fields by taking one instance from each provider
 * given at construction. injectMembers sets both fields at once and throws NullPointerException
 * for a null fragment, while the two static helpers each set a single field from a provider passed
 * with the call.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyStuffFragment_MembersInjector implements MembersInjector<MyStuffFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public MyStuffFragment_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<MyStuffFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new MyStuffFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(MyStuffFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so whether the fragment gets a shared or a new
    // manager depends on the provider.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMSessionManager(MyStuffFragment instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMLocaleManager(MyStuffFragment instance,
      Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
