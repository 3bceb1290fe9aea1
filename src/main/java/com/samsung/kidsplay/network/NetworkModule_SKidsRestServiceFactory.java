/*
 * Dagger factory that wraps a WebAPIs from its provider in a RestServiceHelper through
 * NetworkModule. It throws if the module returns null.
 */
package com.samsung.kidsplay.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_SKidsRestServiceFactory implements Factory<RestServiceHelper> {
  private final NetworkModule module;

  private final Provider<WebAPIs> webServiceProvider;

  public NetworkModule_SKidsRestServiceFactory(NetworkModule module, Provider<WebAPIs> webServiceProvider) {
    this.module = module;
    this.webServiceProvider = webServiceProvider;
  }

  /**
   * Unscoped: each get() wraps the (scoped) WebAPIs in a new RestServiceHelper.
   */
  @Override
  public RestServiceHelper get() {
    // The WebAPIs instance comes from the provider on each call, so the helpers share it only when
    // that provider is scoped.
    return Preconditions.checkNotNull(
        module.SKidsRestService(webServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestServiceHelper> create(NetworkModule module, Provider<WebAPIs> webServiceProvider) {
    return new NetworkModule_SKidsRestServiceFactory(module, webServiceProvider);
  }
}
