/*
 * Fills ContentFragment's bus field from a Provider, calling the provider's get on each injection.
 */
package com.pelvevan.masha.ui.managers;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentFragment_MembersInjector implements MembersInjector<ContentFragment> {
  private final Provider<Bus> busProvider;

  public ContentFragment_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<ContentFragment> create(Provider<Bus> busProvider) {  
      return new ContentFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(ContentFragment instance) {  
    // injectMembers rejects a null fragment with a NullPointerException; the static injectBus
    // makes no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(ContentFragment instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
