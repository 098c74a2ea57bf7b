/*
 * ButterKnife view binder for EpisodeView: bind looks up five child views by resource id in source
 * and casts each into the matching target field, and unbind clears those same fields.
 */
package com.pelvevan.masha.ui.purchase;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.ui.widget.CirclePageIndicator;

public class EpisodeView$$ViewBinder<T extends EpisodeView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.image_pager, "field 'imagePager'");
    target.imagePager = finder.castView(view, R.id.image_pager, "field 'imagePager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.number, "field 'numberView'");
    target.numberView = finder.castView(view, R.id.number, "field 'numberView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description, "field 'descriptionView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to its child views once it is unbound.
    target.imagePager = null;
    target.pagerIndicator = null;
    target.numberView = null;
    target.titleView = null;
    target.descriptionView = null;
  }
}
