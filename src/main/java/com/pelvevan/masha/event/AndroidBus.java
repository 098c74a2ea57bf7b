package com.pelvevan.masha.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Bus that may be posted to from any thread: posts made off the main thread, such as the download
 * service's progress events, are handed to the main thread, so subscribers always run there and
 * may touch views.
 */
public class AndroidBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidBus() {
        // MAIN makes Otto throw when it is used off the main thread, so every post must go through
        // the override below.
        super(ThreadEnforcer.MAIN);
    }

    @Override
    public void post(final Object event) {
        // On the main thread, delivery stays synchronous. From other threads, it happens later,
        // after post() returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(() -> super.post(event));
        }
    }
}
