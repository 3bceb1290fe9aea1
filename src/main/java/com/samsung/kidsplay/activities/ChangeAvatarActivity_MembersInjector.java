/*
 * Writes the locale and session managers into a ChangeAvatarActivity. Both are the fields it
 * inherits from BaseActivity, since it declares no @Inject fields of its own. Each injectMembers()
 * call takes a fresh get() from the providers captured by create() or the constructor.
 */
package com.samsung.kidsplay.activities;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeAvatarActivity_MembersInjector implements MembersInjector<ChangeAvatarActivity> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public ChangeAvatarActivity_MembersInjector(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<ChangeAvatarActivity> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new ChangeAvatarActivity_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(ChangeAvatarActivity instance) {
    // A null activity fails with NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
