/*
 * Wires LargeEpisodeItemView to its inflated layout. bind() looks up each required view by id,
 * stores the bound ones in the target's fields and attaches listeners that call the target's
 * action methods. unbind() nulls the same nine fields but leaves the listeners on the views. The
 * description strings name the field or method involved in the lookup's error message.
 */
package com.pelvevan.masha.ui.episode;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class LargeEpisodeItemView$$ViewBinder<T extends LargeEpisodeItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails if the id is absent, so the layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.image_pager, "field 'imagePager' and method 'onTouch'");
    target.imagePager = finder.castView(view, R.id.image_pager, "field 'imagePager'");
    // Touch on the image pager is passed on, and target.onTouch returns false, so the pager still
    // gets the event and can swipe.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.number, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.number, "field 'numberView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    // The watch button is both a field and the source of two actions: a tap watches, and a long
    // press reloads.
    view = finder.findRequiredView(source, R.id.watch, "field 'watchBtn', method 'watch', and method 'reload'");
    target.watchBtn = finder.castView(view, R.id.watch, "field 'watchBtn'");
    // The debouncing listener drops a repeat tap that lands before the previous one has finished
    // dispatching, so watch is not fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watch();
      }
    });
    // reload returns true, which consumes the long press, so no ordinary click (watch) follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.watch_free_buy, "field 'freeBuyView'");
    target.freeBuyView = finder.castView(view, R.id.watch_free_buy, "field 'freeBuyView'");
    view = finder.findRequiredView(source, R.id.watch_online_download, "field 'downloadView'");
    target.downloadView = finder.castView(view, R.id.watch_online_download, "field 'downloadView'");
    view = finder.findRequiredView(source, R.id.new_icon, "field 'newIcon'");
    target.newIcon = finder.castView(view, R.id.new_icon, "field 'newIcon'");
    // The play view is not kept as a field; it only gets listeners. One touch on it can call
    // onTouch and then watch.
    view = finder.findRequiredView(source, R.id.play, "method 'watch' and method 'onTouch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watch();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch();
      }
    });
    // Four separate views (play, watch, watch_free and watch_online) all lead to the same watch()
    // action.
    view = finder.findRequiredView(source, R.id.watch_free, "method 'watch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watch();
      }
    });
    view = finder.findRequiredView(source, R.id.watch_online, "method 'watch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watch();
      }
    });
    view = finder.findRequiredView(source, R.id.buy, "method 'buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = finder.findRequiredView(source, R.id.download, "method 'download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  /**
   * Clears only the view fields. The callback and episode on the target are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.imagePager = null;
    target.pagerIndicator = null;
    target.numberView = null;
    target.titleView = null;
    target.watchBtn = null;
    target.progressBar = null;
    target.freeBuyView = null;
    target.downloadView = null;
    target.newIcon = null;
  }
}
