package com.pelvevan.masha.event;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class DeleteCompletedEvent {

  /**
   * List of episodes that were deleted.
   */
  public final List<Item> episodes;

  /**
   * The list is stored as given, so later changes by the sender show through.
   */
  public DeleteCompletedEvent(List<Item> episodes) {
    this.episodes = episodes;
  }
}
