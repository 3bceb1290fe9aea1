/*
 * Dagger factory that builds an OkHttpClient through NetworkModule. On each get() it takes an
 * interceptor from its provider and passes it to the module.
 */
package com.samsung.kidsplay.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<RequestInterceptor> interceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module, Provider<RequestInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so every get() builds a new client. A single shared client depends
    // on how the component wraps this factory.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<RequestInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, interceptorProvider);
  }
}
