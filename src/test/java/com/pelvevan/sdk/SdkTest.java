package com.pelvevan.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.ui.MainActivity;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.push.GCMUtils;
import com.pelvevan.sdk.push.PushService;
import com.pelvevan.sdk.push.gcm.GcmIntentService;
import com.pelvevan.sdk.richmedia.AMRichMedia;
import com.pelvevan.sdk.richmedia.AMRichMediaLogger;
import com.pelvevan.sdk.richmedia.RichMediaDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private AppHarness h;

    @Before
    public void setUp() {
        for (Class<?> type : new Class<?>[]{AMRichMedia.class, PushService.class, GCMUtils.class, RichMediaDownloader.class}) {
            AppHarness.resetStatic(type, "instance");
        }
        h = new AppHarness();
    }

    @After
    public void tearDown() {
        PelveVanSdk.onDestroy();
        h.stop();
    }

    /** The first start tracks the install once and registers for pushes with the registration id; a second start tracks nothing. */
    @Test
    public void tracksInstallOnceAndRegistersForPushes() {
        ActivityController<MainActivity> first = h.launch();
        AppHarness.waitFor(() -> h.sdk.methods.contains("richmedia.trackInstalls")
                && h.sdk.methods.contains("registerForRemoteNotifications"));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("AMRichMediaKey", Context.MODE_PRIVATE).getBoolean("kAMTrackInstallKey", false));
        String token = call("registerForRemoteNotifications").getAsJsonObject("params").get("token").getAsString();
        assertFalse(token.isEmpty());
        assertEquals(GCMUtils.getInstance().getRegistrationId(), token);

        first.pause().stop().destroy();
        h.launch();
        AppHarness.waitFor(() -> count("registerForRemoteNotifications") == 2);
        assertEquals(1, count("richmedia.trackInstalls"));
    }

    /** A push intent carrying showNotification JSON posts a notification with its text. */
    @Test
    public void pushMessageShowsNotification() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GcmIntentService.class)
                .putExtra("showNotification", "{\"type\":\"simple\",\"title\":\"Masha\",\"message\":\"New episode\",\"message_id\":7}");
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHarness.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New episode", shadowOf(notification).getContentText().toString());
        assertEquals("Masha", shadowOf(notification).getContentTitle().toString());
    }

    /** Starting the app fetches the banners and downloads both orientations of each image into the SDK cache. */
    @Test
    public void fetchesBannersAndDownloadsImages() {
        h.launch();
        File cache = new File(PelveVanSdk.getCacheDirectory());
        AppHarness.waitFor(() -> new File(cache, "101_portrait_.png").isFile() && new File(cache, "101_landscape_.png").isFile()
                && new File(cache, "102_portrait_.png").isFile() && new File(cache, "102_landscape_.png").isFile());
        assertTrue(h.sdk.methods.contains("richmedia.getBanners"));
    }

    /** A show count the server refuses is queued again once, not once per refused method. */
    @Test
    public void refusedShowCountsQueuedOnce() throws ReflectiveOperationException {
        h.launch();
        Field field = AMRichMedia.class.getDeclaredField("logger");
        field.setAccessible(true);
        AMRichMediaLogger logger = (AMRichMediaLogger) field.get(AMRichMedia.getInstance());
        for (int banner = 1; banner <= 3; banner++) {
            logger.logShowing(900 + banner, "en");
        }
        AppHarness.waitFor(() -> count("richmedia.updateShowsCount") >= 6);
        assertEquals(6, count("richmedia.updateShowsCount"));
    }

    private long count(String method) {
        return h.sdk.methods.stream().filter(method::equals).count();
    }

    private JsonObject call(String method) {
        List<JsonObject> calls = h.sdk.calls;
        return calls.stream().filter(c -> method.equals(c.get("method").getAsString())).findFirst().get();
    }
}
