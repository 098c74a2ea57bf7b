/*
 * Fills a TakeAllFragment's bus and pelveVanApi fields from two Dagger Providers that are fixed at
 * construction. injectMembers sets both fields after rejecting a null fragment, while injectBus
 * and injectPelveVanApi each set one field. Every call asks its Provider again through get().
 */
package com.pelvevan.masha.ui.takeall;

import com.pelvevan.masha.api.PelveVanApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TakeAllFragment_MembersInjector implements MembersInjector<TakeAllFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<PelveVanApi> pelveVanApiProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails at the first injection.
   */
  public TakeAllFragment_MembersInjector(Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
    assert pelveVanApiProvider != null;
    this.pelveVanApiProvider = pelveVanApiProvider;
  }

  public static MembersInjector<TakeAllFragment> create(Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {  
      return new TakeAllFragment_MembersInjector(busProvider, pelveVanApiProvider);
  }

  @Override
  public void injectMembers(TakeAllFragment instance) {  
    // Only injectMembers rejects a null fragment; the static helpers do not check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.pelveVanApi = pelveVanApiProvider.get();
  }

  public static void injectBus(TakeAllFragment instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }

  public static void injectPelveVanApi(TakeAllFragment instance, Provider<PelveVanApi> pelveVanApiProvider) {  
    instance.pelveVanApi = pelveVanApiProvider.get();
  }
}
