/*
 * Builds the launch-number preference on demand. get() pulls an RxSharedPreferences from its
 * provider and passes it to the module's provideLaunchNumberPref. The result is null-checked, so a
 * module method that returns null fails here with a NullPointerException carrying the quoted
 * message, rather than reaching an injection site.
 */
package com.pelvevan.masha.preference;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideLaunchNumberPrefFactory
    implements Factory<Preference<Integer>> {
  private final PreferenceModule module;
  private final Provider<RxSharedPreferences> rxPrefsProvider;

  public PreferenceModule_ProvideLaunchNumberPrefFactory(
      PreferenceModule module, Provider<RxSharedPreferences> rxPrefsProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null argument is stored
    // and fails later, on the first get().
    assert module != null;
    this.module = module;
    assert rxPrefsProvider != null;
    this.rxPrefsProvider = rxPrefsProvider;
  }

  @Override
  public Preference<Integer> get() {
    // The provider is asked anew on each call. Any sharing of the result comes from how that
    // provider and this factory are scoped.
    return Preconditions.checkNotNull(
        module.provideLaunchNumberPref(rxPrefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Integer>> create(
      PreferenceModule module, Provider<RxSharedPreferences> rxPrefsProvider) {
    return new PreferenceModule_ProvideLaunchNumberPrefFactory(module, rxPrefsProvider);
  }
}
