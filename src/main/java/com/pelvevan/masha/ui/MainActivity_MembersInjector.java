/*
 * Fills MainActivity's five injectable fields from providers handed in at construction: the event
 * bus, the Google API client, PelveVanApi, the voted preference and the launch-number preference.
 * injectMembers rejects a null target, then sets all five in one pass. Each static inject method
 * sets a single field from the provider it is given. Every assignment calls its provider again, so
 * whether the activity shares objects with other classes depends on how those providers are
 * scoped.
 */
package com.pelvevan.masha.ui;

import com.pelvevan.masha.api.PelveVanApi;
import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Bus> busProvider;
  private final Provider<GoogleApiClient> googleApiClientProvider;
  private final Provider<PelveVanApi> pelveVanApiProvider;
  /**
   * The two Preference providers differ only in type parameter. The Boolean one feeds votedPref
   * and the Integer one feeds launchNumberPref, matching the module's voted and launch-number
   * bindings.
   */
  private final Provider<Preference<Boolean>> votedPrefProvider;
  private final Provider<Preference<Integer>> launchNumberPrefProvider;

  public MainActivity_MembersInjector(
      Provider<Bus> busProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<PelveVanApi> pelveVanApiProvider,
      Provider<Preference<Boolean>> votedPrefProvider,
      Provider<Preference<Integer>> launchNumberPrefProvider) {
    // The asserts only fire with assertions enabled. Otherwise a null provider is stored and fails
    // on the first injectMembers call.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
    assert pelveVanApiProvider != null;
    this.pelveVanApiProvider = pelveVanApiProvider;
    assert votedPrefProvider != null;
    this.votedPrefProvider = votedPrefProvider;
    assert launchNumberPrefProvider != null;
    this.launchNumberPrefProvider = launchNumberPrefProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<Bus> busProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<PelveVanApi> pelveVanApiProvider,
      Provider<Preference<Boolean>> votedPrefProvider,
      Provider<Preference<Integer>> launchNumberPrefProvider) {
    return new MainActivity_MembersInjector(
        busProvider,
        googleApiClientProvider,
        pelveVanApiProvider,
        votedPrefProvider,
        launchNumberPrefProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The null check comes before any provider is called, so no provider runs for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. If a provider throws, the fields already assigned keep their
    // new values and the remaining ones keep their old values.
    instance.bus = busProvider.get();
    instance.googleApiClient = googleApiClientProvider.get();
    instance.pelveVanApi = pelveVanApiProvider.get();
    instance.votedPref = votedPrefProvider.get();
    instance.launchNumberPref = launchNumberPrefProvider.get();
  }

  /**
   * The static injectors do no null check. Under Java's assignment rules, a null instance throws
   * NullPointerException only after the provider has already been called.
   */
  public static void injectBus(MainActivity instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }

  public static void injectGoogleApiClient(
      MainActivity instance, Provider<GoogleApiClient> googleApiClientProvider) {
    instance.googleApiClient = googleApiClientProvider.get();
  }

  public static void injectPelveVanApi(
      MainActivity instance, Provider<PelveVanApi> pelveVanApiProvider) {
    instance.pelveVanApi = pelveVanApiProvider.get();
  }

  public static void injectVotedPref(
      MainActivity instance, Provider<Preference<Boolean>> votedPrefProvider) {
    instance.votedPref = votedPrefProvider.get();
  }

  public static void injectLaunchNumberPref(
      MainActivity instance, Provider<Preference<Integer>> launchNumberPrefProvider) {
    instance.launchNumberPref = launchNumberPrefProvider.get();
  }
}
