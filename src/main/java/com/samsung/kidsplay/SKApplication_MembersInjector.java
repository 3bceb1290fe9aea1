/*
 * Injects the session manager into SKApplication's field from a provider. Each injection calls the
 * provider's get once.
 */
package com.samsung.kidsplay;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SKApplication_MembersInjector implements MembersInjector<SKApplication> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public SKApplication_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<SKApplication> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new SKApplication_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(SKApplication instance) {
    // The instance method rejects null, but the static injectMSessionManager below does not check
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(SKApplication instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
