/*
 * Fills AddFriendFragment's mLooopService field from a Dagger Provider: create builds the
 * injector, and injectMembers sets the field on one instance.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class AddFriendFragment_MembersInjector
    implements MembersInjector<AddFriendFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public AddFriendFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    // With assertions enabled, a missing provider fails here at construction.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<AddFriendFragment> create(Provider<LooopService> mLooopServiceProvider) {
      return new AddFriendFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(AddFriendFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each call, so each injected instance gets whatever it returns at
    // that moment.
    instance.mLooopService = mLooopServiceProvider.get();
  }

  /**
   * This static form sets the field without checking the instance for null.
   */
  public static void injectMLooopService(AddFriendFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
