/*
 * Sets GoogleActivity's session manager field from a provider. injectMembers rejects a null
 * activity, while the static helper assigns the same field with no null check.
 */
package com.samsung.kidsplay;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleActivity_MembersInjector implements MembersInjector<GoogleActivity> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public GoogleActivity_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<GoogleActivity> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new GoogleActivity_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(GoogleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether activities share one session manager
    // depends on how the provider is scoped.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(
      GoogleActivity instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
