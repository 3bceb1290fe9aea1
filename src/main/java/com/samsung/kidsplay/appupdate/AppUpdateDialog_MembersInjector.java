/*
 * Fills the injectable fields of an AppUpdateDialog from two providers: the LocaleManager through
 * the base dialog's injector, and mSessionManager directly. The static create builds an injector,
 * and injectMSessionManager sets that one field without needing an injector instance.
 */
package com.samsung.kidsplay.appupdate;

import com.samsung.kidsplay.basefragments.BaseDialogFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppUpdateDialog_MembersInjector implements MembersInjector<AppUpdateDialog> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public AppUpdateDialog_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<AppUpdateDialog> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new AppUpdateDialog_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(AppUpdateDialog instance) {
    // A null target fails at once, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseDialogFragment_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
    // get is called on each injection, so whether dialogs share one session manager depends on the
    // provider's scope.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(AppUpdateDialog instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
