/*
 * Hands GetGoogleAccountUserIdAPI its event bus, session manager and rest service by calling one
 * provider per field each time injectMembers runs. The constructor and the create factory just
 * keep the three providers.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the bus, session manager and rest service fields of GetGoogleAccountUserIdAPI from three
 * providers.
 */
public final class GetGoogleAccountUserIdAPI_MembersInjector implements MembersInjector<GetGoogleAccountUserIdAPI> {
  /**
   * The provider fields are final and fixed at construction.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  /**
   * Holds the providers without calling them.
   */
  public GetGoogleAccountUserIdAPI_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<GetGoogleAccountUserIdAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new GetGoogleAccountUserIdAPI_MembersInjector(mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(GetGoogleAccountUserIdAPI instance) {
    // The null check comes first, so a null target reaches no provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls each provider afresh, setting the bus, then the session manager, then
    // the rest service.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
