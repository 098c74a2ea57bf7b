/*
 * Drives an episode download through a launched MainActivity against the harness's content server:
 * the card's download button, the mobile-data prompt, then the DownloadService started by that
 * tap, run by hand through Robolectric. One test checks a finished download (full progress, file
 * size equal to the server's media size, an items.download call, playback from the local file);
 * the other makes the server lose the media and checks that no file remains. download holds the
 * shared tap, accept and start sequence, and card finds an episode card by its number in the view
 * tree.
 */
package com.pelvevan.masha.network;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;
import com.pelvevan.masha.ui.MainActivity;
import com.pelvevan.masha.ui.episode.LargeEpisodeItemView;
import com.pelvevan.masha.util.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.stop();
    }

    /** Download of a free episode after the mobile-data prompt: progress on the card, file in place, plays from it. */
    @Test
    public void downloadsEpisodeAndPlaysItOffline() {
        MainActivity activity = h.launch().get();
        LargeEpisodeItemView card = card(activity.getWindow().getDecorView(), "1");
        // Time of the download tap; the wait further down lets more than a second pass before
        // tapping watch, because PlayerTest notes the series screen takes one click per second of
        // real time.
        long clicked = System.currentTimeMillis();
        ServiceController<DownloadService> service = download(activity, card);
        // Card number 1 holds episode 1001; the expected file path is taken before the download so
        // it can be checked afterwards.
        File file = Files.episodeFile(activity, 1001);
        // Watch turning visible marks the end of the download, after which progress and file size
        // are read.
        AppHarness.waitFor(() -> card.findViewById(R.id.watch).getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) card.findViewById(R.id.progress)).getProgress());
        assertEquals(ContentServer.MEDIA_SIZE, file.length());
        assertTrue(h.content.methods.contains("items.download"));
        service.destroy();

        AppHarness.waitFor(() -> System.currentTimeMillis() - clicked > 1000);
        card.findViewById(R.id.watch).performClick();
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("player") != null);
        VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        // The player gets the local file path rather than the server URL, which shows playback
        // comes from the downloaded file.
        assertEquals(Uri.parse(file.getAbsolutePath()).toString(), shadowOf(video).getVideoURIString());
    }

    /** A download the server answers with an error status leaves no episode file and offers the download again. */
    @Test
    public void failedDownloadLeavesNoFile() {
        MainActivity activity = h.launch().get();
        // Listing 1002.mp4 as lost makes the server answer that media request with an error
        // status.
        h.content.lostMedia.add("1002.mp4");
        LargeEpisodeItemView card = card(activity.getWindow().getDecorView(), "2");
        ServiceController<DownloadService> service = download(activity, card);
        // Both conditions are awaited, the service no longer reporting 1002 and the card offering
        // download again, so the file check runs only after the service has finished with the
        // episode.
        AppHarness.waitFor(() -> !DownloadService.isDownloading(1002) && card.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        assertFalse(Files.episodeFile(activity, 1002).exists());
        service.destroy();
    }

    /** Taps download on the card, accepts the mobile-data prompt and runs the service it starts. */
    private static ServiceController<DownloadService> download(MainActivity activity, LargeEpisodeItemView card) {
        card.findViewById(R.id.download).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mobile_network), ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.ok).performClick();

        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        while (started.getComponent() == null) started = shadowOf(activity.getApplication()).getNextStartedService();
        // The service is built from the started intent so it receives the same extras, then
        // created and sent one start command with flags 0 and start id 1.
        return Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    /**
     * Depth-first search of the view tree: returns the first LargeEpisodeItemView whose number
     * text equals number, or null when no view in the tree matches.
     */
    static LargeEpisodeItemView card(View view, String number) {
        if (view instanceof LargeEpisodeItemView
                && number.equals(((TextView) view.findViewById(R.id.number)).getText().toString())) {
            return (LargeEpisodeItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LargeEpisodeItemView found = card(((ViewGroup) view).getChildAt(i), number);
                if (found != null) return found;
            }
        }
        return null;
    }
}
