/*
 * Supplies the component's Retrofit by calling ServiceModule.provideRetrofit on every get, passing
 * whatever the Gson and OkHttpClient providers hand back at that moment. Whether those inputs are
 * shared instances depends on the providers given to the constructor, not on this class.
 */
package io.zalmevan.app.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit from the Gson and HTTP client that the two providers supply.
 */
public final class ServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ServiceModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ServiceModule_ProvideRetrofitFactory(
      ServiceModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider surfaces later, when get calls it.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The Gson provider is called before the client provider, and a null Retrofit from the module
    // makes checkNotNull throw with the given message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      ServiceModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ServiceModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }
}
