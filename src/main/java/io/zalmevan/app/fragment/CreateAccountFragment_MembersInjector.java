/*
 * Supplies CreateAccountFragment's service field from a Dagger provider. The constructor or create
 * stores the provider. injectMembers rejects a null fragment and asks the provider for a value on
 * each call. injectMLooopService sets the field from whatever provider it is given, with no null
 * check on the fragment.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class CreateAccountFragment_MembersInjector
    implements MembersInjector<CreateAccountFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public CreateAccountFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {
    // The assert checks only when JVM assertions are enabled; a null provider otherwise fails
    // later, at get.
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<CreateAccountFragment> create(
      Provider<LooopService> mLooopServiceProvider) {
    return new CreateAccountFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  public static void injectMLooopService(
      CreateAccountFragment instance, Provider<LooopService> mLooopServiceProvider) {
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
