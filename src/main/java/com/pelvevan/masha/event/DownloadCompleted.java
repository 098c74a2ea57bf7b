/*
 * Posted by DownloadService with the episode id once the episode file is in place.
 */
package com.pelvevan.masha.event;

public class DownloadCompleted {

  public final int episodeId;

  public DownloadCompleted(int episodeId) {
    this.episodeId = episodeId;
  }
}
