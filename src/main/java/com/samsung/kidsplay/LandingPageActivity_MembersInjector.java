/*
 * Fills the two fields LandingPageActivity inherits from BaseActivity, the locale manager and the
 * session manager, each from its own provider. Nothing is fetched from a provider until
 * injectMembers runs.
 */
package com.samsung.kidsplay;

import com.samsung.kidsplay.activities.BaseActivity_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * LandingPageActivity declares no injected fields of its own: only those declared in BaseActivity
 * are set here, through BaseActivity_MembersInjector's static helpers.
 */
public final class LandingPageActivity_MembersInjector implements MembersInjector<LandingPageActivity> {
  /**
   * Asked once per injectMembers call, so each injected activity gets whatever this provider
   * returns at that moment.
   */
  private final Provider<LocaleManager> mLocaleManagerProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  /**
   * Constructor arguments follow the same order as create's parameters.
   */
  public LandingPageActivity_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<LandingPageActivity> create(
      Provider<LocaleManager> mLocaleManagerProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new LandingPageActivity_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(LandingPageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegating keeps the base-class field assignment in one place.
    BaseActivity_MembersInjector.injectMLocaleManager(instance, mLocaleManagerProvider);
    // The locale manager is set before the session manager. Neither assignment depends on the
    // other.
    BaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
  }
}
