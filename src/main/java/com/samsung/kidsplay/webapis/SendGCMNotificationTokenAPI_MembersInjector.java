/*
 * Injects the event bus, session manager and REST service helper into a
 * SendGCMNotificationTokenAPI, reading each from its own Provider when injection runs. Of the
 * three, the target's own methods use only the REST helper, but all three are set regardless.
 * create and the constructor are interchangeable ways to build the injector from the three
 * providers.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SendGCMNotificationTokenAPI_MembersInjector
    implements MembersInjector<SendGCMNotificationTokenAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  public SendGCMNotificationTokenAPI_MembersInjector(Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<SendGCMNotificationTokenAPI> create(
      Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new SendGCMNotificationTokenAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(SendGCMNotificationTokenAPI instance) {
    // A null instance throws a NullPointerException before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
