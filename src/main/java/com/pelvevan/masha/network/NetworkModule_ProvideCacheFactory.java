/*
 * The application is read from its provider on each get and handed to NetworkModule.provideCache,
 * which creates a Cache in an "http" subdirectory limited by CACHE_SIZE. A null result is rejected
 * with a NullPointerException. create builds the same factory from a module and a provider.
 */
package com.pelvevan.masha.network;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Dagger factory that builds the HTTP cache from the module, placed in the application's cache
 * directory.
 */
public final class NetworkModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetworkModule module;
  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideCacheFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideCacheFactory(module, applicationProvider);
  }
}
