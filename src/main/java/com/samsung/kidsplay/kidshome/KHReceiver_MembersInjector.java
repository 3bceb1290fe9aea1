/*
 * Fills KHReceiver's session manager field. Each injection asks the held Provider for an instance
 * and writes it straight into the package-visible field.
 */
package com.samsung.kidsplay.kidshome;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KHReceiver_MembersInjector implements MembersInjector<KHReceiver> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public KHReceiver_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<KHReceiver> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new KHReceiver_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(KHReceiver instance) {
    // A null target is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(KHReceiver instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
