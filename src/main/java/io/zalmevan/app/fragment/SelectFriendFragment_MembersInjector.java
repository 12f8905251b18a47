/*
 * Dagger injector that sets SelectFriendFragment.mLooopService from a provider. It takes a new
 * get() per call, so sharing depends on the provider's binding.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class SelectFriendFragment_MembersInjector implements MembersInjector<SelectFriendFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public SelectFriendFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<SelectFriendFragment> create(Provider<LooopService> mLooopServiceProvider) {
    return new SelectFriendFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(SelectFriendFragment instance) {
    // Null is rejected with an explicit NullPointerException before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  /**
   * Static form for this one field; it has no null check.
   */
  public static void injectMLooopService(SelectFriendFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
