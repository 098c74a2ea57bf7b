package com.pelvevan.masha.event;

/**
 * An error to show to the user; the message may be null when it came from an exception without
 * one.
 */
public class ErrorEvent {

  public final String message;

  /**
   * Kept as given; null is not replaced.
   */
  public ErrorEvent(String message) {
    this.message = message;
  }
}
