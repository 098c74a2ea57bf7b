/*
 * Wires the fragment's action_button so a click calls deleteEpisodes, after the base binder has
 * bound what BaseManager needs. Unbinding only delegates to the base, since this class keeps no
 * view fields of its own.
 */
package com.pelvevan.masha.ui.managers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class ContentFragment$$ViewBinder<T extends ContentFragment> extends BaseManager$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.action_button, "method 'deleteEpisodes'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // just handled, so a quick double tap does not run deleteEpisodes twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.deleteEpisodes();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
