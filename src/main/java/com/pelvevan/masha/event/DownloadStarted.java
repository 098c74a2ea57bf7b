/*
 * Posted by DownloadService when an episode id enters the download queue.
 */
package com.pelvevan.masha.event;

public class DownloadStarted {

  public final int episodeId;

  public DownloadStarted(int episodeId) {
    this.episodeId = episodeId;
  }
}
