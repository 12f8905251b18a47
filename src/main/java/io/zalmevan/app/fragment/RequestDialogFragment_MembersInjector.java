/*
 * Dagger injector that sets RequestDialogFragment.mLooopService from a provider. Each call takes a
 * new get() from the provider, so whether fragments share one service depends on how that provider
 * is bound.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class RequestDialogFragment_MembersInjector implements MembersInjector<RequestDialogFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public RequestDialogFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<RequestDialogFragment> create(Provider<LooopService> mLooopServiceProvider) {
    return new RequestDialogFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(RequestDialogFragment instance) {
    // Null is rejected with an explicit NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  /**
   * Static form for injecting this one field; unlike injectMembers, it has no null check.
   */
  public static void injectMLooopService(RequestDialogFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
