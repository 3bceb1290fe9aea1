/*
 * Sets VideoPlayerActivity's EventBus, session manager and locale manager fields from Dagger
 * providers. The constructor or create() holds the three providers. injectMembers pulls one value
 * from each provider and assigns all three fields. Each static injectM… method sets a single field
 * from the provider it is given.
 */
package com.samsung.kidsplay.activities;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public VideoPlayerActivity_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<EventBus> mEventBusProvider, Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new VideoPlayerActivity_MembersInjector(mEventBusProvider, mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // The null check comes before any provider's get(), so no dependency is created for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order: EventBus, session manager, locale manager. If one
    // provider throws, the fields after it stay unset.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers make no null check, so a null instance ends in a
   * NullPointerException at the field assignment.
   */
  public static void injectMEventBus(VideoPlayerActivity instance,
      Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSessionManager(VideoPlayerActivity instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMLocaleManager(VideoPlayerActivity instance,
      Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
