/*
 * Immutable event carrying an Item that the constructor allows to be null, so receivers must check
 * it before use.
 */
package com.pelvevan.masha.event;

import android.support.annotation.Nullable;

import com.pelvevan.masha.api.response.entity.Item;

public class PurchaseCompletedEvent {

  public final Item item;

  public PurchaseCompletedEvent(@Nullable Item item) {
    this.item = item;
  }

}
