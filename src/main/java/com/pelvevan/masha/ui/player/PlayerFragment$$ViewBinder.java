/*
 * Connects the player fragment to its inflated layout. bind looks up each view by resource id in
 * the source, casts it to the type of the matching fragment field and stores it there. It also
 * attaches click listeners that call the fragment's seekBack, seekForward, subscribe and
 * closeBanner methods. unbind clears the same fifteen fields, so bind must run before the fragment
 * touches any of them.
 */
package com.pelvevan.masha.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvevan.masha.R;

public class PlayerFragment$$ViewBinder<T extends com.pelvevan.masha.ui.player.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Where a method is bound, the view gets its listener
    // before the next lookup overwrites the local.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id used here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.playButton, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.playButton, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.pauseButton, "field 'mPauseButton'");
    target.mPauseButton = finder.castView(view, R.id.pauseButton, "field 'mPauseButton'");
    view = finder.findRequiredView(source, R.id.backwardButton, "field 'mBackwardButton' and method 'seekBack'");
    target.mBackwardButton = finder.castView(view, R.id.backwardButton, "field 'mBackwardButton'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, so a quick double tap seeks only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seekBack();
      }
    });
    view = finder.findRequiredView(source, R.id.forwardButton, "field 'mForwardButton' and method 'seekForward'");
    target.mForwardButton = finder.castView(view, R.id.forwardButton, "field 'mForwardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seekForward();
      }
    });
    // The ad close button and the subscribe view further down both route to subscribe, so closing
    // the ad also runs the purchase path.
    view = finder.findRequiredView(source, R.id.adCloseButton, "field 'mCloseHeyzapButton' and method 'subscribe'");
    target.mCloseHeyzapButton = finder.castView(view, R.id.adCloseButton, "field 'mCloseHeyzapButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribe();
      }
    });
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.currentTimeView, "field 'mCurrentTimeView'");
    target.mCurrentTimeView = finder.castView(view, R.id.currentTimeView, "field 'mCurrentTimeView'");
    view = finder.findRequiredView(source, R.id.totalTimeView, "field 'mTotalTimeView'");
    target.mTotalTimeView = finder.castView(view, R.id.totalTimeView, "field 'mTotalTimeView'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.controls, "field 'mControls'");
    target.mControls = finder.castView(view, R.id.controls, "field 'mControls'");
    view = finder.findRequiredView(source, R.id.priceView, "field 'mPriceView'");
    target.mPriceView = finder.castView(view, R.id.priceView, "field 'mPriceView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.linearLayoutAd, "field 'heyzapContainer'");
    target.heyzapContainer = finder.castView(view, R.id.linearLayoutAd, "field 'heyzapContainer'");
    view = finder.findRequiredView(source, R.id.adPanelMain, "field 'adPanelMain'");
    target.adPanelMain = finder.castView(view, R.id.adPanelMain, "field 'adPanelMain'");
    // The close and subscribe views have no fields. They are looked up only to attach listeners,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.close, "method 'closeBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBanner();
      }
    });
    view = finder.findRequiredView(source, R.id.subscribe, "method 'subscribe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribe();
      }
    });
  }

  /**
   * Listeners are left on the views; only the fragment's references to the views are dropped.
   */
  @Override
  public void unbind(final T target) {
    target.mPlayButton = null;
    target.mPauseButton = null;
    target.mBackwardButton = null;
    target.mForwardButton = null;
    target.mCloseHeyzapButton = null;
    target.mVideoView = null;
    target.mCurrentTimeView = null;
    target.mTotalTimeView = null;
    target.mSeekBar = null;
    target.mProgressBar = null;
    target.mControls = null;
    target.mPriceView = null;
    target.bannerView = null;
    target.heyzapContainer = null;
    target.adPanelMain = null;
  }
}
