/*
 * Each get resolves the Application from its provider and passes it to
 * PreferenceModule.provideSharedPreferences. It returns that result, or throws a
 * NullPointerException with the message shown when it is null. The factory holds no instance of
 * its own; create is a static shorthand for the constructor.
 */
package com.pelvevan.masha.preference;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Opens the app's one preferences file through the application the provider yields.
 */
public final class PreferenceModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final PreferenceModule module;
  private final Provider<Application> applicationProvider;

  public PreferenceModule_ProvideSharedPreferencesFactory(
      PreferenceModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    // Checked only with Java assertions on; otherwise a null provider fails at its first get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      PreferenceModule module, Provider<Application> applicationProvider) {
    return new PreferenceModule_ProvideSharedPreferencesFactory(module, applicationProvider);
  }
}
