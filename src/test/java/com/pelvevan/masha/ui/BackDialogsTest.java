/*
 * Checks the dialogs MainActivity shows on back press in a landscape 800x480dp configuration: the
 * exit confirmation and, from the third launch until the user has voted, the rating request. setUp
 * launches a fresh activity through AppHarness for each test and tearDown stops it; button waits
 * for a dialog fragment by tag and returns one of its dialog's views.
 */
package com.pelvevan.masha.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BackDialogsTest {
    private AppHarness h;
    private MainActivity activity;

    @Before
    public void setUp() {
        h = new AppHarness();
        activity = h.launch().get();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** Back on the series screen asks to exit; yes finishes the activity. */
    @Test
    public void backAsksToExit() {
        activity.onBackPressed();
        button("exit", R.id.yes).performClick();
        AppHarness.waitFor(activity::isFinishing);
    }

    /** From the third launch, until voted, back asks for a rating; yes remembers it and opens the store. */
    @Test
    public void backAsksForVoteUntilVoted() {
        // A launch count of 3 makes back choose the vote dialog instead of the exit one.
        activity.launchNumberPref.set(3);
        activity.onBackPressed();
        button("vote", R.id.yes).performClick();
        assertTrue(activity.votedPref.get());
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // With votedPref now true, back shows the exit dialog again, and no leaves the activity
        // running.
        activity.onBackPressed();
        button("exit", R.id.no).performClick();
        assertFalse(activity.isFinishing());
    }

    private View button(String tag, int id) {
        // The dialog fragment is not present straight after the call that shows it, so its tag is
        // awaited first.
        AppHarness.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }
}
