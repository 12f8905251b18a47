/*
 * Fills AlarmReceiver's protected mLooopService from a Provider, the field onReceive uses right
 * after its inject call. injectMembers throws NullPointerException on a null receiver;
 * injectMLooopService does the same assignment with no null check.
 */
package io.zalmevan.app.service;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class AlarmReceiver_MembersInjector implements MembersInjector<AlarmReceiver> {
  private final Provider<LooopService> mLooopServiceProvider;

  public AlarmReceiver_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<AlarmReceiver> create(Provider<LooopService> mLooopServiceProvider) {
    return new AlarmReceiver_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(AlarmReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so a receiver object injected twice may get a different
    // service unless the provider is scoped.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      AlarmReceiver instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
