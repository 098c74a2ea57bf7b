/*
 * Immutable event carrying an episode, a list of episodes and an int index, kept exactly as given
 * without any check that they agree.
 */
package com.pelvevan.masha.event;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class WatchEpisodeEvent {

  public final Item episode;

  public final List<Item> allEpisodes;

  public final int index;

  public WatchEpisodeEvent(Item episode, List<Item> allEpisodes, int index) {
    this.episode = episode;
    this.allEpisodes = allEpisodes;
    this.index = index;
  }

}
