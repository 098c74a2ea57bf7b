/*
 * Robolectric tests of Files, which places episode and download files. The storage state set on
 * ShadowEnvironment decides between external and internal directories. An Item with id 42, parent
 * 16504 and number 7 is then moved into place, found and deleted, in both the current layout and
 * the older cache layout.
 */
package com.pelvevan.masha.util;

import android.content.Context;
import android.os.Environment;

import com.pelvevan.masha.api.response.entity.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Episodes and downloads live on external storage while it is writable, else in internal storage. */
    @Test
    public void pathsFollowStorageState() {
        // Mounted counts as writable, so both paths resolve under the external files and cache
        // directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(new File(context.getExternalFilesDir(null), "episodes/42.mp4"), Files.episodeFile(context, 42));
        assertEquals(new File(context.getExternalCacheDir(), "downloads"), Files.downloadsDir(context));
        // downloadsDir also creates the directory, not just names it.
        assertTrue(Files.downloadsDir(context).isDirectory());

        // Read-only external storage is not writable, so both paths fall back to internal storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals(new File(context.getFilesDir(), "episodes/42.mp4"), Files.episodeFile(context, 42));
        assertEquals(new File(context.getCacheDir(), "downloads"), Files.downloadsDir(context));
    }

    /** A move puts the download in place (a failed one throws); the old Masha layout is found and deleted first. */
    @Test
    public void movesFindsAndDeletesEpisodeFiles() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Item episode = new Item();
        episode.id = 42;
        episode.parentId = 16504;
        episode.attributes = new Item.Attributes();
        episode.attributes.number = 7;
        File download = new File(Files.downloadsDir(context), Files.episodeFileName(42));
        // Created in downloads rather than the episodes directory, so anyEpisodeFile must not find
        // it yet.
        assertTrue(download.createNewFile());
        assertNull(Files.anyEpisodeFile(context, episode));
        Files.moveFile(download, Files.episodeFile(context, 42));
        assertFalse(download.exists());
        assertEquals(Files.episodeFile(context, 42), Files.anyEpisodeFile(context, episode));
        try {
            // The source was already moved away above, so a second move has nothing to move and
            // must throw.
            Files.moveFile(download, Files.episodeFile(context, 43));
            fail();
        } catch (IOException expected) {
        }

        // A file named from episode number 7 in the external cache is the older layout, and
        // anyEpisodeFile returns it ahead of the moved file for id 42.
        File old = new File(context.getExternalCacheDir(), "7movie");
        assertTrue(old.createNewFile());
        assertEquals(old, Files.anyEpisodeFile(context, episode));
        // The first delete removes only the older file. The id 42 file remains, so hasEpisodeFile
        // stays true until the second delete.
        assertTrue(Files.deleteEpisodeFile(context, episode));
        assertFalse(old.exists());
        assertTrue(Files.hasEpisodeFile(context, episode));
        assertTrue(Files.deleteEpisodeFile(context, episode));
        assertFalse(Files.hasEpisodeFile(context, episode));
    }
}
