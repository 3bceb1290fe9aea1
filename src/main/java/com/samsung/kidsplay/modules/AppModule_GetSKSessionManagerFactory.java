/*
 * Wraps AppModule.getSKSessionManager for the generated component. That component holds on to the
 * result so the @Singleton scope gives one session manager.
 */
package com.samsung.kidsplay.modules;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetSKSessionManagerFactory implements Factory<SKSessionManager> {
  private final AppModule module;

  public AppModule_GetSKSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SKSessionManager get() {
    // Every call reaches the module, which creates a new SKSessionManagerImpl. A null return ends
    // in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getSKSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SKSessionManager> create(AppModule module) {
    return new AppModule_GetSKSessionManagerFactory(module);
  }

  /** Proxies {@link AppModule#getSKSessionManager()}. */
  public static SKSessionManager proxyGetSKSessionManager(AppModule instance) {
    // Forwards to the module with no null check.
    return instance.getSKSessionManager();
  }
}
