/*
 * Writes AlarmInitService's protected mLooopService field from a Provider, which this class can
 * reach because it shares the package. injectMembers rejects a null instance with
 * NullPointerException; the static injectMLooopService sets the same field without that check.
 */
package io.zalmevan.app.service;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class AlarmInitService_MembersInjector implements MembersInjector<AlarmInitService> {
  private final Provider<LooopService> mLooopServiceProvider;

  public AlarmInitService_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<AlarmInitService> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new AlarmInitService_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(AlarmInitService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per call, so whether instances share one service depends on the provider's
    // scope.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      AlarmInitService instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
