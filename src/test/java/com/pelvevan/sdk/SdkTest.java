/*
 * Robolectric tests of the PelveVan SDK inside the app. They cover install tracking and push
 * registration at launch, push intents turned into notifications, banner fetching and image
 * caching, shows that complete without a usable banner, and resending of show counts. setUp clears
 * the static instance fields of the SDK singletons so each test starts with a fresh SDK. h.sdk
 * records every JSON-RPC call the SDK sends, both by method name and in full. Show callbacks land
 * in results as "showing" or as "success clicked" strings.
 */
package com.pelvevan.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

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
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private AppHarness h;
    /**
     * Filled by listener; tests compare it to the exact sequence of callbacks.
     */
    private final List<String> results = new ArrayList<>();
    private final AMRichMedia.AMRichMediaCompletionListener listener = new AMRichMedia.AMRichMediaCompletionListener() {
        public void showing() {
            results.add("showing");
        }

        public void completion(boolean success, boolean clicked) {
            results.add(success + " " + clicked);
        }
    };

    @Before
    public void setUp() {
        // Without this reset, a singleton built in an earlier test would be reused here, still
        // holding that test's context and state.
        for (Class<?> type : new Class<?>[]{AMRichMedia.class, PushService.class, GCMUtils.class, RichMediaDownloader.class}) {
            AppHarness.resetStatic(type, "instance");
        }
        // Created after the reset so the harness starts against the cleared singletons.
        h = new AppHarness();
    }

    @After
    public void tearDown() {
        // A test that starts no activity has no session to end.
        if (PelveVanSdk.getContext() != null) {
            PelveVanSdk.onDestroy();
        }
        h.stop();
    }

    /** The first start tracks the install once and registers for pushes with the registration id; a second start tracks nothing. */
    @Test
    public void tracksInstallOnceAndRegistersForPushes() {
        ActivityController<MainActivity> first = h.launch();
        AppHarness.waitFor(() -> h.sdk.methods.contains("richmedia.trackInstalls")
                && h.sdk.methods.contains("registerForRemoteNotifications"));
        Context app = RuntimeEnvironment.getApplication();
        // The install flag is kept in shared preferences, which is what stops the second launch
        // from tracking again.
        assertTrue(app.getSharedPreferences("AMRichMediaKey", Context.MODE_PRIVATE).getBoolean("kAMTrackInstallKey", false));
        // The token sent to the server must equal the registration id GCMUtils holds.
        String token = call("registerForRemoteNotifications").getAsJsonObject("params").get("token").getAsString();
        assertFalse(token.isEmpty());
        assertEquals(GCMUtils.getInstance().getRegistrationId(), token);

        // Ending the first activity and launching again makes a second app start with the same
        // storage.
        first.pause().stop().destroy();
        h.launch();
        // Every start registers again, so two registrations are awaited, while the install is
        // still tracked just once.
        AppHarness.waitFor(() -> count("registerForRemoteNotifications") == 2);
        assertEquals(1, count("richmedia.trackInstalls"));
    }

    /** A push intent carrying showNotification JSON posts a notification with its text; each one opens with its own message. */
    @Test
    public void pushMessageShowsNotification() {
        // One service instance handles its intents one at a time, as on a device.
        ServiceController<GcmIntentService> service = Robolectric.buildService(GcmIntentService.class).create();
        // Start ids count up from 1, as the framework would hand them out.
        int startId = 0;
        for (String message : new String[]{"{\"type\":\"simple\",\"title\":\"Masha\",\"message\":\"New episode\",\"message_id\":7}",
                "{\"type\":\"simple\",\"title\":\"Masha\",\"message\":\"Another episode\",\"message_id\":8}"}) {
            Intent push = new Intent(RuntimeEnvironment.getApplication(), GcmIntentService.class).putExtra("showNotification", message);
            // Both intents go through the same controller, so both messages reach one service.
            service.withIntent(push).startCommand(0, ++startId);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHarness.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2);
        // Index 0 is the first notification posted, so its text, its title and the extra in its
        // content intent must all come from the first message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New episode", shadowOf(notification).getContentText().toString());
        assertEquals("Masha", shadowOf(notification).getContentTitle().toString());
        assertEquals("New episode", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(AMRichMedia.kAMRichMediaPushMessage));
    }

    /** Offline at the first start there are no banners: a show completes unsuccessfully at once. */
    @Test
    public void showWithoutBannersCompletes() {
        // With the SDK server stopped before launch, the banner fetch fails and leaves no banners
        // to show.
        h.sdk.stop();
        h.launch();
        AMRichMedia.getInstance().show(listener);
        // The completion arrives synchronously within show, as one unsuccessful, unclicked result.
        assertEquals(Arrays.asList("false false"), results);
    }

    /** When the chooser picks no banner, or one whose images are not cached, the show completes unsuccessfully. */
    @Test
    public void showWithoutUsableBannerCompletes() throws ReflectiveOperationException {
        h.launch();
        File cache = new File(PelveVanSdk.getCacheDirectory());
        // Waits for a cached image so the banners are loaded before show is called.
        AppHarness.waitFor(() -> new File(cache, "102_landscape_.png").isFile());
        AMRichMedia.getInstance().show(listener);
        // The webView field is private, so reflection is used to reach the page that picks the
        // banner.
        Field field = AMRichMedia.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(AMRichMedia.getInstance());
        AppHarness.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        WebChromeClient chooser = shadowOf(webView).getWebChromeClient();
        // The chooser page answers through JS alerts; the text "null" means no banner was picked.
        chooser.onJsAlert(webView, null, "null", new JsResult(result -> { }));
        // Id 999 names a banner whose images are not in the cache, so this pick also completes
        // unsuccessfully.
        chooser.onJsAlert(webView, null, "{\"bannerContentId\":999,\"orientation\":\"allOrientation\",\"extension\":\"png\"}",
                new JsResult(result -> { }));
        assertEquals(Arrays.asList("false false", "false false"), results);
    }

    /** Starting the app fetches the banners and downloads both orientations of each image into the SDK cache. */
    @Test
    public void fetchesBannersAndDownloadsImages() {
        h.launch();
        File cache = new File(PelveVanSdk.getCacheDirectory());
        // Each banner is cached as two files, one per orientation, such as 101_portrait_.png and
        // 101_landscape_.png.
        AppHarness.waitFor(() -> new File(cache, "101_portrait_.png").isFile() && new File(cache, "101_landscape_.png").isFile()
                && new File(cache, "102_portrait_.png").isFile() && new File(cache, "102_landscape_.png").isFile());
        assertTrue(h.sdk.methods.contains("richmedia.getBanners"));
    }

    /** A show count the server refuses is queued again once, not once per refused method. */
    @Test
    public void refusedShowCountsQueuedOnce() throws ReflectiveOperationException {
        h.launch();
        // The logger field is private, so reflection is used to log shows directly.
        Field field = AMRichMedia.class.getDeclaredField("logger");
        field.setAccessible(true);
        AMRichMediaLogger logger = (AMRichMediaLogger) field.get(AMRichMedia.getInstance());
        for (int banner = 1; banner <= 3; banner++) {
            // Logs three shows, for banners 901, 902 and 903.
            logger.logShowing(900 + banner, "en");
        }
        // Waits until six calls have arrived and then checks that exactly six did, so each refused
        // count is sent again only once.
        AppHarness.waitFor(() -> count("richmedia.updateShowsCount") >= 6);
        assertEquals(6, count("richmedia.updateShowsCount"));
    }

    /**
     * Counts the recorded calls that used the method, giving zero if there were none.
     */
    private long count(String method) {
        return h.sdk.methods.stream().filter(method::equals).count();
    }

    /**
     * Returns the first recorded call with that method; get throws if no such call was made, which
     * fails the test.
     */
    private JsonObject call(String method) {
        List<JsonObject> calls = h.sdk.calls;
        return calls.stream().filter(c -> method.equals(c.get("method").getAsString())).findFirst().get();
    }
}
