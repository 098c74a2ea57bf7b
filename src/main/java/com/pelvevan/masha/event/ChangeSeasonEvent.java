/*
 * Immutable event that carries one Season value, fixed at construction time.
 */
package com.pelvevan.masha.event;

import com.pelvevan.masha.data.Season;

public class ChangeSeasonEvent {

  public final Season season;

  public ChangeSeasonEvent(Season season) {
    this.season = season;
  }
}
