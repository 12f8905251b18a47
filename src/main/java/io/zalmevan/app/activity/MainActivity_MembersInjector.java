/*
 * Supplies MainActivity's two injected fields, the service and the preferences, from providers
 * held since construction. injectMembers fills both and rejects a null activity with a
 * NullPointerException; the static methods fill one field each. Every injection calls get() on the
 * provider again, so whether an activity receives a shared or a new object depends on that
 * provider.
 */
package io.zalmevan.app.activity;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LooopService> mLooopServiceProvider;
  private final Provider<AppPreferences> mPreferencesProvider;

  public MainActivity_MembersInjector(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {
    return new MainActivity_MembersInjector(mLooopServiceProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Checked before any field is written, so a null instance leaves nothing half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(
      MainActivity instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMPreferences(
      MainActivity instance, Provider<AppPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }
}
