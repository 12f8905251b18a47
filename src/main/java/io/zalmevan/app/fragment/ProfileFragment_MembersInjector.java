/*
 * Fills ProfileFragment's mLooopService field by calling the provider's get on each injection.
 * injectMembers rejects a null fragment with a NullPointerException, while the static
 * injectMLooopService does the same assignment without that check.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public ProfileFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    // The assert only checks when Java assertions are enabled.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<LooopService> mLooopServiceProvider) {
    return new ProfileFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(ProfileFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
