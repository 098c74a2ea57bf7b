/*
 * Plays a list of episodes one after another in a VideoView with its own play, pause, seek and
 * time controls, and overlays purchase and Heyzap ad banners while unpaid content plays. onStart
 * loads the first episode once. loadEpisodeInfo plays a downloaded file if one is found, otherwise
 * it asks the API for a stream URL. loadVideo hands the file path or URL to the VideoView, whose
 * prepared, completion and error callbacks drive playback and advance to the next episode or close
 * at the end. Two CountDownTimers share the UI state: one ticks every second to refresh the time,
 * seek bar and banners, the other hides the controls after five seconds. Purchases, closing and
 * advertisement start and finish are signalled as events on the injected bus.
 */
package com.pelvevan.masha.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.request.ItemsDownloadParams;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.api.response.itemsDownloadResponse;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Price;
import com.pelvevan.masha.event.AdvertisementFinishEvent;
import com.pelvevan.masha.event.AdvertisementStartEvent;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.event.CloseEvent;
import com.pelvevan.masha.ui.components.CustomAlertDialog;
import com.pelvevan.masha.util.Files;
import com.pelvevan.masha.util.Items;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.squareup.otto.Bus;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PlayerFragment extends Fragment {
    /**
     * Milliseconds the controls stay visible after the last interaction before the controls timer
     * hides them.
     */
    private static final int PLAYER_VISIBILITY_INTERVAL = 5000;
    /**
     * Jump length in milliseconds for the backward and forward buttons.
     */
    private static final int SEEK_INTERVAL = 20000;
    /**
     * Seconds of playback after which updateCurrentTime requests the Heyzap banner.
     */
    private static final int HEYZAP_ADVERTISEMENT_INTERVAL = 3;
    /**
     * Seconds before the end at which updateCurrentTime shows the purchase banner.
     */
    private static final int ADVERTISEMENT_INTERVAL = 15;

    @Bind(R.id.playButton)
    Button mPlayButton;

    @Bind(R.id.pauseButton)
    Button mPauseButton;

    @Bind(R.id.backwardButton)
    Button mBackwardButton;

    @Bind(R.id.forwardButton)
    Button mForwardButton;

    @Bind(R.id.adCloseButton)
    Button mCloseHeyzapButton;

    @Bind(R.id.videoView)
    VideoView mVideoView;

    @Bind(R.id.currentTimeView)
    TextView mCurrentTimeView;

    @Bind(R.id.totalTimeView)
    TextView mTotalTimeView;

    @Bind(R.id.seekBar)
    SeekBar mSeekBar;

    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    @Bind(R.id.controls)
    ViewGroup mControls;

    @Bind(R.id.priceView)
    TextView mPriceView;

    @Bind(R.id.banner)
    ViewGroup bannerView;

    /*
    heyzap advertisement view
     */
    @Bind(R.id.linearLayoutAd)
    FrameLayout heyzapContainer;

    @Bind(R.id.adPanelMain)
    FrameLayout adPanelMain;

    /**
     * Playlist in play order. currentEpisodeIndex indexes into it and must stay below its size,
     * because several methods call get with it.
     */
    private List<Item> episodes;
    /**
     * Searched for the monthly item, which supplies the price text, the purchase banner check and
     * the BuyEvent.
     */
    private List<Item> subscriptions;
    private int currentEpisodeIndex;
    private String lastLoadedUrl;

    /**
     * True while the user drags the seek bar, so that updateCurrentTime leaves the seek bar's
     * progress alone.
     */
    private boolean isEditMode = false;
    private boolean initialized = false;
    /**
     * Playing state captured in onPause, so that onResume knows whether to restart playback or
     * only show the controls.
     */
    private boolean isPlaying = false;
    /**
     * Keeps onCompleteVideo from handling one completion twice. It is cleared when the next video
     * is prepared.
     */
    private boolean isCompleting = false;
    /**
     * Set when the advertisement start event is posted. The next onResume then reloads
     * lastLoadedUrl instead of seeking.
     */
    private boolean isAdvertisement = false;
    /**
     * Whether the Heyzap banner has been requested. subscribe clears it so that a later tick
     * requests a new one.
     */
    private boolean hasHeyzapBanner = false;

    /**
     * Playback position captured in onPause. -1 means there is nothing to restore; loadEpisodeInfo
     * sets it so a new episode is not seeked to the old episode's position.
     */
    private int position = -1;

    private CountDownTimer mProgressTimer;
    private CountDownTimer mControlsTimer;

    /**
     * Current Heyzap ad view, or null when none is attached. updateHeyzapBanner and
     * hideHeyzapBanner change adPanelMain only while it is non-null.
     */
    private BannerAdView bannerAdView;

    /**
     * Pending download info request, unsubscribed in onDestroy.
     */
    private Subscription subscription;

    /**
     * The lists are set before the fragment is attached, since onCreateView and onStart read them.
     */
    public static PlayerFragment create(List<Item> episodes, List<Item> subscriptions) {
        final PlayerFragment fragment = new PlayerFragment();
        fragment.setEpisodes(episodes);
        fragment.setSubscriptions(subscriptions);

        return fragment;
    }

    public void setEpisodes(List<Item> episodes){
        this.episodes = episodes;
    }

    public void setSubscriptions(List<Item> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Inject
    PelveVanApi pelveVanApi;

    @Inject
    Bus bus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection runs here, before any view callback, so pelveVanApi and bus are set before
        // onStart requests episode info or any event is posted.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_player, container, false);

        ButterKnife.bind(this, view);

        // The price text is set only when a price is known for the monthly item's store id.
        final Item item = Items.getItemBySubscriptionType("monthly", this.subscriptions);
        final String productId = Items.getGooglePlayId(item);
        if (AppProfile.getInstance().getPrice(productId) != null) {
            final Price price = AppProfile.getInstance().getPrice(productId);
            final long pricePerDay = price.getPricePerDay("monthly");
            // The per-day price and the currency sign are passed as the first and second format
            // arguments.
            String priceText = MessageFormat.format(getString(R.string.seven_days_free_banner), pricePerDay, price.getPriceSign(getContext()));
            // A per-day price of zero or less switches to a separate string that is not formatted
            // with the price.
            if (pricePerDay <= 0) {
                priceText = getString(R.string.seven_days_empty_banner);
            }
            mPriceView.setText(priceText);
        }

        // These callbacks drive the rest of playback: prepared starts it, completion moves to the
        // next episode, and error shows an alert.
        mVideoView.setOnCompletionListener((final MediaPlayer mp) -> onCompleteVideo());
        mVideoView.setOnPreparedListener((final MediaPlayer mp) -> onVideoPrepared(mp));
        mVideoView.setOnErrorListener((final MediaPlayer mp, final int what, final int extra) -> onVideoError(mp, what, extra));
        // Any touch on the video toggles the controls. Returning false leaves the event to the
        // view's own handling.
        mVideoView.setOnTouchListener((final View v, final MotionEvent event) -> {
            switchControlsVisibility();
            return false;
        });

        // Consuming every touch on the controls panel stops touches from passing through to views
        // beneath it.
        mControls.setOnTouchListener((final View v, final MotionEvent event) -> true);
        mCloseHeyzapButton.setOnClickListener((final View v) -> {
        });

        mSeekBar.setMax(0);
        // The seek bar runs 0..1000, so its progress is per-mille of the video duration.
        mSeekBar.setMax(1000);
        // Only the start and the end of a drag matter, so the video seeks once on release rather
        // than on each progress change.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                //Do nothing
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                startDragSeekBar();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                stopDragSeekBar();
            }
        });

        // These lambdas replace any earlier click listener on the play and pause buttons.
        mPlayButton.setOnClickListener((final View v) -> resumeVideo());
        mPauseButton.setOnClickListener((final View v) -> pauseVideo());

        return view;
    }

    @OnClick(R.id.backwardButton)
    protected void seekBack() {
        // Example: at 15000 ms a back jump would give -5000, so it clamps to 1; at 60000 ms it
        // lands at 40000.
        int pos = mVideoView.getCurrentPosition();
        pos = Math.max(1, pos - SEEK_INTERVAL);

        mVideoView.seekTo(pos);
        updateCurrentTime();

        // Restarting the hide timer keeps the controls visible for another 5 s after each jump.
        startControlsTimer();
    }

    @OnClick(R.id.forwardButton)
    protected void seekForward() {
        int pos = mVideoView.getCurrentPosition();
        // Clamped to the duration: 10 s before the end, a forward jump lands exactly at the end.
        pos = Math.min(mVideoView.getDuration(), pos + SEEK_INTERVAL);

        mVideoView.seekTo(pos);
        updateCurrentTime();

        startControlsTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first episode is loaded once per fragment instance. Later onStart calls, after
        // returning to the app, leave playback to onResume.
        if (!initialized) {
            initialized = true;

            loadEpisodeInfo(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Position and playing state are captured before stopping, so onResume can seek back and
        // restart only a video that was playing.
        position = mVideoView.getCurrentPosition();
        isPlaying = mVideoView.isPlaying();

        if (isPlaying) {
            stopVideo();
        }
    }

    @Override
    public void onDestroy() {
        // A pending download info request must not reach a destroyed fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdvertisement) {
            isAdvertisement = false;

            // After an advertisement the whole URL is loaded again rather than seeking to the
            // saved position.
            loadVideo(lastLoadedUrl);
        } else {
            // position stays -1 until the first onPause of an episode, so a freshly loaded episode
            // is left to onVideoPrepared.
            if (position != -1) {
                mVideoView.seekTo(position);

                if (isPlaying) {
                    resumeVideo();
                } else {
                    showControls();
                }
            }
        }
    }

    /**
     * Check selected episode exists on disk and load it else download episode link
     *
     * @param episodeIndex selected episode
     */
    private void loadEpisodeInfo(final int episodeIndex) {
        // currentEpisodeIndex is read by hasAdvertisement, back, onVideoError and
        // updateHeyzapBanner, so it must be set before any of them run for this episode.
        currentEpisodeIndex = episodeIndex;

        position = -1;

        mProgressBar.setVisibility(View.VISIBLE);

        // Controls and both banners are cleared so that overlays from the previous episode do not
        // carry into the next one.
        hideControls();
        closeBanner();
        hideHeyzapBanner();

        final Item episode = episodes.get(episodeIndex);

        // A downloaded copy is played from disk. If the profile marks the episode downloaded but
        // no file is found, the code falls through to the network request.
        if (AppProfile.getInstance().isEpisodeDownloaded(episode)) {
            final File file = Files.anyEpisodeFile(getActivity().getApplicationContext(), episode);

            if (file != null) {
                loadVideo(file.getAbsolutePath());

                return;
            }
        }

        final AppProfile app = AppProfile.getInstance();

        final String itemKey = app.getEpisodePurchaseKey(episode);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The request carries the episode id, the screen size in pixels and the episode's purchase
        // key.
        final ItemsDownloadParams itemsDownloadParams = new ItemsDownloadParams.Builder()
                .itemId(episode.id)
                .displayHeight(displayMetrics.heightPixels)
                .displayWidth(displayMetrics.widthPixels)
                .key(itemKey)
                .build();

        // The network call runs on the io scheduler and results arrive on the main thread, where
        // the callbacks touch views.
        subscription = pelveVanApi
                .itemsDownload(itemsDownloadParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> Timber.w(error, "Failed to get item download info"))
                .subscribe(
                        (final itemsDownloadResponse response) -> onLoadEpisodeInfo(response),
                        (final Throwable error) -> showError(error)
                );
    }

    /**
     * The throwable is not used. Every failure hides the spinner and shows the same offline
     * message in an alert that closes the player.
     */
    private void showError(final Throwable error) {
        mProgressBar.setVisibility(View.GONE);
        showClosingAlert(R.string.network_offline_error);
    }

    /**
     * Shows the message in an alert whose close button also closes the player.
     */
    private void showClosingAlert(final int messageId) {
        CustomAlertDialog alert = new CustomAlertDialog(getContext(), getString(messageId));
        // Closing the alert posts CloseEvent through close.
        alert.setCloseListener((final DialogInterface dialog, final int which) ->
                PlayerFragment.this.close());
        alert.show();
    }

    /**
     * Start playing the loaded episode and show the advertisement
     * if the episode is not available
     *
     * @param response response data from api
     */
    private void onLoadEpisodeInfo(final itemsDownloadResponse response) {
        final String url;

        mProgressBar.setVisibility(View.GONE);

        if ((response.result != null) && (response.result.url != null)) {
            url = response.result.url;
        } else {
            // A response without a url has nothing to play; it fails like the request itself.
            showError(null);
            return;
        }

        // Saved so onResume can reload it after an advertisement.
        lastLoadedUrl = url;

        loadVideo(url);

        // The video is already loading when the advertisement start event is posted.
        // isAdvertisement then makes onResume reload it.
        if (hasAdvertisement()) {
            showAdvertisementStart();
        }
    }

    /**
     * An advertisement is due only for an episode the profile does not mark available, and only
     * while a network connection exists.
     */
    private boolean hasAdvertisement() {

        final Item episode = episodes.get(currentEpisodeIndex);

        return !(AppProfile.getInstance().isEpisodeAvailable(episode)) && (PelveVanApi.isNetworkAvailable(getContext()));
    }

    private void showAdvertisementStart() {
        isAdvertisement = true;
        bus.post(new AdvertisementStartEvent());
    }

    /**
     * Paired with showAdvertisementStart. back posts it when leaving an episode that is not
     * available.
     */
    private void showAdvertisementFinish() {
        bus.post(new AdvertisementFinishEvent());
    }

    private void startDragSeekBar() {
        stopControlsTimer();

        isEditMode = true;
    }

    /**
     * The controls timer restarts first, so the controls hide 5 s after the drag ends.
     */
    private void stopDragSeekBar() {
        startControlsTimer();

        final int progress = mSeekBar.getProgress();
        final int duration = mVideoView.getDuration();
        // Seek bar progress is per-mille of duration: 500 on a 180000 ms video seeks to 90000 ms.
        final int pos = (int) (((long) progress * duration) / 1000);
        mVideoView.seekTo(pos);

        isEditMode = false;
    }

    /**
     * Each visibility change recomputes the Heyzap panel, which updateHeyzapBanner shows only
     * while the controls are hidden.
     */
    private void hideControls() {
        mControls.setVisibility(View.INVISIBLE);
        updateHeyzapBanner();
        stopControlsTimer();
    }

    private void showControls() {
        // bringToFront raises the controls above their sibling views in the parent.
        mControls.bringToFront();
        mControls.setVisibility(View.VISIBLE);
        updateHeyzapBanner();
        startControlsTimer();
    }

    private void switchControlsVisibility() {
        if (mControls.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * The timer is created lazily and start is called every time, so each interaction starts the 5
     * s countdown again. Its single tick interval leaves onTick idle, and onFinish hides the
     * controls.
     */
    private void startControlsTimer() {
        if (mControlsTimer == null) {
            mControlsTimer = new CountDownTimer(PLAYER_VISIBILITY_INTERVAL, PLAYER_VISIBILITY_INTERVAL) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    //Do nothing
                }

                @Override
                public void onFinish() {
                    hideControls();
                }
            };
        }

        mControlsTimer.start();
    }

    /**
     * Nulling the timer makes the next startControlsTimer build a new one.
     */
    private void stopControlsTimer() {
        if (mControlsTimer != null) {
            mControlsTimer.cancel();
            mControlsTimer = null;
        }
    }

    private void loadVideo(final String url) {
        Log.d("MASHA_APP ", "loadVideo: " + url);
        // resetPlayer clears the time labels, the seek bar and the progress timer, so no values
        // from the previous video show while the new one prepares.
        resetPlayer();

        mProgressBar.setVisibility(View.VISIBLE);

        final MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(mVideoView);
        mediaController.setMediaPlayer(mVideoView);

        // With no media controller attached, playback is driven only by this fragment's own
        // controls.
        mVideoView.setMediaController(null);
        // Setting the URI starts preparation, and onVideoPrepared runs when it is ready.
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.requestFocus();
    }

    /**
     * Used by onPause: it pauses and stops both timers, so nothing ticks while the fragment is in
     * the background.
     */
    private void stopVideo() {
        pauseVideo();
        stopControlsTimer();
        stopProgressTimer();
    }

    /**
     * The buttons are swapped before pausing. The controls timer is started so the controls still
     * hide 5 s later while paused.
     */
    private void pauseVideo() {
        mPlayButton.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.GONE);

        mVideoView.pause();

        startControlsTimer();
    }

    /**
     * Starting the progress timer here restarts the one-second refresh that stopVideo cancelled.
     */
    private void resumeVideo() {
        playVideo();
        startControlsTimer();
        startProgressTimer();
    }

    private void playVideo() {
        mPlayButton.setVisibility(View.GONE);
        mPauseButton.setVisibility(View.VISIBLE);

        // Playing from the end restarts from 1 ms: at 180000 ms of a 180000 ms video, it seeks to
        // 1 first. The duration check skips this until the video reports a duration.
        if ((mVideoView.getCurrentPosition() >= mVideoView.getDuration()) && (mVideoView.getDuration() > 0)) {
            mVideoView.seekTo(1);
        }

        mVideoView.requestFocus(0);
        mVideoView.start();
    }

    /**
     * Called from outside the fragment when leaving. It posts the advertisement finish event only
     * for an episode that is not available, the same availability test that gates the start event.
     */
    public void back() {
        final Item episode = episodes.get(currentEpisodeIndex);

        if (!AppProfile.getInstance().isEpisodeAvailable(episode)) {
            showAdvertisementFinish();
        }
    }

    private void resetPlayer() {
        stopProgressTimer();

        mSeekBar.setProgress(0);
        mCurrentTimeView.setText(getFormattedTime(0));
        mTotalTimeView.setText(getFormattedTime(0));

        mPlayButton.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.GONE);

    }

    /**
     * Formats milliseconds as minutes and seconds with leading zeros, adding hours only when
     * nonzero. Example: 3725000 ms is 3725 s, giving hour 1, min 62 - 60 = 2 and seconds 5, so
     * "1:02:05"; 65000 ms gives "01:05".
     */
    private String getFormattedTime(final int msec) {
        final String timeText;
        final int totalSeconds = msec / 1000;

        final int hour = totalSeconds / 3600;
        final int min = (totalSeconds / 60) - (hour * 60);
        final int seconds = totalSeconds - (hour * 3600) - (min * 60);

        if (hour > 0) {
            timeText = String.format("%d:%02d:%02d", hour, min, seconds);
        } else {
            timeText = String.format("%02d:%02d", min, seconds);
        }

        return timeText;
    }

    final void onVideoPrepared(final MediaPlayer mp) {
        final int duration = mp.getDuration();

        mProgressBar.setVisibility(View.GONE);

        mTotalTimeView.setText(getFormattedTime(duration));

        startProgressTimer();

        // A video prepared while the fragment is not resumed is left stopped here.
        if (isResumed()) {
            playVideo();
        }

        // Clearing the flag lets the completion of this new video be handled.
        isCompleting = false;
    }

    /**
     * Returning true marks the error as handled, so the VideoView does not go on to call the
     * completion listener. A downloaded episode gets the playback error alert. A streamed one gets
     * the offline alert only when there is no network; otherwise no alert is shown.
     */
    final boolean onVideoError(final MediaPlayer mp, final int what, final int extra) {
        final Item episode = episodes.get(currentEpisodeIndex);

        if (AppProfile.getInstance().isEpisodeDownloaded(episode)) {
            showClosingAlert(R.string.play_offline_error);
        } else if (!PelveVanApi.isNetworkAvailable(getContext())) {
            showClosingAlert(R.string.network_offline_error);
        }

        return true;
    }

    /**
     * Works as an endless one-second ticker: a 30 s countdown with 1 s ticks that restarts itself
     * in onFinish. Each tick calls updateCurrentTime.
     */
    private void startProgressTimer() {
        if (mProgressTimer == null) {
            mProgressTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    updateCurrentTime();
                }

                @Override
                public void onFinish() {
                    mProgressTimer.start();
                }
            };
        }

        mProgressTimer.start();
    }

    private void stopProgressTimer() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
    }

    /**
     * Called every second by the progress timer and after each button seek.
     */
    private void updateCurrentTime() {
        final int duration = mVideoView.getDuration();
        // Capping the position at the duration keeps the label and the progress from passing the
        // end.
        final int currentPosition = Math.min(mVideoView.getCurrentPosition(), duration);
        mCurrentTimeView.setText(getFormattedTime(currentPosition));

        if (!isEditMode) {
            if (duration > 0) {
                // Seek bar runs 0..1000, so progress is per-mille of duration: 90000 ms into
                // 180000 ms gives 500.
                final int progress = (int) (((long) currentPosition * 1000) / duration);
                mSeekBar.setProgress(progress);

                // The Heyzap banner is requested once per episode, 3 s in, guarded by hasHeyzapBanner.
                if (currentPosition / 1000 >= HEYZAP_ADVERTISEMENT_INTERVAL && !hasHeyzapBanner) {
                    hasHeyzapBanner = true;
                    showHeyzapBanner();
                } else if ((duration - currentPosition) / 1000 == ADVERTISEMENT_INTERVAL) {
                    if (!AppProfile.getInstance().hasAllContent()) {
                        showBanner();
                    }
                }
                updateHeyzapBanner();
            }
        }
    }

    /**
     * The flag stops a repeated completion from skipping more than one episode. The last episode
     * closes the player instead of advancing.
     */
    private void onCompleteVideo() {
        if (!isCompleting) {
            isCompleting = true;
            pauseVideo();
            if (currentEpisodeIndex < episodes.size() - 1) {
                loadEpisodeInfo(currentEpisodeIndex + 1);
            } else {
                close();
            }
        }
    }

    /**
     * The fragment only posts CloseEvent on the bus and does not remove itself.
     */
    private void close() {
        bus.post(new CloseEvent());
    }

    /**
     * The purchase banner needs a network connection, a monthly item with a known price and
     * content not yet fully owned. The Heyzap panel is hidden first so the two overlays are not
     * shown at once.
     */
    private void showBanner() {
        if (PelveVanApi.isNetworkAvailable(getContext())) {
            final Item item = Items.getItemBySubscriptionType("monthly", this.subscriptions);
            if (item != null) {
                final String productId = Items.getGooglePlayId(item);
                if (AppProfile.getInstance().getPrice(productId) != null && !AppProfile.getInstance().hasAllContent()) {
                    hideHeyzapBanner();
                    bannerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showHeyzapBanner() {
        // Requested only for an episode that needs an advertisement, while the purchase banner is
        // hidden and hasHeyzapBanner has just been set.
        if (hasAdvertisement() &&
                bannerView.getVisibility() != View.VISIBLE &&
                hasHeyzapBanner) {

            // An earlier ad view, hidden by subscribe, is removed before the new one is added.
            closeHeyzapBanner();
            adPanelMain.setVisibility(View.VISIBLE);

            // Create the new Banner Ad View
            bannerAdView =
                    new BannerAdView(getActivity());


            // Use a 320x50 banner size
            HeyzapAds.BannerOptions bannerOptions = bannerAdView.getBannerOptions();
            bannerOptions.setAdmobBannerSize(
                    HeyzapAds.BannerAdSize.BANNER_320_50);
            bannerOptions.setGenericBannerSize(
                    new HeyzapAds.BannerAdSize(320, 50));

            bannerAdView.setBannerListener(
                    new HeyzapAds.BannerListener() {
                        @Override
                        public void onAdLoaded(BannerAdView banner) {
                            Log.e("Heyzap", "onAdLoaded");
                        }

                        @Override
                        public void onAdError(BannerAdView banner, HeyzapAds.BannerError error) {
                            // On a load error the view is removed and the panel hidden.
                            // hasHeyzapBanner stays set, so no new request is made until subscribe
                            // clears it.
                            Log.e("Heyzap", "onAdError");
                            PlayerFragment.this.closeHeyzapBanner();
                        }

                        @Override
                        public void onAdClicked(BannerAdView banner) {
                            Log.e("Heyzap", "onAdClicked");
                        }
                    }
            );

            // Add the Banner Ad View to the screen
            heyzapContainer.addView(bannerAdView);

            // Start loading the ad
            bannerAdView.load();

        }
    }

    /**
     * Does nothing when no ad view exists. Otherwise it detaches the view and hides the panel, so
     * the next showHeyzapBanner starts from an empty container.
     */
    private void closeHeyzapBanner() {
        if (bannerAdView != null) {
            heyzapContainer.removeView(bannerAdView);
            bannerAdView = null;
            adPanelMain.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the Heyzap panel only for an episode that is not available, while both the purchase
     * banner and the controls are hidden, and hides it otherwise. Nothing changes when no ad view
     * exists, so an empty panel is never revealed.
     */
    private void updateHeyzapBanner() {
        final Item episode = episodes.get(currentEpisodeIndex);
        final int visibility;
        if (!(AppProfile.getInstance().isEpisodeAvailable(episode)) &&
                bannerView.getVisibility() != View.VISIBLE &&
                mControls.getVisibility() != View.VISIBLE
                ) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (bannerAdView != null) {
            adPanelMain.setVisibility(visibility);
        }
    }

    /**
     * Hides the panel but keeps the ad view attached, unlike closeHeyzapBanner, so a later
     * updateHeyzapBanner can show it again.
     */
    private void hideHeyzapBanner() {
        if (bannerAdView != null) {
            adPanelMain.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the purchase banner. It is also called directly by loadEpisodeInfo and subscribe.
     */
    @OnClick(R.id.close)
    public void closeBanner() {
        bannerView.setVisibility(View.GONE);
    }

    @OnClick({R.id.adCloseButton, R.id.subscribe})
    public void subscribe() {
        // Clearing the flag lets updateCurrentTime request a new Heyzap banner on a later tick
        // past 3 s.
        hasHeyzapBanner = false;

        closeBanner();
        hideHeyzapBanner();
        final Item item = Items.getItemBySubscriptionType("monthly", this.subscriptions);
        // No BuyEvent is posted when the subscriptions hold no monthly item.
        if (item != null) {
            bus.post(new BuyEvent(item));
        }
    }
}
