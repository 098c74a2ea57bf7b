/*
 * Dagger factory that calls AppModule.provideGoogleApiClient on every get. Reuse of one instance
 * comes from the ScopedProvider wrapping it in DaggerAppComponent, not from this class.
 */
package com.pelvevan.masha;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGoogleApiClientFactory implements Factory<GoogleApiClient> {
  private final AppModule module;

  public AppModule_ProvideGoogleApiClientFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleApiClient get() {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of reaching the injected field.
    return Preconditions.checkNotNull(
        module.provideGoogleApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiClient> create(AppModule module) {
    return new AppModule_ProvideGoogleApiClientFactory(module);
  }
}
