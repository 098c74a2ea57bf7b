/*
 * Builds the RxSharedPreferences wrapper on demand. get() takes a SharedPreferences from its
 * provider and hands it to the module's provideRxSharedPreferences. A null result is turned into a
 * NullPointerException here, so the two preference factories that consume this wrapper never
 * receive null.
 */
package com.pelvevan.masha.preference;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideRxSharedPreferencesFactory
    implements Factory<RxSharedPreferences> {
  private final PreferenceModule module;
  private final Provider<SharedPreferences> prefsProvider;

  public PreferenceModule_ProvideRxSharedPreferencesFactory(
      PreferenceModule module, Provider<SharedPreferences> prefsProvider) {
    // These asserts are active only when assertions are enabled. Without them a null module or
    // provider is accepted and only breaks inside get().
    assert module != null;
    this.module = module;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // The provider is called before the module method, so a failure in opening the preferences
    // surfaces from this call.
    return Preconditions.checkNotNull(
        module.provideRxSharedPreferences(prefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxSharedPreferences> create(
        PreferenceModule module, Provider<SharedPreferences> prefsProvider) {
    return new PreferenceModule_ProvideRxSharedPreferencesFactory(module, prefsProvider);
  }
}
