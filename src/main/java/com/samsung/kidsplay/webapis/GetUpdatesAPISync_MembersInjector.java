/*
 * Populates a GetUpdatesAPISync's event bus, session manager and REST service helper fields from
 * three Providers, supplied at construction or through create. Each injectMembers call pulls one
 * value from every provider in turn. Repeated injection may therefore hand out the same objects or
 * new ones, depending on the providers' bindings. No OkHttp client is injected here, and the
 * synchronous updater makes its calls through the REST helper alone.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GetUpdatesAPISync_MembersInjector
    implements MembersInjector<GetUpdatesAPISync> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  public GetUpdatesAPISync_MembersInjector(Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<GetUpdatesAPISync> create(
      Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new GetUpdatesAPISync_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(GetUpdatesAPISync instance) {
    // A null target is rejected before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
