/*
 * Binds a click on action_button to seePlaylist through a debouncing listener, after the base
 * binder runs. unbind only calls the base, as this class holds no view fields.
 */
package com.pelvevan.masha.ui.managers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment> extends BaseManager$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.action_button, "method 'seePlaylist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.seePlaylist();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
