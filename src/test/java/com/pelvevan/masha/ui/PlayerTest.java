package com.pelvevan.masha.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final AppHarness h = new AppHarness();
    private MainActivity activity;

    @After
    public void stop() {
        h.stop();
    }

    /** Starts the app and taps watch on the masha card at index; returns the player's video view once it has a URL. */
    private ShadowVideoView watch(int index, int button) {
        activity = h.launch().get();
        ((android.view.ViewGroup) activity.findViewById(R.id.episodes_large)).getChildAt(index).findViewById(button).performClick();
        // The video view exists before its URL is set, so both are awaited.
        AppHarness.waitFor(() -> activity.findViewById(R.id.videoView) != null
                && shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString() != null);
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    /** ButterKnife takes one click per main looper turn; the series screen one per second (real time). */
    private void click(int id) {
        activity.findViewById(id).performClick();
        // The condition is already true. The call only turns the main looper, so the next click is
        // accepted.
        AppHarness.waitFor(() -> true);
    }

    /** Watch plays the server's URL over the playlist button, completion asks for the next episode, and offline
     *  (stream lost, or no server to ask for it) an error dialog closes the player. */
    @Test
    public void playsNextEpisodeAndFailsOffline() throws InterruptedException {
        ShadowVideoView video = watch(0, R.id.watch_online);
        // Card 0 is episode 1001, streamed from the server's media path.
        assertEquals(h.content.url() + "media/1001.mp4", video.getVideoURIString());
        // The playlist button is hidden while the player is open.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.playlist_button).getVisibility());
        // Completion is fired by hand; the player should then ask for episode 1002.
        video.getOnCompletionListener().onCompletion(null);
        AppHarness.waitFor(() -> video.getVideoURIString().endsWith("media/1002.mp4"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as disconnected mobile, so the playback error below is handled
        // as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        video.getOnErrorListener().onError(null, 1, 0);
        closeNetworkError();
        // Once the player closes, the playlist button shows again.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.playlist_button).getVisibility());

        // With the server stopped, the link request for the episode fails. The sleep waits out the
        // series screen's one-click-per-second limit since the last watch tap.
        h.content.stop();
        Thread.sleep(1100);
        ((android.view.ViewGroup) activity.findViewById(R.id.episodes_large)).getChildAt(0).findViewById(R.id.watch_online).performClick();
        // No link can be fetched, so the error dialog shows without any player event.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        closeNetworkError();
    }

    /** Closed while its episode link is on the way, the player leaves the late reply unused (no crash). */
    @Test
    public void closedPlayerIgnoresLateReply() throws InterruptedException {
        activity = h.launch().get();
        List<Throwable> crashes = new ArrayList<>();
        // Collects anything that reaches this thread's uncaught-exception handler while the late
        // reply is handled. The handler is cleared in finally so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ((android.view.ViewGroup) activity.findViewById(R.id.episodes_large)).getChildAt(0).findViewById(R.id.watch_online).performClick();
            // Runs the add transaction at once, so back removes a player that really exists.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("player"));
            activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            // Real time for the link reply to arrive after the player is gone.
            Thread.sleep(500);
            AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("player") == null);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Comparing with an empty list puts any caught crashes in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** The showing dialog has the network error text; its close button removes the player. */
    private void closeNetworkError() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_offline_error),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.close).performClick();
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("player") == null);
    }

    /** Seek buttons move 20 s but stop at the end and at 1 ms; the time reads h:mm:ss or mm:ss; the bar seeks per mille. */
    @Test
    public void seekBoundsAndTimeDisplay() {
        ShadowVideoView shadow = watch(0, R.id.watch_online);
        VideoView video = activity.findViewById(R.id.videoView);
        TextView time = activity.findViewById(R.id.currentTimeView);
        // 3725000 ms is 3725 s, which reads 1:02:05.
        shadow.setDuration(3725000);
        // 3710000 plus 20000 would pass the end, so forward stops at 3725000.
        video.seekTo(3710000);
        click(R.id.forwardButton);
        assertEquals(3725000, video.getCurrentPosition());
        assertEquals("1:02:05", time.getText().toString());
        // 85000 minus 20000 leaves 65000 ms, which reads 01:05 with no hour field.
        video.seekTo(85000);
        click(R.id.backwardButton);
        assertEquals("01:05", time.getText().toString());
        // 10000 minus 20000 would go below zero, so backward stops at 1 ms, which reads 00:00.
        video.seekTo(10000);
        click(R.id.backwardButton);
        assertEquals(1, video.getCurrentPosition());
        assertEquals("00:00", time.getText().toString());

        shadow.setDuration(180000);
        android.widget.SeekBar bar = activity.findViewById(R.id.seekBar);
        // Progress 500 of 1000 on a 180000 ms video seeks to 180000 × 500 / 1000 = 90000.
        bar.setProgress(500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(90000, video.getCurrentPosition());
    }
}
