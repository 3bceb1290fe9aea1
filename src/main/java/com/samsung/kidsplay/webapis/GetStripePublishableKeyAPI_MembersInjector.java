/*
 * Supplies GetStripePublishableKeyAPI with its event bus, session manager and rest service.
 * injectMembers asks each of the three providers for an instance and stores it in the matching
 * field, while the constructor and create only store the providers.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the bus, session manager and rest service fields of GetStripePublishableKeyAPI from three
 * providers.
 */
public final class GetStripePublishableKeyAPI_MembersInjector implements MembersInjector<GetStripePublishableKeyAPI> {
  /**
   * These stay final, and only injectMembers calls them.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  /**
   * Construction calls no provider.
   */
  public GetStripePublishableKeyAPI_MembersInjector(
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
  public static MembersInjector<GetStripePublishableKeyAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new GetStripePublishableKeyAPI_MembersInjector(mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(GetStripePublishableKeyAPI instance) {
    // A null target throws before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    // get later reads the user id from the session manager set here; each injection calls every
    // provider again.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
