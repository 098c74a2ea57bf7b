/*
 * Fills the bus field of an InfoEmptyFragment from a Provider. injectMembers rejects a null
 * fragment with NullPointerException, then fetches a bus on each call. injectBus does the same
 * assignment without the null check, and create is a factory equivalent to the constructor.
 */
package com.pelvevan.masha.ui.infoempty;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoEmptyFragment_MembersInjector implements MembersInjector<InfoEmptyFragment> {
    public InfoEmptyFragment_MembersInjector(Provider<Bus> busProvider) {
        assert busProvider != null;
        this.busProvider = busProvider;
    }
  
    public static MembersInjector<InfoEmptyFragment> create(Provider<Bus> busProvider) {
        return new InfoEmptyFragment_MembersInjector(busProvider);
    }

    private final Provider<Bus> busProvider;
    @Override
    public void injectMembers(InfoEmptyFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bus = busProvider.get();
    }

    public static void injectBus(InfoEmptyFragment instance, Provider<Bus> busProvider) {
        instance.bus = busProvider.get();
    }
}
