/*
 * Dagger members injector for BillboardManager: it fills the two @Inject fields, mRestService and
 * mEventBus, from their providers. injectMembers throws NullPointerException for a null instance
 * and otherwise calls get() once on each provider. The static helpers each set a single field.
 */
package com.samsung.kidsplay.managers;

import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BillboardManager_MembersInjector implements MembersInjector<BillboardManager> {
  private final Provider<RestServiceHelper> mRestServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  public BillboardManager_MembersInjector(
      Provider<RestServiceHelper> mRestServiceProvider, Provider<EventBus> mEventBusProvider) {
    this.mRestServiceProvider = mRestServiceProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<BillboardManager> create(
      Provider<RestServiceHelper> mRestServiceProvider, Provider<EventBus> mEventBusProvider) {
    return new BillboardManager_MembersInjector(mRestServiceProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(BillboardManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These are direct field writes, which work because the fields are protected and this class
    // shares their package.
    instance.mRestService = mRestServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMRestService(
      BillboardManager instance, Provider<RestServiceHelper> mRestServiceProvider) {
    instance.mRestService = mRestServiceProvider.get();
  }

  public static void injectMEventBus(
      BillboardManager instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
