/*
 * Sets the three injected fields of an AccountTypeAPI passed to injectMembers: the event bus,
 * session manager and REST service helper declared in BaseContentRetriever. Each value comes from
 * the Dagger provider given at construction. The static create returns the same object that the
 * constructor builds.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AccountTypeAPI_MembersInjector implements MembersInjector<AccountTypeAPI> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  public AccountTypeAPI_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<AccountTypeAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new AccountTypeAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(AccountTypeAPI instance) {
    // A null target is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so what the fields receive depends on how that provider
    // is bound.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
