/*
 * Dagger members injector that fills DownloadService's bus and pelveVanApi fields from two
 * providers; injectMembers sets both, while the static inject methods each set a single field.
 */
package com.pelvevan.masha.network;

import com.pelvevan.masha.api.PelveVanApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector
    implements MembersInjector<DownloadService> {
  private final Provider<Bus> busProvider;
  private final Provider<PelveVanApi> pelveVanApiProvider;

  public DownloadService_MembersInjector(
      Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
    assert pelveVanApiProvider != null;
    this.pelveVanApiProvider = pelveVanApiProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<Bus> busProvider, Provider<PelveVanApi> pelveVanApiProvider) {
    return new DownloadService_MembersInjector(busProvider, pelveVanApiProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    // A null target fails with a NullPointerException before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
    instance.pelveVanApi = pelveVanApiProvider.get();
  }

  /**
   * Sets only the bus field, taking a value from the provider on each call.
   */
  public static void injectBus(DownloadService instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectPelveVanApi(
      DownloadService instance, Provider<PelveVanApi> pelveVanApiProvider) {
    instance.pelveVanApi = pelveVanApiProvider.get();
  }
}
