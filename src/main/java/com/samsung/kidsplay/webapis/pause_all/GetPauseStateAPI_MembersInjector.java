/*
 * Fills the event bus, session manager and rest service fields of a GetPauseStateAPI from three
 * held providers, handing each provider to the matching static setter on
 * BaseContentRetriever_MembersInjector. The create factory and the constructor both just store the
 * providers, and injectMembers does the filling each time it is called on an instance.
 */
package com.samsung.kidsplay.webapis.pause_all;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;
import com.samsung.kidsplay.webapis.BaseContentRetriever_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GetPauseStateAPI_MembersInjector implements MembersInjector<GetPauseStateAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  /**
   * The constructor only stores the providers and calls none of them, so nothing is obtained from
   * them until injectMembers runs.
   */
  public GetPauseStateAPI_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<GetPauseStateAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new GetPauseStateAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(GetPauseStateAPI instance) {
    // A null target throws before any setter runs, so no instance is left partly filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseContentRetriever_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    BaseContentRetriever_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseContentRetriever_MembersInjector.injectMRestService(instance, mRestServiceProvider);
  }
}
