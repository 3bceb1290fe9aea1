/*
 * Fills BaseActivity's two @Inject fields from Dagger providers. create() or the constructor
 * captures one provider per field. injectMembers() then calls get() on each provider and writes
 * the result into the activity. The two static helpers set a single field each, for callers that
 * inject field by field.
 */
package com.samsung.kidsplay.activities;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new BaseActivity_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity fails fast with NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether activities share an instance depends on
    // the provider's scope.
    instance.mLocaleManager = mLocaleManagerProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMLocaleManager(
      BaseActivity instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMSessionManager(
      BaseActivity instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
