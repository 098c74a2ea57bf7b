/*
 * ButterKnife view binder for PurchaseFragment. bind finds the required views in source and stores
 * five of them in target fields. It attaches debounced click listeners that call target's close,
 * buySeason, buyEpisode and buyAll, and unbind clears the stored fields.
 */
package com.pelvevan.masha.ui.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class PurchaseFragment$$ViewBinder<T extends PurchaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.episode, "field 'episodeView'");
    target.episodeView = finder.castView(view, R.id.episode, "field 'episodeView'");
    // One looked-up view receives both the field assignment and the click listener, so seasonBtn
    // and its click handler always refer to the same view.
    view = finder.findRequiredView(source, R.id.buy_season, "field 'seasonBtn' and method 'buySeason'");
    target.seasonBtn = finder.castView(view, R.id.buy_season, "field 'seasonBtn'");
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so a quick
    // double tap posts one purchase event rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buySeason();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_episode, "field 'episodeBtn' and method 'buyEpisode'");
    target.episodeBtn = finder.castView(view, R.id.buy_episode, "field 'episodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyEpisode();
      }
    });
    view = finder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.loader = finder.castView(view, R.id.loader, "field 'loader'");
    view = finder.findRequiredView(source, R.id.controlbar, "field 'controlbar'");
    target.controlbar = finder.castView(view, R.id.controlbar, "field 'controlbar'");
    // The close and buy_all views are looked up only to attach listeners and are not stored, so
    // unbind has no field to clear for them.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_all, "method 'buyAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyAll();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.episodeView = null;
    target.seasonBtn = null;
    target.episodeBtn = null;
    target.loader = null;
    target.controlbar = null;
  }
}
