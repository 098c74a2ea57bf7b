/*
 * Each get first resolves the HTTP client and then the JSON mapper from their providers, passes
 * both to ApiModule.providePelveVanApi, and rejects a null result. This class caches nothing, so
 * any single-instance scoping lives outside it.
 */
package com.pelvevan.masha.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory that builds the API client from the module, using the HTTP client and the JSON
 * mapper.
 */
public final class ApiModule_ProvidePelveVanApiFactory implements Factory<PelveVanApi> {
  private final ApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  public ApiModule_ProvidePelveVanApiFactory(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // These asserts fire only with Java assertions enabled; without them a null argument shows up
    // as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public PelveVanApi get() {
    // The argument order matches the module method: the client first, the mapper second.
    return Preconditions.checkNotNull(
        module.providePelveVanApi(okHttpClientProvider.get(), objectMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PelveVanApi> create(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ApiModule_ProvidePelveVanApiFactory(
        module, okHttpClientProvider, objectMapperProvider);
  }
}
