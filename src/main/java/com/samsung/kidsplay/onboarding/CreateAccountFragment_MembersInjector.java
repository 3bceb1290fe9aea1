/*
 * Gives CreateAccountFragment its session manager from a Provider. injectMembers rejects a null
 * fragment and assigns the provider's value. The static helper sets the same field but skips the
 * null check.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public CreateAccountFragment_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<CreateAccountFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new CreateAccountFragment_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    if (instance == null) {
      // Fails early with a clear message rather than a bare field access on null.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether fragments share one manager depends
    // on how it is bound.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(CreateAccountFragment instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
