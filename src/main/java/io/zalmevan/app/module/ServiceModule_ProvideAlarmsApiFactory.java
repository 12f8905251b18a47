/*
 * Dagger factory for LooopApi: each get() takes a Retrofit from its provider and passes it to
 * ServiceModule.provideAlarmsApi, so the api is built from whatever Retrofit that provider yields
 * at that moment.
 */
package io.zalmevan.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.zalmevan.app.api.LooopApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideAlarmsApiFactory implements Factory<LooopApi> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideAlarmsApiFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument surfaces
    // later, at get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LooopApi get() {
    return Preconditions.checkNotNull(
        module.provideAlarmsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LooopApi> create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideAlarmsApiFactory(module, retrofitProvider);
  }
}
