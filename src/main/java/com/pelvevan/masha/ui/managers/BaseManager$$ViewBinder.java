/*
 * Connects BaseManager to its inflated layout. bind finds six required views by id, stores each in
 * its matching field, and wires the select-all and back buttons to selectAllEpisodes and back
 * through debouncing click listeners that drop rapid repeat taps. A missing id makes
 * findRequiredView fail with the given description, so every layout given to BaseManager must
 * contain all six ids. unbind nulls all six fields but leaves the listeners on the views.
 */
package com.pelvevan.masha.ui.managers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class BaseManager$$ViewBinder<T extends BaseManager> implements ButterKnife.ViewBinder<T> {
    public BaseManager$$ViewBinder() {
    }

    /**
     * The same local view is reused for each lookup, so a listener must be attached before view is
     * reassigned to the next id.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.select_all_button, "field 'mSelectAllButton' and method 'selectAllEpisodes'");
        target.mSelectAllButton = finder.castView(view, R.id.select_all_button, "field 'mSelectAllButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectAllEpisodes();
            }
        });
        view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'back'");
        target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.action_button, "field 'mActionButton'");
        target.mActionButton = finder.castView(view, R.id.action_button, "field 'mActionButton'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
        target.mTopContainer = finder.castView(view, R.id.top_container, "field 'mTopContainer'");
        view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
        target.mBottomContainer = finder.castView(view, R.id.bottom_container, "field 'mBottomContainer'");
    }

    public void unbind(T target) {
        target.mSelectAllButton = null;
        target.mBackButton = null;
        target.mActionButton = null;
        target.mListView = null;
        target.mTopContainer = null;
        target.mBottomContainer = null;
    }
}
