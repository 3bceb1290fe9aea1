/*
 * Fills ContactSupportActivity's injected fields from two Dagger providers. The constructor or
 * create() stores the providers, and injectMembers pulls a value from each when the activity is
 * injected. injectMSessionManager sets only the activity's own session field and leaves the one
 * declared in BaseActivity untouched.
 */
package com.samsung.kidsplay.activities;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSupportActivity_MembersInjector implements MembersInjector<ContactSupportActivity> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public ContactSupportActivity_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<ContactSupportActivity> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new ContactSupportActivity_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(ContactSupportActivity instance) {
    // A null instance is rejected before any provider's get() runs, so no dependency is created
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
    // The activity's own mSessionManager hides the one declared in BaseActivity; both are injected.
    ((BaseActivity) instance).mSessionManager = mSessionManagerProvider.get();
    // get() is called once per field, so whether both fields end up holding one object depends on
    // the provider's scope.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(ContactSupportActivity instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
