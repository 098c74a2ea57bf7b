/*
 * Wraps AppModule.provideObjectMapper as a Factory: each get asks the module again and rejects a
 * null result with a NullPointerException.
 */
package com.pelvevan.masha;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final AppModule module;

  public AppModule_ProvideObjectMapperFactory(AppModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails later, inside
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return Preconditions.checkNotNull(
        module.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(AppModule module) {
    return new AppModule_ProvideObjectMapperFactory(module);
  }
}
