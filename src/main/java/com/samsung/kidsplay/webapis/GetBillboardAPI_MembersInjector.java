/*
 * Copies one instance from each of three providers into GetBillboardAPI's bus, session manager and
 * rest service fields whenever injectMembers is called. Construction, by the constructor or by
 * create, only keeps the providers.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the bus, session manager and rest service fields of GetBillboardAPI from three
 * providers.
 */
public final class GetBillboardAPI_MembersInjector implements MembersInjector<GetBillboardAPI> {
  /**
   * There is one provider per injected field; all are final and are set only by the constructor.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  /**
   * The providers are stored unchanged, and none is called yet.
   */
  public GetBillboardAPI_MembersInjector(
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
  public static MembersInjector<GetBillboardAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new GetBillboardAPI_MembersInjector(mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(GetBillboardAPI instance) {
    // Checked first, so a null target throws a NullPointerException without calling any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in bus, session, rest order, and each injection calls every provider
    // again.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
