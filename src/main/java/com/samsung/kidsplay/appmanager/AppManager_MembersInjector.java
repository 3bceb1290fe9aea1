/*
 * A Dagger members injector for AppManager that sets its mEventBus and mSessionManager fields from
 * two Providers. injectMembers checks the target for null, then assigns the event bus first and
 * the session manager second. Each static inject method assigns just one field and skips the null
 * check. The fields are written directly, so they cannot be private in AppManager.
 */
package com.samsung.kidsplay.appmanager;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppManager_MembersInjector implements MembersInjector<AppManager> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public AppManager_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<SKSessionManager> mSessionManagerProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<AppManager> create(
      Provider<EventBus> mEventBusProvider, Provider<SKSessionManager> mSessionManagerProvider) {
    return new AppManager_MembersInjector(mEventBusProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(AppManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call pulls a value from the provider, so whether instances are shared depends on how
    // the providers are scoped.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMEventBus(AppManager instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSessionManager(
      AppManager instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
