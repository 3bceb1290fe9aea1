/*
 * Dagger members injector that fills UpdateHandler's picasso field from a Provider, which
 * UpdateHandler later uses to invalidate images.
 */
package com.samsung.kidsplay.catalog.update;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateHandler_MembersInjector implements MembersInjector<UpdateHandler> {
  private final Provider<Picasso> picassoProvider;

  public UpdateHandler_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<UpdateHandler> create(Provider<Picasso> picassoProvider) {
    return new UpdateHandler_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(UpdateHandler instance) {
    // A null instance is rejected with an exception instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each injection gets the same Picasso depends on the provider's scope.
    instance.picasso = picassoProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectPicasso(UpdateHandler instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
