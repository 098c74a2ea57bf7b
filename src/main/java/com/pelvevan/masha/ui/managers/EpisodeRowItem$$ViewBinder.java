/*
 * Stores the firstCell and secondCell views found in the row on its fields; findRequiredView fails
 * if either id is missing. unbind sets both fields back to null.
 */
package com.pelvevan.masha.ui.managers;

import android.view.View;

import butterknife.ButterKnife;

import com.pelvevan.masha.R;

public class EpisodeRowItem$$ViewBinder<T extends EpisodeRowItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firstCell, "field 'firstCell'");
    target.firstCell = finder.castView(view, R.id.firstCell, "field 'firstCell'");
    view = finder.findRequiredView(source, R.id.secondCell, "field 'secondCell'");
    target.secondCell = finder.castView(view, R.id.secondCell, "field 'secondCell'");
  }

  @Override
  public void unbind(T target) {
    target.firstCell = null;
    target.secondCell = null;
  }
}
