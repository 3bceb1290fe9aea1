/*
 * Supplies a SetPauseStateAPI with its event bus, session manager and rest service by passing each
 * held provider to the matching static method of BaseContentRetriever_MembersInjector. The create
 * factory and the constructor both only store the three providers, and injectMembers runs the
 * three setters in turn on the given instance.
 */
package com.samsung.kidsplay.webapis.pause_all;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;
import com.samsung.kidsplay.webapis.BaseContentRetriever_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SetPauseStateAPI_MembersInjector implements MembersInjector<SetPauseStateAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  public SetPauseStateAPI_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<SetPauseStateAPI> create(
      Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new SetPauseStateAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(SetPauseStateAPI instance) {
    // A null target throws NullPointerException before any setter runs, so nothing is left half
    // filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields are inherited from BaseContentRetriever, which is why its injector's
    // setters are the ones that fill them.
    BaseContentRetriever_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    BaseContentRetriever_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    BaseContentRetriever_MembersInjector.injectMRestService(instance, mRestServiceProvider);
  }
}
