/*
 * Dagger members injector that sets SettingsFragment.mLooopService from a Provider. injectMembers
 * rejects a null fragment, while the static helper sets the field without that check. get() is
 * called on each injection, so whether fragments share a service depends on the provider's scope.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public SettingsFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {  
    // This check runs only when the JVM has assertions enabled.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<LooopService> mLooopServiceProvider) {  
      return new SettingsFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The field is protected and this class is in the same package, so the injector can set it
    // directly.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(SettingsFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();  
  }
}
