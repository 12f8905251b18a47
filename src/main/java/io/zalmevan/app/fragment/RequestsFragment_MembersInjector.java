/*
 * Dagger injector for RequestsFragment that sets mPreferences first, then mLooopService, each from
 * its own provider. The static methods set one field each and skip the null check that
 * injectMembers does.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class RequestsFragment_MembersInjector implements MembersInjector<RequestsFragment> {
  private final Provider<AppPreferences> mPreferencesProvider;

  private final Provider<LooopService> mLooopServiceProvider;

  public RequestsFragment_MembersInjector(
      Provider<AppPreferences> mPreferencesProvider,
      Provider<LooopService> mLooopServiceProvider) {
    // Both providers are checked only when assertions are enabled.
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<RequestsFragment> create(
      Provider<AppPreferences> mPreferencesProvider,
      Provider<LooopService> mLooopServiceProvider) {
    return new RequestsFragment_MembersInjector(mPreferencesProvider, mLooopServiceProvider);
  }

  @Override
  public void injectMembers(RequestsFragment instance) {
    // Null is rejected before either field is written, so a failed call leaves nothing half
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a new get(), so sharing depends on each provider's binding.
    instance.mPreferences = mPreferencesProvider.get();
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMPreferences(RequestsFragment instance,
      Provider<AppPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(RequestsFragment instance,
      Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
