/*
 * Supplies an InfoFragment with its event bus and API client. injectMembers rejects a null
 * instance and then assigns both fields from their providers, bus first. The static injectBus and
 * injectPelveVanApi each set one field without the null check.
 */
package com.pelvevan.masha.ui.info;

import com.pelvevan.masha.api.PelveVanApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoFragment_MembersInjector implements MembersInjector<InfoFragment> {
  private final Provider<Bus> busProvider;
  private final Provider<PelveVanApi> pelveVanApiProvider;

  public InfoFragment_MembersInjector(Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert pelveVanApiProvider != null;
    this.pelveVanApiProvider = pelveVanApiProvider;
  }

  public static MembersInjector<InfoFragment> create(Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {
      return new InfoFragment_MembersInjector(busProvider, pelveVanApiProvider);
  }

  @Override
  public void injectMembers(InfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.pelveVanApi = pelveVanApiProvider.get();
  }

  public static void injectBus(InfoFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectPelveVanApi(InfoFragment instance, Provider<PelveVanApi> pelveVanApiProvider) {
    instance.pelveVanApi = pelveVanApiProvider.get();
  }
}
