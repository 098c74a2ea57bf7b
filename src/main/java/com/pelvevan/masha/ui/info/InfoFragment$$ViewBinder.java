/*
 * Wires the info dialog's views to an InfoFragment. It assigns the apps view, version text and
 * delete button fields, and attaches click handlers that call the fragment's methods for the logo,
 * delete, feedback and close views and for the three social buttons. The social buttons also get
 * long-click handlers, whose boolean result goes back to the framework as the consumed flag.
 * unbind clears only the three fields and leaves the listeners on the views.
 */
package com.pelvevan.masha.ui.info;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apps, "field 'appsView'");
    target.appsView = finder.castView(view, R.id.apps, "field 'appsView'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'versionView'");
    target.versionView = finder.castView(view, R.id.app_version, "field 'versionView'");
    // The delete view is looked up once and serves both as the deleteBtn field and as the view
    // whose click is handled.
    view = finder.findRequiredView(source, R.id.delete, "field 'deleteBtn' and method 'deleteDownloadedEpisodes'");
    target.deleteBtn = finder.castView(view, R.id.delete, "field 'deleteBtn'");
    // DebouncingOnClickListener drops a click that follows another before the main thread
    // re-enables clicks, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteDownloadedEpisodes();
      }
    });
    // Views bound only for methods, such as the logo, are looked up but never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.app_logo, "method 'openWebSite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openWebSite();
      }
    });
    view = finder.findRequiredView(source, R.id.facebook, "method 'openFacebook' and method 'openFacebookLong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFacebook();
      }
    });
    // Long-click handlers are not debounced, and returning true consumes the press so no click
    // follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.openFacebookLong();
      }
    });
    view = finder.findRequiredView(source, R.id.twitter, "method 'openTwitter' and method 'openTwitterLong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openTwitter();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.openTwitterLong();
      }
    });
    view = finder.findRequiredView(source, R.id.vk, "method 'openVk' and method 'openVkLong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openVk();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.openVkLong();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback, "method 'sendFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.appsView = null;
    target.versionView = null;
    target.deleteBtn = null;
  }
}
