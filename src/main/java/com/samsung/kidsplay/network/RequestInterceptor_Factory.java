/*
 * Dagger factory with one shared instance. It holds no state, and each get() builds a new
 * RequestInterceptor that parses the server URL again.
 */
package com.samsung.kidsplay.network;

import dagger.internal.Factory;

public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
  private static final RequestInterceptor_Factory INSTANCE = new RequestInterceptor_Factory();

  @Override
  public RequestInterceptor get() {
    // Any singleton behaviour comes from the component that wraps this factory, not from here.
    return new RequestInterceptor();
  }

  public static Factory<RequestInterceptor> create() {
    return INSTANCE;
  }
}
