/*
 * Dagger members injector that fills AppSession.mSessionManager from a provider. Each injection
 * calls provider.get() again. injectMembers rejects a null instance with a NullPointerException,
 * while the static injectMSessionManager assigns the field without a null check.
 */
package com.samsung.kidsplay.playtime;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSession_MembersInjector implements MembersInjector<AppSession> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public AppSession_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<AppSession> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new AppSession_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(AppSession instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(
      AppSession instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
