/*
 * Builds Picasso through AppModule.providePicasso, first pulling an OkHttpClient from another
 * provider. The component scopes the result so Picasso is built only once.
 */
package com.samsung.kidsplay.modules;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final AppModule module;

  /**
   * The client is looked up at each get rather than at construction, so the client binding is
   * resolved only when Picasso is first needed.
   */
  private final Provider<OkHttpClient> clientProvider;

  public AppModule_ProvidePicassoFactory(
      AppModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // Each call builds a new Picasso instance around the current client. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providePicasso(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(AppModule module, Provider<OkHttpClient> clientProvider) {
    return new AppModule_ProvidePicassoFactory(module, clientProvider);
  }
}
