/*
 * Robolectric tests of the info dialog. Each test launches MainActivity through AppHarness and
 * opens the dialog from the info button or through InfoFragment.show. It then clicks views and
 * checks the intents started, the dialogs that follow and the texts shown. Connectivity is cut by
 * clearing the shadow ConnectivityManager's active network, so later steps in the same test see
 * the app as offline. next waits for a dialog other than the one passed in, so a test chains
 * dialogs by handing the previous one back.
 */
package com.pelvevan.masha.ui.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;
import com.pelvevan.masha.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * One harness per test instance; tearDown stops it so that one test's servers and state do not
     * carry into the next.
     */
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.stop();
    }

    /** The series screen's info dialog opens links and a feedback mail online, and offline shows the link error. */
    @Test
    public void infoButtonOpensLinksAndFeedback() {
        MainActivity activity = h.launch().get();
        activity.findViewById(R.id.info).performClick();
        // Null as previous accepts any dialog, so this takes the first one shown.
        Dialog info = next(null);
        click(info, R.id.facebook);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/examplestudio/", link.getDataString());

        click(info, R.id.feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android " + Build.VERSION.RELEASE));

        // From here on the active network is null, so the link click below is refused instead of
        // starting a viewer.
        offline(activity);
        click(info, R.id.vk);
        // The offline error appears as a new dialog, found by waiting for one that differs from
        // info.
        Dialog error = next(info);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(texts(error.getWindow().getDecorView())
                .contains(activity.getString(R.string.network_link_offline_error)));
    }

    /** The other-apps list is filled from ads.list, and offline from the reply kept last time. */
    @Test
    public void appsListComesFromServerThenFromCache() {
        MainActivity activity = h.launch().get();
        InfoFragment.show(activity.getSupportFragmentManager(), false);
        Dialog first = next(null);
        // The list fills asynchronously, so the test polls until the app name appears among the
        // apps view's texts.
        AppHarness.waitFor(() -> texts(first.findViewById(R.id.apps)).contains("Forest Puzzles"));
        assertEquals(1, ((AppsView) first.findViewById(R.id.apps)).appsPager.getAdapter().getCount());
        first.findViewById(R.id.close).performClick();

        offline(activity);
        InfoFragment.show(activity.getSupportFragmentManager(), false);
        // Passing first skips the closed dialog, which ShadowDialog may still report as the
        // latest.
        Dialog second = next(first);
        AppHarness.waitFor(() -> texts(second.findViewById(R.id.apps)).contains("Learn the Letters"));
        // Only one ads.list call reached the content server, so the second list must have come
        // from the kept reply.
        assertEquals(1, h.content.methods.stream().filter("ads.list"::equals).count());
    }

    /** Butter Knife lets one click through per main-looper turn. */
    private static void click(Dialog dialog, int id) {
        // Idling the main looper first runs pending posts, which lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(id).performClick();
    }

    private static Dialog next(Dialog previous) {
        // Polls until some dialog is shown and it is not the previous one.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Collects the text of every TextView under view, depth first in child order. A plain TextView
     * yields one entry and any other leaf yields none.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
