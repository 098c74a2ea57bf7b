/*
 * Downloads episode files in a background queue and reports each step on the Otto bus. Callers go
 * through download(), which skips episodes already in a static set of in-progress ids. onStart
 * adds the id and posts DownloadStarted, then onHandleIntent asks the API for a download URL,
 * streams it into a temporary file and moves that to the episode's final location. Success or
 * failure removes the id and posts DownloadCompleted or DownloadFailed, with DownloadProgress
 * events in between.
 */
package com.pelvevan.masha.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.request.ItemsDownloadParams;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.api.response.itemsDownloadResponse;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.event.DownloadCompleted;
import com.pelvevan.masha.event.DownloadFailed;
import com.pelvevan.masha.event.DownloadProgress;
import com.pelvevan.masha.event.DownloadStarted;
import com.pelvevan.masha.util.Files;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Single;
import rx.SingleSubscriber;

import timber.log.Timber;

public class DownloadService extends IntentService {

    private static final String EXTRA_EPISODE = "episode";

    /**
     * Ids of episodes queued or downloading; synchronized because onStart runs on the main thread
     * while the worker thread removes ids.
     */
    private static final Set<Integer> downloadingEpisodes = Collections.synchronizedSet(new HashSet<>());

    /**
     * Starts the service only when the id is not already in the set, so a repeat request just logs
     * a warning.
     */
    public static void download(@NonNull Context context, Item episode) {
        if (isDownloading(episode.id)) {
            Timber.w("Episode[%d] is already in download queue", episode.id);
        } else {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(EXTRA_EPISODE, episode);
            context.startService(intent);
        }
    }

    /**
     * Downloaded state comes only from the presence of the episode file, not from the in-progress
     * set.
     */
    public static boolean isDownloaded(@NonNull Context context, @NonNull Item episode) {
        return Files.hasEpisodeFile(context, episode);
    }

    public static boolean isDownloading(int episodeId) {
        return downloadingEpisodes.contains(episodeId);
    }

    @Inject
    PelveVanApi pelveVanApi;

    @Inject
    Bus bus;

    /**
     * Built with default settings in onCreate, so it has no cache or logging interceptor.
     */
    private OkHttpClient okHttpClient;


    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MashaApp.from(getApplicationContext())
                .appComponent()
                .inject(this);
        okHttpClient = new OkHttpClient();
        // Asks the system to redeliver the last intent if the process dies before onHandleIntent
        // returns, so an interrupted download starts again.
        setIntentRedelivery(true);
    }

    /**
     * Runs as each intent is queued, before the worker handles it, so isDownloading is already
     * true while the episode waits behind others.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        int episodeId = getEpisode(intent).id;
        downloadingEpisodes.add(episodeId);
        Timber.d("Episode[%d] added to download queue", episodeId);
        bus.post(new DownloadStarted(episodeId));
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Item episode = getEpisode(intent);
        final int episodeId = episode.id;
        Timber.d("Download episode[%d] started", episodeId);
        // The file request needs the URL first, hence flatMap; both outcomes remove the id so the
        // episode can be requested again.
        episodeUrl(episode)
                .flatMap(url -> downloadEpisode(url, episodeId))
                .subscribe(new SingleSubscriber<File>() {
                    @Override
                    public void onSuccess(File episodeFile) {
                        downloadingEpisodes.remove(episodeId);
                        Timber.i("Download episode[%d] successfully completed", episodeId);
                        bus.post(new DownloadCompleted(episodeId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        downloadingEpisodes.remove(episodeId);
                        Timber.w(e, "Download episode[%d] failed", episodeId);
                        bus.post(new DownloadFailed(episodeId));
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Clears every id, so once the service stops, isDownloading reports false for all
        // episodes.
        downloadingEpisodes.clear();
        super.onDestroy();
    }

    private Item getEpisode(@NonNull Intent intent) {
        return (Item) intent.getExtras().getSerializable(EXTRA_EPISODE);
    }

    /**
     * Builds request parameters from the episode's purchase key and the screen size in pixels,
     * then maps the API response to its result URL.
     */
    private Single<String> episodeUrl(Item episode) {
        final AppProfile profile = AppProfile.getInstance();
        final String key = profile.getEpisodePurchaseKey(episode);

        final DisplayMetrics dm = getResources().getDisplayMetrics();

        ItemsDownloadParams params = new ItemsDownloadParams.Builder()
                .displayHeight(dm.heightPixels)
                .displayWidth(dm.widthPixels)
                .itemId(episode.id)
                .key(key)
                .build();

        return pelveVanApi.itemsDownload(params)
                .map((itemsDownloadResponse response) -> {
                    return response.result.url;
                });
    }

    private Single<File> downloadEpisode(@NonNull String url, int id) {
        // Writes to a file in the downloads directory first, so the final episode file appears
        // only after the whole body is written.
        final File downloadFile = new File(Files.downloadsDir(getApplicationContext()), Files.episodeFileName(id));

        return Single.create(subscriber -> {
            try {

                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = okHttpClient.newCall(request).execute();
                // A reply that is not successful closes the body and fails through the catch
                // below, like any other IOException.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Episode download answered " + response.code());
                }

                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                BufferedSource source = body.source();

                BufferedSink sink = Okio.buffer(Okio.sink(downloadFile));
                Buffer sinkBuffer = sink.buffer();

                long totalBytesRead = 0;
                int currentProgress = 0;
                int bufferSize = 8 * 1024;
                // Reads up to 8 KiB straight into the sink's buffer, and emit() pushes it to the
                // file each pass, so memory stays bounded; read returns -1 at end of stream.
                for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                    sink.emit();
                    totalBytesRead += bytesRead;
                    // Whole percent of contentLength: 8192 of 1,000,000 bytes gives 819200 /
                    // 1000000 = 0, and only a value above the last one is posted.
                    int progress = (int) ((totalBytesRead * 100) / contentLength);
                    if (progress > currentProgress) {
                        currentProgress = progress;
                        publishProgress(id, progress);
                    }
                }
                sink.flush();
                sink.close();
                source.close();

                // Moves the temporary file to the location isDownloaded checks, and the subscriber
                // receives that final file.
                File episodeFile = Files.episodeFile(getApplicationContext(), id);
                Files.moveFile(downloadFile, episodeFile);
                subscriber.onSuccess(episodeFile);

            } catch (IOException e) {
                // Any I/O error removes the temporary file before reporting failure.
                downloadFile.delete();
                subscriber.onError(e);
            }
        });
    }

    private void publishProgress(int episodeId, int progress) {
        Timber.d("Download episode[%d] progress %d%%", episodeId, progress);
        bus.post(new DownloadProgress(episodeId, progress));
    }
}
