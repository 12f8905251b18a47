/*
 * Fills AlarmsFragment's two injected fields, the service and the preferences, from Dagger
 * providers. The constructor or create stores the providers. injectMembers asks each provider for
 * a value every time it runs. Each static inject method sets one field from the provider it is
 * given.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class AlarmsFragment_MembersInjector implements MembersInjector<AlarmsFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  private final Provider<AppPreferences> mPreferencesProvider;

  public AlarmsFragment_MembersInjector(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {
    // The assert checks only when JVM assertions are enabled; otherwise a null provider is stored
    // and throws at injectMembers when get is called.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<AlarmsFragment> create(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {
    return new AlarmsFragment_MembersInjector(mLooopServiceProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(AlarmsFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(
      AlarmsFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMPreferences(
      AlarmsFragment instance, Provider<AppPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }
}
