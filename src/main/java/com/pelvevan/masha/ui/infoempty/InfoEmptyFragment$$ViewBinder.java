/*
 * Connects InfoEmptyFragment to its inflated layout. bind finds each required view by id in
 * source, stores the version label and delete button in the fragment's fields, and attaches
 * listeners that forward taps to the fragment's action methods. The three social buttons get both
 * a click listener and a long-click listener. unbind clears only the two stored fields; the
 * listeners stay attached to the views themselves.
 */
package com.pelvevan.masha.ui.infoempty;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class InfoEmptyFragment$$ViewBinder<T extends InfoEmptyFragment> implements ButterKnife.ViewBinder<T> {
    public InfoEmptyFragment$$ViewBinder() {
    }

    /**
     * target is final because the anonymous listeners capture it. Each findRequiredView fails with
     * the given description if its id is missing from source, so every id here must exist in the
     * layout.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.app_version, "field 'versionView'");
        target.versionView = finder.castView(view, R.id.app_version, "field 'versionView'");
        view = finder.findRequiredView(source, R.id.delete, "field 'deleteBtn' and method 'deleteDownloadedEpisodes'");
        target.deleteBtn = finder.castView(view, R.id.delete, "field 'deleteBtn'");
        // A debouncing listener drops rapid repeat taps, so a burst of taps runs
        // deleteDownloadedEpisodes once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.deleteDownloadedEpisodes();
            }
        });
        view = finder.findRequiredView(source, R.id.app_logo, "method 'openWebSite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.openWebSite();
            }
        });
        view = finder.findRequiredView(source, R.id.facebook, "method 'openFacebook' and method 'openFacebookLong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.openFacebook();
            }
        });
        // The fragment's return value tells Android whether the long press was consumed. All three
        // fragment handlers return true, so no click follows the long press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return target.openFacebookLong();
            }
        });
        view = finder.findRequiredView(source, R.id.twitter, "method 'openTwitter' and method 'openTwitterLong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.openTwitter();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return target.openTwitterLong();
            }
        });
        view = finder.findRequiredView(source, R.id.vk, "method 'openVk' and method 'openVkLong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.openVk();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return target.openVkLong();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback, "method 'sendFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.sendFeedback();
            }
        });
        view = finder.findRequiredView(source, R.id.close, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.close();
            }
        });
    }

    /**
     * Only the two view fields are cleared, since no other views were stored on the fragment.
     */
    public void unbind(T target) {
        target.versionView = null;
        target.deleteBtn = null;
    }
}
