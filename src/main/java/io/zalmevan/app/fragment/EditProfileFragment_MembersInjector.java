/*
 * Fills EditProfileFragment's LooopService field from a Provider; the fragment starts this from
 * onCreate through its component. Each injectMembers call asks the provider again, so whether
 * fragments share one service depends on the provider. A null fragment is rejected with a
 * NullPointerException.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.api.LooopService;

import javax.inject.Provider;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<LooopService> mLooopServiceProvider;

  public EditProfileFragment_MembersInjector(Provider<LooopService> mLooopServiceProvider) {  
    assert mLooopServiceProvider != null;
    this.mLooopServiceProvider = mLooopServiceProvider;
  }

  public static MembersInjector<EditProfileFragment> create(Provider<LooopService> mLooopServiceProvider) {  
      return new EditProfileFragment_MembersInjector(mLooopServiceProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLooopService = mLooopServiceProvider.get();
  }

  /**
   * Static form that sets the same field without the null check.
   */
  public static void injectMLooopService(EditProfileFragment instance, Provider<LooopService> mLooopServiceProvider) {  
    instance.mLooopService = mLooopServiceProvider.get();
  }
}
