/*
 * Fills the picasso and mSessionManager fields of a CategorySingleListRow from two Dagger
 * providers, either both at once through injectMembers or one at a time through the static
 * helpers. The fields are written directly, so they must stay visible to this package for this
 * class to compile.
 */
package com.samsung.kidsplay.views;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategorySingleListRow_MembersInjector implements MembersInjector<CategorySingleListRow> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<SKSessionManager> mSessionManagerProvider;

  public CategorySingleListRow_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    this.picassoProvider = picassoProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<CategorySingleListRow> create(
      Provider<Picasso> picassoProvider,
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new CategorySingleListRow_MembersInjector(picassoProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(CategorySingleListRow instance) {
    // Rejects null before any provider is asked, so a null row never triggers a provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; whether the same object comes back depends on how its
    // binding is scoped.
    instance.picasso = picassoProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers have no null check; a null instance fails on the
   * field write with a NullPointerException.
   */
  public static void injectPicasso(
      CategorySingleListRow instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectMSessionManager(
      CategorySingleListRow instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
