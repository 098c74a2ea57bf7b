/*
 * Binds the views of a MiniEpisodeItemView after inflation. It finds the image and number views by
 * id, stores them in the target's fields, and sends clicks on the play view to target.watch()
 * through a debouncing listener. unbind clears only the two view fields; the click listener stays
 * on the play view.
 */
package com.pelvevan.masha.ui.episode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class MiniEpisodeItemView$$ViewBinder<T extends MiniEpisodeItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.number, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.number, "field 'numberView'");
    // The play view is looked up only to attach the click handler and is not stored on the target.
    view = finder.findRequiredView(source, R.id.play, "method 'watch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.numberView = null;
  }
}
