/*
 * Wires a SeriesFragment's layout to its fields and handlers. bind looks up each view by id in the
 * source, stores it in the matching field and attaches listeners that call the fragment's handler
 * methods; unbind clears the stored fields again. Each lookup or cast fails with the quoted
 * description in its message when a view is missing or has the wrong type, so the layout must
 * contain every id used here. bind has to run after the layout is inflated and before the fragment
 * touches any of these fields.
 */
package com.pelvevan.masha.ui.series;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class SeriesFragment$$ViewBinder<T extends com.pelvevan.masha.ui.series.SeriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup; each listener below captures target and not this
    // variable, so reassigning it later does not change what the listeners call.
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.take_all, "field 'takeAllBtn' and method 'takeAll'");
    target.takeAllBtn = finder.castView(view, R.id.take_all, "field 'takeAllBtn'");
    // ButterKnife's debouncing listener drops extra clicks that arrive before it re-enables
    // itself, on top of the fragment's own click-time check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAll();
      }
    });
    view = finder.findRequiredView(source, R.id.take_all_icon, "field 'takeAllIcon'");
    target.takeAllIcon = finder.castView(view, R.id.take_all_icon, "field 'takeAllIcon'");
    view = finder.findRequiredView(source, R.id.episodes_switcher, "field 'episodesSwitcher'");
    target.episodesSwitcher = finder.castView(view, R.id.episodes_switcher, "field 'episodesSwitcher'");
    view = finder.findRequiredView(source, R.id.episodes_large, "field 'largeEpisodesView'");
    target.largeEpisodesView = finder.castView(view, R.id.episodes_large, "field 'largeEpisodesView'");
    view = finder.findRequiredView(source, R.id.episodes_mini, "field 'miniEpisodesView'");
    target.miniEpisodesView = finder.castView(view, R.id.episodes_mini, "field 'miniEpisodesView'");
    view = finder.findRequiredView(source, R.id.zoom_buttons, "field 'zoomButtonsSwitcher'");
    target.zoomButtonsSwitcher = finder.castView(view, R.id.zoom_buttons, "field 'zoomButtonsSwitcher'");
    // The one lookup serves both the field and the selection listener, so the stored spinner and
    // the listened-to view are the same object.
    view = finder.findRequiredView(source, R.id.seasons, "field 'seasonsSpinner' and method 'onSeasonSelected'");
    target.seasonsSpinner = finder.castView(view, R.id.seasons, "field 'seasonsSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position is passed on; the fragment maps it to a season itself.
        target.onSeasonSelected(p2);
      }

      // A cleared selection is not reported to the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tales, "field 'talesButton' and method 'tales'");
    target.talesButton = finder.castView(view, R.id.tales, "field 'talesButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tales();
      }
    });
    view = finder.findRequiredView(source, R.id.horrors, "field 'horrorButton' and method 'horrors'");
    target.horrorButton = finder.castView(view, R.id.horrors, "field 'horrorButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.horrors();
      }
    });
    view = finder.findRequiredView(source, R.id.masha_up, "field 'mashaUpButton' and method 'masha'");
    target.mashaUpButton = finder.castView(view, R.id.masha_up, "field 'mashaUpButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.masha();
      }
    });
    // Both masha buttons call the same masha handler, so either one switches to the same series.
    view = finder.findRequiredView(source, R.id.masha_down, "field 'mashaDownButton' and method 'masha'");
    target.mashaDownButton = finder.castView(view, R.id.masha_down, "field 'mashaDownButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.masha();
      }
    });
    // The zoom and info views get only a click handler and no field, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.zoom_in, "method 'zoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn();
      }
    });
    view = finder.findRequiredView(source, R.id.zoom_out, "method 'zoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut();
      }
    });
    view = finder.findRequiredView(source, R.id.info, "method 'info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null here; the listeners set in bind stay attached to the views.
    target.contentView = null;
    target.takeAllBtn = null;
    target.takeAllIcon = null;
    target.episodesSwitcher = null;
    target.largeEpisodesView = null;
    target.miniEpisodesView = null;
    target.zoomButtonsSwitcher = null;
    target.seasonsSpinner = null;
    target.talesButton = null;
    target.horrorButton = null;
    target.mashaUpButton = null;
    target.mashaDownButton = null;
  }
}
