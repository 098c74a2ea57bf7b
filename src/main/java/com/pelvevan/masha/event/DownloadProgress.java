/*
 * Carries an episode id and a whole-percent download progress value, posted by DownloadService.
 */
package com.pelvevan.masha.event;

public class DownloadProgress {

  public final int episodeId;

  public final int progress;

  public DownloadProgress(int episodeId, int progress) {
    this.episodeId = episodeId;
    this.progress = progress;
  }
}
