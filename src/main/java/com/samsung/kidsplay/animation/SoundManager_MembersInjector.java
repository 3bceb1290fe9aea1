/*
 * A Dagger members injector that fills SoundManager's mSessionManager field from a Provider.
 * injectMembers rejects a null target and pulls a value from the provider on each call. The static
 * injectMSessionManager does the same for that one field without the null check.
 */
package com.samsung.kidsplay.animation;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoundManager_MembersInjector implements MembersInjector<SoundManager> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public SoundManager_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<SoundManager> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new SoundManager_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(SoundManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the field directly, which is why mSessionManager in SoundManager cannot be private.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(
      SoundManager instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
