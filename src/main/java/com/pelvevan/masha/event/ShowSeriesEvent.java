package com.pelvevan.masha.event;

import android.support.annotation.NonNull;

import com.pelvevan.masha.data.Series;

/**
 * Event used to request navigation to a specific series detail screen.
 * Carries the series identifier that should be displayed.
 */
public class ShowSeriesEvent {

  /**
   * Identifier of the series which details should be shown.
   */
  public final Series.Id seriesId;

  /**
   * Series id must not be null; receivers read it directly to pick the series to show.
   */
  public ShowSeriesEvent(@NonNull Series.Id seriesId) {
    this.seriesId = seriesId;
  }
}
