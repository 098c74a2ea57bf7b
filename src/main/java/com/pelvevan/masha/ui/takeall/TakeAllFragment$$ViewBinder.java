/*
 * Wires TakeAllFragment's layout into its fields through ButterKnife. bind looks up each id in
 * source, casts the view to the field's type and stores it. For the three subscription buttons it
 * also installs a click listener that calls the matching buy method. unbind clears the same
 * fields, so both methods must stay in step with the fragment's @Bind fields.
 */
package com.pelvevan.masha.ui.takeall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class TakeAllFragment$$ViewBinder<T extends com.pelvevan.masha.ui.takeall.TakeAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.year_banner, "field 'yearBannerView'");
    // The banners are kept as plain View, so no cast is needed; the fragment only changes their
    // visibility.
    target.yearBannerView = view;
    view = finder.findRequiredView(source, R.id.half_year_banner, "field 'halfYearBannerView'");
    target.halfYearBannerView = view;
    view = finder.findRequiredView(source, R.id.month_banner, "field 'monthBannerView'");
    target.monthBannerView = view;
    view = finder.findRequiredView(source, R.id.year_price, "field 'yearPriceField'");
    // castView converts the view to the declared field type (TextView here) and fails with the
    // same description if the view is of another type.
    target.yearPriceField = finder.castView(view, R.id.year_price, "field 'yearPriceField'");
    view = finder.findRequiredView(source, R.id.one_month_price, "field 'monthPriceField'");
    target.monthPriceField = finder.castView(view, R.id.one_month_price, "field 'monthPriceField'");
    view = finder.findRequiredView(source, R.id.six_months_price, "field 'halfYearPriceField'");
    target.halfYearPriceField = finder.castView(view, R.id.six_months_price, "field 'halfYearPriceField'");
    view = finder.findRequiredView(source, R.id.month_subscription, "field 'monthBtn' and method 'buyMonthSubscription'");
    target.monthBtn = finder.castView(view, R.id.month_subscription, "field 'monthBtn'");
    // The listener is set on the raw view. DebouncingOnClickListener ignores further taps until it
    // re-enables itself, so a fast double tap posts one purchase request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buyMonthSubscription();
        }
      });
    view = finder.findRequiredView(source, R.id.year_subscription, "field 'yearBtn' and method 'buyYearSubscription'");
    target.yearBtn = finder.castView(view, R.id.year_subscription, "field 'yearBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buyYearSubscription();
        }
      });
    view = finder.findRequiredView(source, R.id.half_year_subscription, "field 'halfYearBtn' and method 'buyHalfYearSubscription'");
    target.halfYearBtn = finder.castView(view, R.id.half_year_subscription, "field 'halfYearBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buyHalfYearSubscription();
        }
      });
    view = finder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.loader = finder.castView(view, R.id.loader, "field 'loader'");
    view = finder.findRequiredView(source, R.id.controlbar, "field 'controlbar'");
    target.controlbar = finder.castView(view, R.id.controlbar, "field 'controlbar'");
  }

  @Override
  public void unbind(T target) {
  target.yearBannerView = null;
  target.halfYearBannerView = null;
  target.monthBannerView = null;
  target.yearPriceField = null;
  target.monthPriceField = null;
  target.halfYearPriceField = null;
  target.monthBtn = null;
  target.yearBtn = null;
  target.halfYearBtn = null;
  target.loader = null;
  target.controlbar = null;
  }
}
