/*
 * Fills the two injected fields of a PaymentBaseFragment, the session manager and the locale
 * manager, from providers handed over at construction. create and the constructor only keep the
 * providers. injectMembers asks each provider for a value and writes it straight into the
 * fragment's fields, so those fields must be reachable from this package. The two static inject
 * methods do the same for one field at a time.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentBaseFragment_MembersInjector implements MembersInjector<PaymentBaseFragment> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  private final Provider<LocaleManager> mLocaleManagerProvider;

  public PaymentBaseFragment_MembersInjector(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<PaymentBaseFragment> create(
      Provider<SKSessionManager> mSessionManagerProvider,
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new PaymentBaseFragment_MembersInjector(
        mSessionManagerProvider, mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(PaymentBaseFragment instance) {
    // A null fragment is rejected before either provider is asked for a value, so no provider work
    // is done for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  /**
   * Sets only the session manager, leaving mLocaleManager as it was, for callers that inject
   * fields one at a time.
   */
  public static void injectMSessionManager(
      PaymentBaseFragment instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMLocaleManager(
      PaymentBaseFragment instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
