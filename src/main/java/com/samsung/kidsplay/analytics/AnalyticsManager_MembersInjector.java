/*
 * Injection runs on the single AnalyticsManager constant, so each call replaces the session
 * manager field on that one shared object.
 */
package com.samsung.kidsplay.analytics;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the session manager field of AnalyticsManager.
 */
public final class AnalyticsManager_MembersInjector implements MembersInjector<AnalyticsManager> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public AnalyticsManager_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<AnalyticsManager> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new AnalyticsManager_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(AnalyticsManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh provider lookup each time. Calling initialize again injects again.
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
