/*
 * Fills a SubmitPaymentAPI's event bus, session manager and REST service helper from Providers
 * given to the constructor or to create. The payment calls read the user id, territory and stored
 * card info from the session manager, so injectMembers must run before submit or changePlan. Each
 * injectMembers call takes a new get() from every provider and writes it straight into the
 * target's fields.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SubmitPaymentAPI_MembersInjector
    implements MembersInjector<SubmitPaymentAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;

  public SubmitPaymentAPI_MembersInjector(Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
  }

  public static MembersInjector<SubmitPaymentAPI> create(
      Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider) {
    return new SubmitPaymentAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider);
  }

  @Override
  public void injectMembers(SubmitPaymentAPI instance) {
    // A null instance throws a NullPointerException and no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
  }
}
