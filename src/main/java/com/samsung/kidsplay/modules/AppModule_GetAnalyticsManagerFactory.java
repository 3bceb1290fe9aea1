/*
 * Wraps AppModule.getAnalyticsManager for Dagger's generated component, which may cache its result
 * to apply the @Singleton scope.
 */
package com.samsung.kidsplay.modules;

import com.samsung.kidsplay.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AppModule module;

  public AppModule_GetAnalyticsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsManager get() {
    // Calls the module on every get and throws NullPointerException with this message if the
    // module returns null. Caching happens outside this factory.
    return Preconditions.checkNotNull(
        module.getAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsManager> create(AppModule module) {
    return new AppModule_GetAnalyticsManagerFactory(module);
  }

  /** Proxies {@link AppModule#getAnalyticsManager()}. */
  public static AnalyticsManager proxyGetAnalyticsManager(AppModule instance) {
    // Calls the module method directly without the null check that get performs.
    return instance.getAnalyticsManager();
  }
}
