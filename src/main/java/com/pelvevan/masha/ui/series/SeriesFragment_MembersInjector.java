/*
 * Fills the bus field of a SeriesFragment from a Dagger Provider, through either injectMembers or
 * the static injectBus. The provider is fixed at construction, and each injection calls get()
 * again, so the Provider decides whether fragments share one Bus.
 */
package com.pelvevan.masha.ui.series;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeriesFragment_MembersInjector implements MembersInjector<SeriesFragment> {
  private final Provider<Bus> busProvider;

  public SeriesFragment_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SeriesFragment> create(Provider<Bus> busProvider) {  
      return new SeriesFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(SeriesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(SeriesFragment instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
