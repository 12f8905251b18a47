/*
 * Fills FollowingFragment's LooopService field from a Provider. Each injectMembers call asks the
 * provider again, so whether fragments share one service depends on the provider. A null fragment
 * is rejected with a NullPointerException. The static injectMLooopService sets the same field
 * without that check.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class FollowingFragment_MembersInjector implements MembersInjector<FollowingFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public FollowingFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {  
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<FollowingFragment> create(Provider<LooopService> mLooopServiceProvider) {  
      return new FollowingFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(FollowingFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(FollowingFragment instance, Provider<LooopService> mLooopServiceProvider) {  
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
