/*
 * Supplies an ExitFragment with its event bus. injectMembers rejects a null instance and then
 * fills the bus field from the provider. The static injectBus makes the same assignment without
 * the null check.
 */
package com.pelvevan.masha.ui.exit;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExitFragment_MembersInjector implements MembersInjector<ExitFragment> {
  private final Provider<Bus> busProvider;

  public ExitFragment_MembersInjector(Provider<Bus> busProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<ExitFragment> create(Provider<Bus> busProvider) {
      return new ExitFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(ExitFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(ExitFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
