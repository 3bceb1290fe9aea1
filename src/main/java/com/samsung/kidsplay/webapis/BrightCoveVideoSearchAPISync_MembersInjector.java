/*
 * Injects the event bus, session manager and REST service helper into a
 * BrightCoveVideoSearchAPISync from three Dagger providers. doRequest uses mRestService to obtain
 * its Call, so the fields must be set before doRequest runs.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BrightCoveVideoSearchAPISync_MembersInjector implements MembersInjector<BrightCoveVideoSearchAPISync> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  public BrightCoveVideoSearchAPISync_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<BrightCoveVideoSearchAPISync> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new BrightCoveVideoSearchAPISync_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(BrightCoveVideoSearchAPISync instance) {
    // A null instance throws NullPointerException and nothing is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call fetches from each provider again rather than caching values in this
    // object.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
