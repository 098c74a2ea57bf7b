/*
 * Checks that AndroidBus, an Otto-style bus, hands events posted on a worker thread over to the
 * main thread but delivers posts made on the main thread at once. The test registers itself as
 * subscriber; progress records the thread each DownloadProgress arrives on, and the test reads
 * that list to see when and where delivery happened.
 */
package com.pelvevan.masha.event;

import android.os.Looper;

import com.pelvevan.masha.AppHarness;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidBusTest {
    /**
     * A copy-on-write list, because the subscriber may add from whichever thread delivers while
     * the test thread reads.
     */
    private final List<Thread> deliveredOn = new CopyOnWriteArrayList<>();

    @Subscribe
    public void progress(DownloadProgress event) {
        deliveredOn.add(Thread.currentThread());
    }

    /** A post from a worker thread is delivered later on the main thread; a post on main is delivered at once. */
    @Test
    public void handsWorkerPostsToMainThread() throws InterruptedException {
        AndroidBus bus = new AndroidBus();
        bus.register(this);
        Thread worker = new Thread(() -> bus.post(new DownloadProgress(1, 50)));
        worker.start();
        worker.join();
        // The worker's post has already returned, yet nothing has arrived, so delivery was queued
        // rather than run on the worker.
        assertTrue(deliveredOn.isEmpty());
        AppHarness.waitFor(() -> !deliveredOn.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn.get(0));

        bus.post(new DownloadProgress(1, 60));
        // Robolectric runs the test on the main thread, so a second entry with no wait shows this
        // post was delivered at once.
        assertEquals(2, deliveredOn.size());
    }
}
