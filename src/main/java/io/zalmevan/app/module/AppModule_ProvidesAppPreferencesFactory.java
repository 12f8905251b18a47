/*
 * Dagger factory that produces AppPreferences by calling AppModule.providesAppPreferences on every
 * get(), with no caching of its own, so each call builds a new instance.
 */
package io.zalmevan.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.zalmevan.app.infrastructure.AppPreferences;

public final class AppModule_ProvidesAppPreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  public AppModule_ProvidesAppPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.providesAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences> create(AppModule module) {
    return new AppModule_ProvidesAppPreferencesFactory(module);
  }
}
