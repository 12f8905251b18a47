/*
 * Fills EditAlarmFragment's injected service field from a Provider held at construction time.
 * injectMembers rejects a null fragment and then takes a fresh value from the provider for each
 * fragment injected.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class EditAlarmFragment_MembersInjector implements MembersInjector<EditAlarmFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public EditAlarmFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<EditAlarmFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new EditAlarmFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(EditAlarmFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each fragment gets the same service instance depends on the provider's scope.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      EditAlarmFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
