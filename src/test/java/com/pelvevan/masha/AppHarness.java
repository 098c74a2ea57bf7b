package com.pelvevan.masha;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.PlayStoreStandIn;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.purchase.IabHelper;
import com.pelvevan.masha.ui.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.ContentServer;
import standin.server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for a run: starts the server stand-ins, points the app at them, registers
 * the Play Store stand-in for the billing intent and builds MainActivity.
 */
public final class AppHarness {
    public final ContentServer content = ContentServer.start();
    public final SdkServer sdk = SdkServer.start();
    public final PlayStoreStandIn store;

    public AppHarness() {
        System.setProperty("masha.api.url", content.url());
        System.setProperty("pelvevan.rpc.url", sdk.url());
        Application app = RuntimeEnvironment.getApplication();
        // A device has an id; Robolectric leaves it unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        store = new PlayStoreStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.VENDING_PACKAGE),
                new ComponentName(IabHelper.VENDING_PACKAGE, "PlayStoreStandIn"), store);
        // AppProfile may still hold the instance built in an earlier test.
        resetStatic(AppProfile.class, "instance");
        // ButterKnife turns clicks back on from a posted message, which a test may end before.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and resumes MainActivity, then waits until the catalogue is on the screen. */
    public ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The catalogue is on screen once the "series" fragment is added; this waits at most 10
        // seconds.
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("series") != null);
        return controller;
    }

    public void stop() {
        content.stop();
        sdk.stop();
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so one that already holds returns after a
        // single pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The real sleep gives background threads time between idles of the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Singletons outlive a test in Robolectric's sandbox; each run starts them afresh. */
    public static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Only static fields can be cleared this way, since the target is null.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
