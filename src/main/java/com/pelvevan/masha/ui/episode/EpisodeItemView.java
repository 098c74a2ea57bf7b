/*
 * The contract for a view that shows one episode and reports user actions through a callback with
 * no arguments.
 */
package com.pelvevan.masha.ui.episode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelvevan.masha.api.response.entity.Item;

public interface EpisodeItemView {

  void setCallback(@Nullable Callback callback);

  void bindTo(@NonNull Item item);

  interface Callback {

    void watch();

    void reload();

    void onTouch();

    void buy();

    void download();
  }
}
