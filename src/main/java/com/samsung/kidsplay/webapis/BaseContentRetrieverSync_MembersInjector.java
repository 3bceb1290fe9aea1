/*
 * Sets the event bus, session manager and REST service helper fields on any
 * BaseContentRetrieverSync, whatever its type parameter. Each value comes from the Dagger provider
 * given at construction. The static create builds the same injector as the constructor, with T
 * supplied by the caller.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseContentRetrieverSync_MembersInjector<T> implements MembersInjector<BaseContentRetrieverSync<T>> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  public BaseContentRetrieverSync_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static <T> MembersInjector<BaseContentRetrieverSync<T>> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new BaseContentRetrieverSync_MembersInjector<T>(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(BaseContentRetrieverSync<T> instance) {
    // A null target throws NullPointerException and no field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are declared in BaseContentRetriever, and each injectMembers call reads every
    // provider anew instead of reusing earlier values.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
