/*
 * Posted by DownloadService with the episode id when the URL lookup or file download fails.
 */
package com.pelvevan.masha.event;

public class DownloadFailed {

  public final int episodeId;

  public DownloadFailed(int episodeId) {
    this.episodeId = episodeId;
  }
}
