/*
 * Fills the LocaleManager field of a dialog Builder from a Provider; the Builder's constructor
 * triggers this through the application component. Each injection asks the provider again, so
 * whether Builders share one manager depends on the provider's scope.
 */
package com.samsung.kidsplay.dialog;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenericDialog2_Builder_MembersInjector implements MembersInjector<GenericDialog2.Builder> {
  private final Provider<LocaleManager> mLocaleManagerProvider;

  public GenericDialog2_Builder_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider) {
    this.mLocaleManagerProvider = mLocaleManagerProvider;
  }

  public static MembersInjector<GenericDialog2.Builder> create(
      Provider<LocaleManager> mLocaleManagerProvider) {
    return new GenericDialog2_Builder_MembersInjector(mLocaleManagerProvider);
  }

  @Override
  public void injectMembers(GenericDialog2.Builder instance) {
    // A null target fails at once with NullPointerException; the static helper below has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }

  public static void injectMLocaleManager(
      GenericDialog2.Builder instance, Provider<LocaleManager> mLocaleManagerProvider) {
    instance.mLocaleManager = mLocaleManagerProvider.get();
  }
}
