/*
 * Sets AdvertisementFragment's bus field from a Provider. injectMembers rejects a null fragment,
 * then assigns busProvider.get(). The static injectBus makes the same assignment without the null
 * check, and each call asks the provider again.
 */
package com.pelvevan.masha.ui.advertisement;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementFragment_MembersInjector
    implements MembersInjector<AdvertisementFragment> {
  private final Provider<Bus> busProvider;

  public AdvertisementFragment_MembersInjector(Provider<Bus> busProvider) {
    // The assert only runs with assertions enabled. Otherwise a null provider fails on the first
    // injection.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<AdvertisementFragment> create(Provider<Bus> busProvider) {
    return new AdvertisementFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(AdvertisementFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(AdvertisementFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
