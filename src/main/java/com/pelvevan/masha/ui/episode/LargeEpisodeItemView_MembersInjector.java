/*
 * Sets the bus field of a LargeEpisodeItemView from a Provider, taking a fresh value from the
 * provider on each injection. injectMembers rejects a null instance. The static injectBus does the
 * same assignment with no null check.
 */
package com.pelvevan.masha.ui.episode;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LargeEpisodeItemView_MembersInjector implements MembersInjector<LargeEpisodeItemView> {
  private final Provider<Bus> busProvider;
  public LargeEpisodeItemView_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<LargeEpisodeItemView> create(Provider<Bus> busProvider) {  
      return new LargeEpisodeItemView_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(LargeEpisodeItemView instance) {  
    // A null view fails here with a clear message instead of later at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  /**
   * Needs a non-null instance; unlike injectMembers, a null one throws only at the assignment.
   */
  public static void injectBus(LargeEpisodeItemView instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
