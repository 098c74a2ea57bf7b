/*
 * Shows advertised apps in a paged row with a circle indicator and relays taps outward. bindTo
 * installs a new AppsAdapter with this view as its click listener, and onAppClick forwards the
 * tapped app to the optional Callback.
 */
package com.pelvevan.masha.ui.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.AdApp;
import com.pelvevan.masha.ui.widget.CirclePageIndicator;

import java.util.List;

public class AppsView extends LinearLayout implements AppsAdapter.AppClickListener {

    public interface Callback {
        void showApp(@NonNull AdApp app);
    }

    @Bind(R.id.apps_pager)
    ViewPager appsPager;

    @Bind(R.id.pager_indicator)
    CirclePageIndicator pagerIndicator;

    private Callback callback;

    public AppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must wait until inflation finishes, because the pager and indicator children
        // exist only then; calling bindTo earlier would hit null fields.
        ButterKnife.bind(this);
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public void bindTo(@NonNull List<AdApp> apps) {
        appsPager.setAdapter(new AppsAdapter(getContext(), apps, this));
        pagerIndicator.setViewPager(appsPager);
    }

    @Override
    public void onAppClick(AdApp app) {
        // With no callback set, taps are dropped without effect.
        if (callback != null) {
            callback.showApp(app);
        }
    }
}
