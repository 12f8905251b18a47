/*
 * Supplies a FriendsFragment with its LooopService by reading the stored Provider. injectMembers
 * does this for a whole instance, and the static injectMLooopService sets the one field directly.
 * Both ask the provider anew on every call, so sharing of the service is decided by the provider.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class FriendsFragment_MembersInjector
    implements MembersInjector<FriendsFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public FriendsFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<FriendsFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new FriendsFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    // Fails early on a null fragment rather than leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      FriendsFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
