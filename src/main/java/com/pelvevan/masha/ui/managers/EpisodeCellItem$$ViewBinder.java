/*
 * Looks up indexView and nameView in the bound view and stores them on the cell. findRequiredView
 * fails if either id is missing, and unbind clears both fields so the cell no longer holds the
 * views.
 */
package com.pelvevan.masha.ui.managers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvevan.masha.R;

public class EpisodeCellItem$$ViewBinder<T extends EpisodeCellItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexView, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.indexView, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.nameView, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.nameView, "field 'nameView'");
  }

  @Override
  public void unbind(T target) {
    target.indexView = null;
    target.nameView = null;
  }
}
