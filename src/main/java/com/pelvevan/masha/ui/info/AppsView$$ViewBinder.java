/*
 * Binds the AppsView pager and its circle indicator to the views with matching ids in the given
 * source, casting each view to the field's type. unbind clears both fields.
 */
package com.pelvevan.masha.ui.info;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.ui.widget.CirclePageIndicator;

public class AppsView$$ViewBinder<T extends AppsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.apps_pager, "field 'appsPager'");
    target.appsPager = finder.castView(view, R.id.apps_pager, "field 'appsPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
  }

  @Override public void unbind(T target) {
    target.appsPager = null;
    target.pagerIndicator = null;
  }
}
