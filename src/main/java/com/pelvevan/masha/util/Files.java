/*
 * Resolves where episode videos and downloads live on disk. It prefers app-specific external
 * storage when that is mounted writable and falls back to internal storage otherwise. Current
 * episode files are named after the item id. anyEpisodeFile first checks an older number-based
 * name for items under a fixed set of parent ids, and migrateFile moves files stored under an
 * older name derived from the Google Play id into the current location. hasEpisodeFile and
 * deleteEpisodeFile both go through that same lookup.
 */
package com.pelvevan.masha.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelvevan.masha.api.response.entity.Item;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public final class Files {

    private static final String DIR_DOWNLOADS = "downloads";
    private static final String DIR_EPISODES = "episodes";

    private static final String TAG = "Files";

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Downloads go to a cache directory, external or internal. If mkdirs fails, only a warning is
     * logged and the directory is still returned, so callers must cope with it not existing.
     */
    public static File downloadsDir(@NonNull final Context context) {
        final File dir;
        if (isExternalStorageWritable())
            dir = new File(context.getExternalCacheDir(), DIR_DOWNLOADS);
        else
            dir = new File(context.getCacheDir(), DIR_DOWNLOADS);
        if (!dir.exists()) {
            final boolean success = dir.mkdirs();
            if (!success) Timber.w("Downloads directory not created");
        }
        return dir;
    }

    /**
     * Unlike downloads, episodes are kept under the files directories rather than the cache, in an
     * episodes subfolder, with the same warn-and-return behaviour if creation fails.
     */
    public static File episodesDir(@NonNull final Context context) {
        final File dir;
        if (isExternalStorageWritable())
            dir = new File(context.getExternalFilesDir(null), DIR_EPISODES);
        else
            dir = new File(context.getFilesDir(), DIR_EPISODES);
        if (!dir.exists()) {
            final boolean success = dir.mkdirs();
            if (!success) Timber.w("Episodes directory not created");
        }
        return dir;
    }

    /**
     * For example, id 42 gives 42.mp4, placed directly in episodesDir by episodeFile.
     */
    public static String episodeFileName(int episodeId) {
        return "" + episodeId + ".mp4";
    }

    @Nullable
    private static String episodeFileName(String paymentId) {
        if (paymentId != null)
            paymentId.replace("episode", "");
        return null;
    }

    public static File episodeFile(@NonNull final Context context, int episodeId) {
        return new File(episodesDir(context), episodeFileName(episodeId));
    }

    /**
     * Legacy name is the episode number followed by movie, so number 5 gives 5movie. It sits
     * directly in the external cache dir, or in the internal files dir when external storage isn't
     * writable, not in an episodes subfolder.
     */
    private static File outdatedEpisodeFile(@NonNull final Context context, int episodeNumber) {
        File file = null;
        if (Files.isExternalStorageWritable())
            file = context.getExternalCacheDir();
        else
            file = context.getFilesDir();
        final String oldFileName = episodeNumber + "movie";
        return new File(file, oldFileName);
    }

    /**
     * Same legacy location as the number-based variant, but keyed by the stored file id string
     * that migrateFile cuts out of the Google Play id.
     */
    private static File outdatedEpisodeFile(@NonNull final Context context, String storedFileId) {
        File file = null;
        if (Files.isExternalStorageWritable())
            file = context.getExternalCacheDir();
        else
            file = context.getFilesDir();
        final String oldFileName = storedFileId + "movie";
        return new File(file, oldFileName);
    }

    private static boolean isEpisodeOfMashaSeries(@NonNull final Item episode) {
        int id = episode.parentId;
        // Only items whose parent id is one of these five values are looked up under the
        // number-based legacy name.
        return id == 16504 || id == 16506 || id == 16508 || id == 16510 || id == 37516;
    }

    @Nullable
    public static File anyEpisodeFile(@NonNull final Context context, @NonNull final Item episode) {
        File file = null;
        // The legacy file is checked first and wins when present. If both files exist, the legacy
        // one is returned, and deleteEpisodeFile removes only that one.
        if (isEpisodeOfMashaSeries(episode)) {
            file = outdatedEpisodeFile(context, episode.attributes.number);
            if (file.exists()) return file;
        }
        file = episodeFile(context, episode.id);
        // Null means neither location holds a file for this item.
        return file.exists() ? file : null;
    }

    public static boolean hasEpisodeFile(@NonNull final Context context,
                                         @NonNull final Item episode) {
        return anyEpisodeFile(context, episode) != null;
    }

    public static boolean deleteEpisodeFile(@NonNull final Context context,
                                            @NonNull final Item episode) {
        final File file = anyEpisodeFile(context, episode);
        return file != null && file.delete();
    }

    public static void migrateFile(@NonNull final Context context, @NonNull final Item episode) {
        try {
            // The first seven characters (the length of "episode") are dropped whatever they
            // contain. For example, id episode123 gives stored id 123, so the legacy file 123movie
            // is moved to <episode.id>.mp4.
            final int length = "episode".length();
            final String googleId = episode.getGoogleId();
            // Ids of seven characters or fewer would leave nothing to look up, so they are
            // skipped.
            if (googleId != null && googleId.length() > length) {
                final String storedFileId = googleId.substring(length);
                final File oldFile = outdatedEpisodeFile(context, storedFileId);
                if (oldFile.exists()) {
                    final File newFile = Files.episodeFile(context, episode.id);
                    moveFile(oldFile, newFile);
                }
            }
        } catch (IOException error) {
            // A failed move is swallowed, leaving the old file in place so a later call can
            // attempt the migration again.
            return;
        }
    }

    public static void moveFile(@NonNull final File oldFile, @NonNull final File newFile)
        throws IOException {
        // renameTo reports failure with false rather than an exception, so it is converted into an
        // IOException for the caller.
        if (!oldFile.renameTo(newFile))
            throw new IOException("Can't move downloaded episode file from download folder to the episodes folder");
    }

    /**
     * Loads a bundled cover from assets, for example id 7 reads screenshots/7.jpg. Returns null
     * when the asset is missing or can't be read.
     */
    public static Drawable getLocalCover(Context context, Integer id) {
        Drawable drawable = null;
        try {
            String fileDirAndName = "screenshots" + File.separator + id + ".jpg";
            // Open file
            InputStream assetFile = context.getAssets().open(fileDirAndName);
            // Create Drawable from an input stream
            drawable = Drawable.createFromStream(assetFile, null);
            assetFile.close();
        } catch (IOException e) {
        }
        return drawable;
    }
}
