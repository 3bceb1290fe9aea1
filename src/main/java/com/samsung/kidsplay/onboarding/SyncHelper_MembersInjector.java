/*
 * Assigns SyncHelper's mSessionManager from a Provider. injectMembers rejects a null instance,
 * while the static injectMSessionManager performs the same assignment without that check. Each
 * call asks the provider again, so whether every SyncHelper shares one SKSessionManager depends on
 * how the provider is scoped.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncHelper_MembersInjector implements MembersInjector<SyncHelper> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public SyncHelper_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<SyncHelper> create(Provider<SKSessionManager> mSessionManagerProvider) {
    return new SyncHelper_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(SyncHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, not cached in this injector.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(SyncHelper instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
