/*
 * Fills a ForgotPasswordFragment's mLooopService field from a Provider held by this injector.
 * create and the constructor only store the provider. Each call of injectMembers or of the static
 * injectMLooopService asks the provider again, so whether the fragments share one service depends
 * on that provider.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector
    implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public ForgotPasswordFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new ForgotPasswordFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // A null instance is turned away here, while the static helper below assigns without this
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      ForgotPasswordFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
