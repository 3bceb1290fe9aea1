/*
 * Dagger members injector that fills the two @Inject fields of CategoriesBaseFragment.
 * injectMembers calls each provider once per call and rejects a null target. The static helpers
 * each set a single field from their own provider.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CategoriesBaseFragment_MembersInjector implements MembersInjector<CategoriesBaseFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public CategoriesBaseFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<CategoriesBaseFragment> create(Provider<EventBus> mEventBusProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new CategoriesBaseFragment_MembersInjector(mEventBusProvider, mLocaleManagerProvider);}

  @Override
  public void injectMembers(CategoriesBaseFragment instance) {
    // Fails fast with a message rather than leaving the null dereference to the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Helper for setting only the EventBus field; it does no null check on the instance.
   */
  public static void injectMEventBus(CategoriesBaseFragment instance,
      Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMLocaleManager(CategoriesBaseFragment instance,
      Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
