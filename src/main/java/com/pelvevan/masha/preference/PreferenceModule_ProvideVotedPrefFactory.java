/*
 * Builds the voted-flag preference on demand. get() obtains the RxSharedPreferences from its
 * provider and calls the module's provideVotedPref with it. A null result is rejected with a
 * NullPointerException carrying the quoted message.
 */
package com.pelvevan.masha.preference;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideVotedPrefFactory implements Factory<Preference<Boolean>> {
  private final PreferenceModule module;
  private final Provider<RxSharedPreferences> rxPrefsProvider;

  public PreferenceModule_ProvideVotedPrefFactory(
      PreferenceModule module, Provider<RxSharedPreferences> rxPrefsProvider) {
    // These checks vanish when assertions are disabled, so a null here only shows up as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert rxPrefsProvider != null;
    this.rxPrefsProvider = rxPrefsProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // The Boolean default of false comes from the module method, not from this factory.
    return Preconditions.checkNotNull(
        module.provideVotedPref(rxPrefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Boolean>> create(
      PreferenceModule module, Provider<RxSharedPreferences> rxPrefsProvider) {
    return new PreferenceModule_ProvideVotedPrefFactory(module, rxPrefsProvider);
  }
}
