/*
 * Supplies CatalogMgr's mBus field from a Provider<EventBus>, either through an instance made by
 * create and its injectMembers, or through the static injectMBus; neither calls a CatalogMgr
 * constructor.
 */
package com.samsung.kidsplay.catalog;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the members of {@link CatalogMgr} without invoking any constructors.
 */
public final class CatalogMgr_MembersInjector implements MembersInjector<CatalogMgr> {
  private final Provider<EventBus> mBusProvider;

  public CatalogMgr_MembersInjector(Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<CatalogMgr> create(Provider<EventBus> mBusProvider) {
    return new CatalogMgr_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(CatalogMgr instance) {
    // A null instance fails before the provider is asked for a bus.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances share one bus depends on the
    // provider.
    instance.mBus = mBusProvider.get();
  }

  /**
   * Injects the event bus into the given instance.
   */
  public static void injectMBus(CatalogMgr instance, Provider<EventBus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
