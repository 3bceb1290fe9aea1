/*
 * Sets the handler's mSessionManager field from a Provider. injectMembers rejects a null instance
 * with a NullPointerException, while the static injectMSessionManager assigns without that check.
 */
package com.samsung.kidsplay.settings.pauseall;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NPauseHandler_MembersInjector implements MembersInjector<NPauseHandler> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public NPauseHandler_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<NPauseHandler> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new NPauseHandler_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(NPauseHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() happens on each injection, so what is shared depends on the provider's scope.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(NPauseHandler instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
