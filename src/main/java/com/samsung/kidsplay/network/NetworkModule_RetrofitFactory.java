/*
 * Dagger factory that asks its provider for a client and passes it to NetworkModule.retrofit on
 * each get(), failing on a null result.
 */
package com.samsung.kidsplay.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // No caching here: each get() builds a Retrofit and asks for a client again. Sharing comes
    // from the wrapping scope.
    return Preconditions.checkNotNull(
        module.retrofit(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_RetrofitFactory(module, clientProvider);
  }
}
