/*
 * Dagger members injector that sets PurchaseFragment's bus field from a provider, either through
 * injectMembers on an instance or through the static injectBus helper.
 */
package com.pelvevan.masha.ui.purchase;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<Bus> busProvider;

  public PurchaseFragment_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<PurchaseFragment> create(Provider<Bus> busProvider) {
    return new PurchaseFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {
    // A null fragment fails here with a NullPointerException instead of leaving its bus unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(PurchaseFragment instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
