/*
 * Fills the fragment's mLooopService field from a provider, either through an injector instance or
 * through the static helper. Each call asks the provider again, so whether every fragment shares
 * one service depends on that provider.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class TourDialogFragment_MembersInjector implements MembersInjector<TourDialogFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public TourDialogFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<TourDialogFragment> create(Provider<LooopService> mLooopServiceProvider) {
      return new TourDialogFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(TourDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, which works because the field is protected and both classes share
    // a package.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check on the instance.
   */
  public static void injectMLooopService(TourDialogFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
