/*
 * Dagger factory for LooopService, one link after the LooopApi factory: get() draws a LooopApi
 * from apiProvider and hands it to ServiceModule.provideLooopService.
 */
package io.zalmevan.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.zalmevan.app.api.LooopApi;
import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class ServiceModule_ProvideLooopServiceFactory implements Factory<LooopService> {
  private final ServiceModule module;
  private final Provider<LooopApi> apiProvider;

  public ServiceModule_ProvideLooopServiceFactory(
      ServiceModule module, Provider<LooopApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public LooopService get() {
    // A null service from the module becomes a NullPointerException here, so injection never
    // stores null; get() caches nothing itself.
    return Preconditions.checkNotNull(
        module.provideLooopService(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LooopService> create(
      ServiceModule module, Provider<LooopApi> apiProvider) {
    return new ServiceModule_ProvideLooopServiceFactory(module, apiProvider);
  }
}
