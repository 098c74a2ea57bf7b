/*
 * Immutable event carrying a single Item, set once by the constructor.
 */
package com.pelvevan.masha.event;

import com.pelvevan.masha.api.response.entity.Item;

public class BuyEvent {

  public final Item item;

  public BuyEvent(Item item) {
    this.item = item;
  }
}
