/*
 * Dagger members injector that fills VoteFragment's votedPref field with the Boolean preference
 * taken from the provider given at construction. create builds one of these, while injectVotedPref
 * sets the same field straight from a provider without needing an injector instance.
 */
package com.pelvevan.masha.ui.vote;

import com.f2prateek.rx.preferences.Preference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoteFragment_MembersInjector implements MembersInjector<VoteFragment> {
  private final Provider<Preference<Boolean>> votedPrefProvider;

  public VoteFragment_MembersInjector(Provider<Preference<Boolean>> votedPrefProvider) {
    assert votedPrefProvider != null;
    this.votedPrefProvider = votedPrefProvider;
  }

  @Override
  public void injectMembers(VoteFragment instance) {
    // A null fragment fails here with a clear message instead of at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.votedPref = votedPrefProvider.get();
  }

  public static MembersInjector<VoteFragment> create(
      Provider<Preference<Boolean>> votedPrefProvider) {
    return new VoteFragment_MembersInjector(votedPrefProvider);
  }

  public static void injectVotedPref(
      VoteFragment instance, Provider<Preference<Boolean>> votedPrefProvider) {
    instance.votedPref = votedPrefProvider.get();
  }
}
