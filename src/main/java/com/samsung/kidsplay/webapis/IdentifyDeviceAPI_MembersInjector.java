/*
 * Supplies an IdentifyDeviceAPI with its event bus, session manager and REST service helper, each
 * taken from a Provider kept since construction. create is a static factory that does the same as
 * calling the constructor. The session manager matters because the identify callback writes the
 * device PIN into it. A target used before injectMembers would have no session manager to write
 * to.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class IdentifyDeviceAPI_MembersInjector
    implements MembersInjector<IdentifyDeviceAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  public IdentifyDeviceAPI_MembersInjector(Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<IdentifyDeviceAPI> create(
      Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new IdentifyDeviceAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(IdentifyDeviceAPI instance) {
    // A null target is refused with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
