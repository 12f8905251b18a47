/*
 * Fills the three injected fields of a MessageListenerService from Dagger providers. On each call,
 * injectMembers takes one value from each provider and writes it into the protected fields, which
 * it can reach because it is in the same package. The static inject methods each set one field on
 * its own, for callers that need only a single field filled.
 */
package io.zalmevan.app.service;

import com.google.gson.Gson;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class MessageListenerService_MembersInjector implements MembersInjector<MessageListenerService> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<AppPreferences> mPreferencesProvider;

  private final Provider<LooopService> mLooopServiceProvider;

  /**
   * The asserts only run when assertions are enabled; otherwise a null provider is stored and
   * fails later, at get().
   */
  public MessageListenerService_MembersInjector(Provider<Gson> mGsonProvider, Provider<AppPreferences> mPreferencesProvider, Provider<LooopService> mLooopServiceProvider) {  
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<MessageListenerService> create(Provider<Gson> mGsonProvider, Provider<AppPreferences> mPreferencesProvider, Provider<LooopService> mLooopServiceProvider) {  
      return new MessageListenerService_MembersInjector(mGsonProvider, mPreferencesProvider, mLooopServiceProvider);
  }

  @Override
  public void injectMembers(MessageListenerService instance) {  
    // A null instance fails at once with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a new object or a shared one depends on how the provider is scoped.
    instance.mGson = mGsonProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMGson(MessageListenerService instance, Provider<Gson> mGsonProvider) {  
    instance.mGson = mGsonProvider.get();
  }

  public static void injectMPreferences(MessageListenerService instance, Provider<AppPreferences> mPreferencesProvider) {  
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMLooopService(MessageListenerService instance, Provider<LooopService> mLooopServiceProvider) {  
    instance.mLooopService = mLooopServiceProvider.get();
  }

}
