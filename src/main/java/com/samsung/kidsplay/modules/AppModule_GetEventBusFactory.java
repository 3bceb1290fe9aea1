/*
 * Dagger factory that gets an EventBus from AppModule on each get() and rejects a null result. It
 * keeps nothing between calls.
 */
package com.samsung.kidsplay.modules;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetEventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public AppModule_GetEventBusFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() creates a new EventBusImpl through the module. A null return throws
   * NullPointerException here, not at the injection site.
   */
  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.getEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module without caching, so any scoping is applied by whoever holds this factory.
   */
  public static Factory<EventBus> create(AppModule module) {
    return new AppModule_GetEventBusFactory(module);
  }

  /** Proxies {@link AppModule#getEventBus()}. */
  public static EventBus proxyGetEventBus(AppModule instance) {
    // Calls the module directly, so unlike get() it returns a null result without throwing.
    return instance.getEventBus();
  }
}
