/*
 * Injects the three dependencies declared on BaseContentRetriever (the event bus, session manager
 * and REST service helper) into any instance of it, from Dagger providers held in final fields.
 * injectMembers sets all three at once. The static inject methods below each set a single field
 * from a provider passed in, and they skip the null check that injectMembers applies.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseContentRetriever_MembersInjector<T> implements MembersInjector<BaseContentRetriever<T>> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<RestServiceHelper> mRestServiceProvider;

  public BaseContentRetriever_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static <T> MembersInjector<BaseContentRetriever<T>> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new BaseContentRetriever_MembersInjector<T>(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(BaseContentRetriever<T> instance) {
    // Null is refused with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }

  /**
   * This single-field setter lets a caller inject one dependency on its own; a null instance fails
   * on the assignment itself.
   */
  public static <T> void injectMEventBus(
      BaseContentRetriever<T> instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static <T> void injectMSessionManager(
      BaseContentRetriever<T> instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static <T> void injectMRestService(
      BaseContentRetriever<T> instance, Provider<RestServiceHelper> mRestServiceProvider) {
    instance.mRestService = mRestServiceProvider.get();
  }
}
