/*
 * Dagger members injector that fills PlayerFragment's pelveVanApi and bus fields from two
 * providers. injectMembers sets both fields in one call, while the static helpers each set a
 * single field from a provider passed in.
 */
package com.pelvevan.masha.ui.player;

import com.pelvevan.masha.api.PelveVanApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<PelveVanApi> pelveVanApiProvider;
  private final Provider<Bus> busProvider;

  public PlayerFragment_MembersInjector(Provider<PelveVanApi> pelveVanApiProvider,
      Provider<Bus> busProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at its first get().
    assert pelveVanApiProvider != null;
    this.pelveVanApiProvider = pelveVanApiProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<PlayerFragment> create(
      Provider<PelveVanApi> pelveVanApiProvider, Provider<Bus> busProvider) {
    return new PlayerFragment_MembersInjector(pelveVanApiProvider, busProvider);
  }

  @Override
  public void injectMembers(PlayerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() afresh, so whether the fragment receives a shared or a new
    // instance depends on how the provider is bound.
    instance.pelveVanApi = pelveVanApiProvider.get();
    instance.bus = busProvider.get();
  }

  public static void injectPelveVanApi(
      PlayerFragment instance, Provider<PelveVanApi> pelveVanApiProvider) {
    instance.pelveVanApi = pelveVanApiProvider.get();
  }

  public static void injectBus(PlayerFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
