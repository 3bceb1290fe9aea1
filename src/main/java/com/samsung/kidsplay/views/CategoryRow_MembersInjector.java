/*
 * Sets CategoryRow.mEventBus from an EventBus Provider under Dagger's MembersInjector contract.
 * injectMembers rejects a null row with a NullPointerException, while the static injectMEventBus
 * assigns without that check.
 */
package com.samsung.kidsplay.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CategoryRow_MembersInjector implements MembersInjector<CategoryRow> {
  private final Provider<EventBus> mEventBusProvider;

  public CategoryRow_MembersInjector(Provider<EventBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<CategoryRow> create(Provider<EventBus> mEventBusProvider) {
    return new CategoryRow_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(CategoryRow instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether rows share one bus depends on the provider's
    // scope.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(CategoryRow instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
