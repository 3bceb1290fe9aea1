/*
 * Wraps AppModule.getLocaleManager so the component can ask for a LocaleManager. The component,
 * not this factory, keeps the single instance for the @Singleton scope.
 */
package com.samsung.kidsplay.modules;

import com.samsung.kidsplay.language.LocaleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetLocaleManagerFactory implements Factory<LocaleManager> {
  private final AppModule module;

  public AppModule_GetLocaleManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocaleManager get() {
    // Each call runs the module method again, which would build a new LocaleManager. A null result
    // is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.getLocaleManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocaleManager> create(AppModule module) {
    return new AppModule_GetLocaleManagerFactory(module);
  }

  /** Proxies {@link AppModule#getLocaleManager()}. */
  public static LocaleManager proxyGetLocaleManager(AppModule instance) {
    // Skips the null check and simply forwards to the module.
    return instance.getLocaleManager();
  }
}
