/*
 * Assigns a LoginFragment its LooopService from the Provider passed in at construction. create is
 * a static factory for the same object. injectMembers and the static injectMLooopService both call
 * the provider's get on each use, so repeated injections see whatever that provider returns.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector
    implements MembersInjector<LoginFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public LoginFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new LoginFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null instance throws instead of failing later inside the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      LoginFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
