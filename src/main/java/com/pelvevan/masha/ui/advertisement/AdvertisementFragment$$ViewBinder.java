/*
 * Connects AdvertisementFragment to its inflated layout. bind looks up five views by id, casts
 * them into the fragment's fields, and attaches click handlers to the activate and close views
 * that call activate() and cancel(). A missing id makes findRequiredView throw, naming the quoted
 * field or method. unbind clears only the five view fields; the click listeners stay attached to
 * their views.
 */
package com.pelvevan.masha.ui.advertisement;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class AdvertisementFragment$$ViewBinder<T extends AdvertisementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for each lookup. Every id must be present in whichever of the three
    // layouts the fragment inflated.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.info_container, "field 'infoContainer'");
    target.infoContainer = finder.castView(view, R.id.info_container, "field 'infoContainer'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionField'");
    target.descriptionField = finder.castView(view, R.id.description, "field 'descriptionField'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceField'");
    target.priceField = finder.castView(view, R.id.price, "field 'priceField'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.activate, "method 'activate'");
    // The debouncing listener drops a rapid repeat tap, so a double tap does not call activate()
    // twice and post two purchase events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.activate();
      }
    });
    // The close view is wired to cancel(), which only dismisses the dialog.
    view = finder.findRequiredView(source, R.id.close, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the fragment from holding views of a destroyed hierarchy. Any
    // later use of these fields before the next bind would hit null.
    target.container = null;
    target.infoContainer = null;
    target.descriptionField = null;
    target.priceField = null;
    target.imageView = null;
  }
}
