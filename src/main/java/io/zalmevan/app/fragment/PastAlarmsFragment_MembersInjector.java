/*
 * Sets a PastAlarmsFragment's mLooopService from a stored Provider. PastAlarmsFragment calls its
 * component's inject in onCreate, which is how this assignment happens before any fetch. Both
 * injectMembers and the static injectMLooopService call the provider's get on every use.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class PastAlarmsFragment_MembersInjector
    implements MembersInjector<PastAlarmsFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public PastAlarmsFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<PastAlarmsFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new PastAlarmsFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(PastAlarmsFragment instance) {
    // A null fragment is rejected with a message instead of an unexplained failure at the
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      PastAlarmsFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
