/*
 * Gives a PeopleFragment its AppPreferences by copying the result of the stored Provider into
 * mPreferences. create wraps the constructor. injectMembers and the static injectMPreferences both
 * ask the provider each time they run, so the provider decides whether fragments share one
 * preferences object.
 */
package io.zalmevan.app.fragment;

import dagger.MembersInjector;

import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Provider;

public final class PeopleFragment_MembersInjector
    implements MembersInjector<PeopleFragment> {
  private final Provider<AppPreferences> mPreferencesProvider;

  public PeopleFragment_MembersInjector(Provider<AppPreferences> mPreferencesProvider) {
    assert mPreferencesProvider != null;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<PeopleFragment> create(
      Provider<AppPreferences> mPreferencesProvider) {
    return new PeopleFragment_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(PeopleFragment instance) {
    // A null instance throws here, while the static helper below skips this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static void injectMPreferences(
      PeopleFragment instance, Provider<AppPreferences> mPreferencesProvider) {
    instance.mPreferences = mPreferencesProvider.get();
  }
}
