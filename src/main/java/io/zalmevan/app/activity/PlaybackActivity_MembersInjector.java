/*
 * Dagger members injector that fills PlaybackActivity's service field from a Provider, either
 * through injectMembers or the static single-field method.
 */
package io.zalmevan.app.activity;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class PlaybackActivity_MembersInjector implements MembersInjector<PlaybackActivity> {
  private final Provider<LooopService> mLooopServiceProvider;

  public PlaybackActivity_MembersInjector(Provider<LooopService> mLooopServiceProvider) {  
    // The assert is checked only when assertions are enabled; otherwise a null provider fails
    // later, when get is called.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<PlaybackActivity> create(Provider<LooopService> mLooopServiceProvider) {  
      return new PlaybackActivity_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(PlaybackActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so the provider's scope decides whether instances are shared.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(PlaybackActivity instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
