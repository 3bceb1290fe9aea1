/*
 * Fills a SyncBaseActivity's injected fields by delegating to BaseActivity's static injection
 * helpers. It injects the locale manager first and then the session manager, so the fields it sets
 * are the ones declared on BaseActivity.
 */
package com.samsung.kidsplay;

import com.samsung.kidsplay.activities.BaseActivity_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncBaseActivity_MembersInjector implements MembersInjector<SyncBaseActivity> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public SyncBaseActivity_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<SyncBaseActivity> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new SyncBaseActivity_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(SyncBaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper calls its provider's get, so the values come from the providers at injection
    // time rather than being captured when the injector is built.
    BaseActivity_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
    BaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
  }
}
