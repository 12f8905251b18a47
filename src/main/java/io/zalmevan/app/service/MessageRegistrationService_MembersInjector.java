/*
 * Writes the backend service and the preferences into a MessageRegistrationService's protected
 * fields from two providers. injectMembers sets both fields, calling get() once per provider on
 * each call. Each static method sets a single field on its own.
 */
package io.zalmevan.app.service;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class MessageRegistrationService_MembersInjector implements MembersInjector<MessageRegistrationService> {
  private final Provider<LooopService> mLooopServiceProvider;

  private final Provider<AppPreferences> mPreferencesProvider;

  /**
   * Null providers are rejected here only when assertions are enabled.
   */
  public MessageRegistrationService_MembersInjector(Provider<LooopService> mLooopServiceProvider, Provider<AppPreferences> mPreferencesProvider) {  
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<MessageRegistrationService> create(Provider<LooopService> mLooopServiceProvider, Provider<AppPreferences> mPreferencesProvider) {  
      return new MessageRegistrationService_MembersInjector(mLooopServiceProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(MessageRegistrationService instance) {  
    // A null target fails with a NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(MessageRegistrationService instance, Provider<LooopService> mLooopServiceProvider) {  
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMPreferences(MessageRegistrationService instance, Provider<AppPreferences> mPreferencesProvider) {  
    instance.mPreferences = mPreferencesProvider.get();
  }

}
