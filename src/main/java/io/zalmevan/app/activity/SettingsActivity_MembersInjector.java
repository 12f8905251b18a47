/*
 * Dagger members injector for SettingsActivity's service and preferences fields, each drawn from
 * its own Provider. injectMembers fills both fields, while each static method fills one.
 */
package io.zalmevan.app.activity;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<LooopService> mLooopServiceProvider;
  private final Provider<AppPreferences> mPreferencesProvider;

  public SettingsActivity_MembersInjector(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {  
    // The asserts are checked only when assertions are enabled; otherwise a null provider surfaces
    // as a NullPointerException when injection calls get.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<LooopService> mLooopServiceProvider,
      Provider<AppPreferences> mPreferencesProvider) {  
      return new SettingsActivity_MembersInjector(mLooopServiceProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get may return a new or a shared instance, depending on the provider's scope.
    instance.mLooopService = mLooopServiceProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(SettingsActivity instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMPreferences(SettingsActivity instance, Provider<AppPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }
}
