/*
 * Dagger factory that turns a Retrofit from its provider into the WebAPIs implementation through
 * NetworkModule, and rejects null.
 */
package com.samsung.kidsplay.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_SKidsWebServiceFactory implements Factory<WebAPIs> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_SKidsWebServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WebAPIs get() {
    // Each get() calls retrofit.create again unless the factory is wrapped in a scope.
    return Preconditions.checkNotNull(
        module.SKidsWebService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebAPIs> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_SKidsWebServiceFactory(module, retrofitProvider);
  }
}
